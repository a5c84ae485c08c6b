/*
 * WebView client for WebActivity that keeps AgentWeb's default URL-loading decision and only
 * writes a log line when a page starts loading.
 */
package com.cyneria.aivoice;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;

public final class WebClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Log.i("Info", "BaseWebActivity onPageStarted");
    }
}
