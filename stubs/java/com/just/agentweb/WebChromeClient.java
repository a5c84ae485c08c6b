/*
 * Stand-in for AgentWeb's WebChromeClient (com.just.agentweb): the chrome client an app hands to
 * AgentWeb; AgentWeb's own client passes progress and title events on to it.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
