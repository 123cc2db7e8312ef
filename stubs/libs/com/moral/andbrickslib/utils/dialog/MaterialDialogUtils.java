// Stand-in for the andbrickslib MaterialDialogUtils: builds material-dialogs dialogs without
// showing them.
package com.moral.andbrickslib.utils.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialDialogUtils {

    /**
     * Title, content and two buttons: positiveText calls onPositive, negativeText onNegative.
     */
    public static MaterialDialog showCallBaclDialog(Context context, String title, String content,
                                                    String positiveText, String negativeText,
                                                    MaterialDialog.SingleButtonCallback onPositive,
                                                    MaterialDialog.SingleButtonCallback onNegative) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(onPositive)
                .onNegative(onNegative)
                .build();
    }

    /**
     * The same with the buttons 确定 and 取消.
     */
    public static MaterialDialog showCallBaclDialog(Context context, String title, String content,
                                                    MaterialDialog.SingleButtonCallback onPositive,
                                                    MaterialDialog.SingleButtonCallback onNegative) {
        return showCallBaclDialog(context, title, content, "确定", "取消", onPositive, onNegative);
    }

    /**
     * A list of items; the callback gets the index of the chosen item in the array.
     */
    public static MaterialDialog showListDialog(Context context, String title, String[] items,
                                                MaterialDialog.ListCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .itemsCallback(callback)
                .build();
    }
}
