// Stand-in for AgentWeb's IWebLayout: a caller-made layout holding the WebView that AgentWeb is to use.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {

    ViewGroup getLayout();

    WebView getWebView();
}
