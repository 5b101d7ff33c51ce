/*
 * Supplies AgentWeb with a custom page layout. The constructor inflates R.layout.web_layout once
 * and finds the WebView with id wb_root inside it. Both getters then return those same two
 * instances on every call.
 */
package com.cytavel.patrol.web;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytavel.patrol.R;

import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {

    /**
     * 父布局
     */
    private ViewGroup layout;

    /**
     * WebView
     */
    private WebView webView = null;

    public WebLayout(Activity activity) {
        this.layout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.web_layout,null);
        this.webView = (WebView) layout.findViewById(R.id.wb_root);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return layout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return webView;
    }
}
