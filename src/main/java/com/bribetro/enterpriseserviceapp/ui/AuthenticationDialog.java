/*
 * Shows a question form with a text field and cancel and confirm buttons, and posts the entered
 * text to the saveRiskQuestion endpoint. onCreate builds the HttpUtils client and the progress
 * dialog, then initView inflates the layout, binds the views and wires the buttons, so these
 * fields exist only after the dialog is created. Confirm checks the text and calls
 * saveRiskQuestion, whose callback shows the shared progress dialog while loading and hides it
 * again on success or failure.
 */
package com.bribetro.enterpriseserviceapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils;
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

/**
 * Full-screen dialog anchored to the bottom. It posts the typed question with userId as "userId" and
 * closes itself once the server accepts it.
 */
public class AuthenticationDialog extends Dialog {

    /**
     * Same Context handed to super; used for inflation, the HttpUtils client, resources and
     * toasts.
     */
    private Context context;
    private HttpUtils mHttpUtils;
    private SweetAlertDialog progressDialog;

    private TextView etContent;
    private TextView tvTransactionCancel;
    private TextView tvTransactionConfirm;

    String userId;

    /**
     * userId is not interpreted here. It is sent unchanged as the "userId" request parameter.
     */
    public AuthenticationDialog(Context context, int theme, String userId) {
        super(context, theme);
        this.context = context;
        this.userId = userId;
    }

    /**
     * With this constructor userId stays null, and saveRiskQuestion puts that null into the
     * request map.
     */
    protected AuthenticationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so saveRiskQuestion only works after onCreate; the confirm button that
        // calls it is wired later in initView, which keeps that order.
        mHttpUtils = new HttpUtils(context);
        progressDialog = SweetDialogUtils.showProgressDialog(context, context.getResources().getString(R.string.txt_loading), R.color.colorAccent);

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.authentication_dialog, null, false);
        setContentView(view);
        etContent = view.findViewById(R.id.et_content);
        tvTransactionCancel = view.findViewById(R.id.tv_transaction_cancel);
        tvTransactionConfirm = view.findViewById(R.id.tv_transaction_confirm);

        // Back and outside taps do nothing, so the dialog closes only through the cancel button or
        // a successful post.
        setCancelable(false);


        // The attributes are read, changed and written back, since edits to lp take effect only
        // through setAttributes.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        tvTransactionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is blocked; text made only of spaces passes and is
                // posted.
                if (etContent.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入提问内容", Toast.LENGTH_SHORT).show();
                } else {
                    saveRiskQuestion();
                }
            }
        });
    }
    /**
     * On success the server message is shown and the dialog closes. On failure the message is
     * shown and this dialog stays open with the text kept for another try.
     */
    private void saveRiskQuestion() {
        // A new map is built on each call from the current text, so a retry after a failure sends
        // whatever the field holds at that moment.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("questionContent", etContent.getText().toString());
        mHttpUtils.doPost("https://api.enterprise-service.example/minorEnterprises/secondApi/saveRiskQuestion",
                params, CacheMode.DEFAULT, false, new HttpCallBack() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        // The isShowing guard skips dismissing a progress dialog that the loading
                        // callback never showed.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        dismiss();
                    }

                    @Override
                    public void showLoadingDialog() {
                        // The one progressDialog built in onCreate serves every request and is not
                        // recreated here.
                        progressDialog.show();
                    }

                    @Override
                    public void onFail(int errno, String msg) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
