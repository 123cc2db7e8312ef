package com.bribetro.enterpriseserviceapp.imageload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.MventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the appeal notice (诉求须知). Its agree button posts a MventBean, which marks the notice
 * as agreed on the consultation screen, and closes the dialog. The content is null until the
 * notice has been loaded, and then the dialog shows no text.
 */
public class BuyXieYiiDialog extends Dialog {

    private String content;

    public BuyXieYiiDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_xieyi);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(content);
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MventBean());
                dismiss();
            }
        });
    }
}
