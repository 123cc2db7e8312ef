/*
 * Shows a dialog anchored to the bottom and filling the window, built from the au_dialog layout,
 * with one bound confirm button that simply closes it. onCreate prepares an HttpUtils client and a
 * progress dialog before initView runs. saveRiskQuestion posts userId and questionContent to the
 * saveRiskQuestion endpoint; its callback shows the progress dialog while loading, on success
 * hides it, toasts the server message and closes, and on failure only hides it.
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

public class TsDialog extends Dialog{

    private Context context;
    private HttpUtils mHttpUtils;
    private SweetAlertDialog progressDialog;

    private TextView etContent;
    private TextView tvTransactionCancel;
    private TextView tvTransactionConfirm;

    String userId;

    /**
     * userId is kept for the "userId" parameter of the request built in saveRiskQuestion.
     */
    public TsDialog(Context context, int theme, String userId) {
        super(context, theme);
        this.context = context;
        this.userId = userId;
    }

    /**
     * userId stays null with this constructor, and that null goes into the request map.
     */
    protected TsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is built once here and reused by every request callback.
        mHttpUtils = new HttpUtils(context);
        progressDialog = SweetDialogUtils.showProgressDialog(context, context.getResources().getString(R.string.txt_loading), R.color.colorAccent);

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.au_dialog, null, false);
        setContentView(view);
        // Only the confirm button is bound from au_dialog.
        tvTransactionConfirm = view.findViewById(R.id.tv_transaction_confirm);

        // Back and outside taps are ignored, so the confirm button is the way out of this dialog.
        setCancelable(false);


        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog without sending anything.
                dismiss();
            }
        });

    }
    private void saveRiskQuestion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("questionContent", etContent.getText().toString());
        mHttpUtils.doPost("https://api.enterprise-service.example/minorEnterprises/secondApi/saveRiskQuestion",
                params, CacheMode.DEFAULT, false, new HttpCallBack() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        // The guard skips dismissing a progress dialog that was never shown.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        dismiss();
                    }

                    @Override
                    public void showLoadingDialog() {
                        progressDialog.show();
                    }

                    @Override
                    public void onFail(int errno, String msg) {
                        // A failure hides the progress dialog but shows no message and leaves this
                        // dialog open.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
