// Stand-in for AgentWeb's WebViewClient: android's WebViewClient that shows AgentWeb's error view when the main
// frame fails, and hands links with other schemes on to other apps as the builder chose (asking first).
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb agentWeb;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (agentWeb != null && request.isForMainFrame()) {
            agentWeb.showErrorView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (agentWeb != null) {
            agentWeb.onPageFinished();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (agentWeb == null || scheme == null || scheme.equals("http") || scheme.equals("https")
                || scheme.equals("file") || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        final Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return agentWeb.interceptUnknownUrl;
        }
        if (intent.resolveActivity(view.getContext().getPackageManager()) == null) {
            // No app takes it: swallowed when unknown links are intercepted, else left to the WebView
            return agentWeb.interceptUnknownUrl;
        }
        if (agentWeb.openOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(view.getContext())
                    .setMessage("是否允许打开其他应用？")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOther(view, intent);
                        }
                    })
                    .show();
        } else {
            startOther(view, intent);
        }
        return true;
    }

    private static void startOther(WebView view, Intent intent) {
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
