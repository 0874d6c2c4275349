// Stand-in for AgentWeb's MiddlewareWebClientBase (com.just.agentweb), written from this app's
// callers: the WebView's client; links that are not web pages are kept out of the WebView.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MiddlewareWebClientBase extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return isUnknown(request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return isUnknown(Uri.parse(url));
    }

    private static boolean isUnknown(Uri uri) {
        String s = uri.getScheme();
        return s != null && !s.equals("http") && !s.equals("https") && !s.equals("about")
                && !s.equals("file") && !s.equals("data") && !s.equals("javascript");
    }
}
