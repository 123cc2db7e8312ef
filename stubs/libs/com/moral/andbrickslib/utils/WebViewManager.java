// Stand-in for the andbrickslib WebViewManager: WebView settings.
package com.moral.andbrickslib.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewManager {
    private final WebView webView;

    public WebViewManager(WebView webView) {
        this.webView = webView;
    }

    /**
     * Lays pages out at the screen width.
     */
    public void enableAdaptive() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
