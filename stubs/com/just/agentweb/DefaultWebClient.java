// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb), written from this app's callers:
// only its option for links to other apps is used.
package com.just.agentweb;

public final class DefaultWebClient {
    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
