/*
 * Stand-in for AgentWeb's PreAgentWeb (com.just.agentweb): an AgentWeb built but not yet set up;
 * ready() applies the WebView settings.
 */
package com.just.agentweb;

public final class PreAgentWeb {
    private final AgentWeb agentWeb;
    private boolean ready;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        if (!ready) {
            agentWeb.ready();
            ready = true;
        }
        return this;
    }

    public AgentWeb get() {
        ready();
        return agentWeb;
    }
}
