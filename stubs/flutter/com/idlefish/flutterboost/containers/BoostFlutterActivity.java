// Stand-in for FlutterBoost's container activity: shows the route and params it was opened with (extras "url" and
// "params" unless a subclass says otherwise) and hands a result back to its caller as "_flutter_result_".
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.idlefish.flutterboost.FlutterBoost;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends ComponentActivity {
    private FlutterSplashView splashView;

    public String getContainerUrl() {
        return getIntent().getStringExtra("url");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getContainerUrlParams() {
        Serializable params = getIntent().getSerializableExtra("params");
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            // finished before it was created (e.g. no page to show): no container
            return;
        }
        splashView = new FlutterSplashView(this);
        splashView.showPage(getContainerUrl(), getContainerUrlParams());
        setContentView(splashView);
        FlutterBoost.instance().onContainerCreated(this);
    }

    public FlutterSplashView getSplashView() {
        return splashView;
    }

    /** Closes the page; the caller's onActivityResult gets RESULT_OK and the map under "_flutter_result_". */
    public void finishContainer(Map<String, Object> result) {
        Intent data = new Intent();
        if (result != null) {
            data.putExtra("_flutter_result_", new HashMap<>(result));
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlutterBoost.instance().onContainerResult(this, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        FlutterBoost.instance().onContainerDestroyed(this);
        super.onDestroy();
    }
}
