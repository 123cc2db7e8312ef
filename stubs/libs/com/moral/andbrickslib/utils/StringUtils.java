// Stand-in for the andbrickslib StringUtils: empty checks and the HTML page wrapper for WebViews.
package com.moral.andbrickslib.utils;

public class StringUtils {

    /**
     * True for null, "" and "null", the text that JSONObject.optString gives for a JSON null.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * Wraps an HTML fragment in a page that fits the screen width, images scaled down to fit.
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;} body{word-wrap:break-word;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }
}
