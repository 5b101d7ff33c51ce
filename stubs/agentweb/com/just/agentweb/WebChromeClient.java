// Stand-in for AgentWeb's WebChromeClient: android's WebChromeClient that moves AgentWeb's progress indicator and
// declares the file-chooser hooks older WebViews call (left alone, they cancel the choice).
package com.just.agentweb;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeClient extends android.webkit.WebChromeClient {

    ProgressBar indicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMsg.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<?> uploadMsg, String acceptType) {
        uploadMsg.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }
}
