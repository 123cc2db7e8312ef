// Stand-in for the andbrickslib SweetDialogUtils: builds the progress dialog.
package com.moral.andbrickslib.utils.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog;

public class SweetDialogUtils {

    /**
     * A progress dialog with that title and a spinner in the colour resource colorRes. It is not
     * shown: callers show and dismiss it themselves.
     */
    public static SweetAlertDialog showProgressDialog(Context context, String title, int colorRes) {
        SweetAlertDialog dialog = new SweetAlertDialog(context);
        dialog.setTitleText(title);
        dialog.setProgressBarColor(ContextCompat.getColor(context, colorRes));
        return dialog;
    }
}
