// Stand-in for AgentWeb's DefaultWebClient: here only its choice of how links into other apps are opened.
package com.just.agentweb;

public final class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Ask the user before a link is handed to another app. */
        ASK
    }

    private DefaultWebClient() {
    }
}
