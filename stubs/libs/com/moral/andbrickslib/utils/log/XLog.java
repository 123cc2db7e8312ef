// Stand-in for the andbrickslib XLog: error-level logging.
package com.moral.andbrickslib.utils.log;

import android.util.Log;

public class XLog {
    private static final String TAG = "XLog";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
