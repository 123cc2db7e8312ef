// Stand-in for the andbrickslib ToastUtils: short toasts through one reused Toast.
package com.moral.andbrickslib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private final Context context;
    private Toast toast;

    public ToastUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows the message; a toast still on screen gets the new text instead of a second toast.
     */
    public void showSingletonToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
