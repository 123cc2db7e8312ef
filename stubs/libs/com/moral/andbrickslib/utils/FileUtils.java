// Stand-in for the andbrickslib FileUtils: the folder that downloads are saved in.
package com.moral.andbrickslib.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The download folder (created if missing) as an absolute path ending with the separator, so
     * callers append a bare file name.
     */
    public static String getFilePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
