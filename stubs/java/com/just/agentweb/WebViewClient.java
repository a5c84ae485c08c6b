/*
 * Stand-in for AgentWeb's WebViewClient (com.just.agentweb): the page client an app hands to
 * AgentWeb; AgentWeb's own client passes page events on to it.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
