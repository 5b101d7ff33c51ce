// Stand-in for AgentWeb: puts a real android.webkit.WebView (from an IWebLayout, or a new one) into the given parent,
// with an optional progress bar and a main-frame error view, loads the URL, and offers back navigation, back-key
// handling and the WebView's pause/resume/destroy.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {

    public enum SecurityType {
        /** The strict check of pages' access to the app (there is no JavaScript interface to check here). */
        STRICT_CHECK
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    private final Activity activity;
    private final FrameLayout container;
    private final WebView webView;
    private final int errorLayout;
    private final int errorClickId;
    final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    final boolean interceptUnknownUrl;
    private View errorView;
    private boolean mainFrameFailed;

    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        openOtherPageWays = b.openOtherPageWays;
        interceptUnknownUrl = b.interceptUnknownUrl;
        container = new FrameLayout(activity);
        View content;
        if (b.webLayout != null && b.webLayout.getWebView() != null) {
            webView = b.webLayout.getWebView();
            content = b.webLayout.getLayout();
        } else {
            webView = new WebView(activity);
            content = webView;
        }
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (b.webViewClient != null) {
            b.webViewClient.agentWeb = this;
            webView.setWebViewClient(b.webViewClient);
        }
        if (b.webChromeClient != null) {
            webView.setWebChromeClient(b.webChromeClient);
        }
        if (b.defaultIndicator) {
            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            container.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            if (b.webChromeClient != null) {
                b.webChromeClient.indicator = bar;
            }
        }
        b.parent.addView(container, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebView getWebView() {
        return webView;
    }

    /** Goes one page back in the WebView's history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    void showErrorView() {
        mainFrameFailed = true;
        if (errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, container, false);
            View reload = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            (reload != null ? reload : errorView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainFrameFailed = false;
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                }
            });
            container.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    void onPageFinished() {
        if (!mainFrameFailed && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean defaultIndicator;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private int errorLayout;
        private int errorClickId = -1;
        private IWebLayout webLayout;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            this.defaultIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        /** Layout shown over the page when the main frame fails; a tap on clickViewId (-1: anywhere) reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        /**
         * The type is ignored in this stub, unlike AgentWeb, which keeps it to check the
         * JavaScript interfaces later added to the page.
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** Links into other apps that no app can open are swallowed instead of being loaded. */
        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Does nothing in this stub, where the AgentWeb constructor has already set the WebView
         * up; in AgentWeb, ready() runs that setup, and go() runs it if ready() was not called.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
