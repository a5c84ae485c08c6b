/*
 * Stand-in for AgentWeb's IUrlLoader (com.just.agentweb): loads a URL, or posts data to it, in
 * AgentWeb's WebView on the main thread.
 */
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void postUrl(String url, byte[] params);
}
