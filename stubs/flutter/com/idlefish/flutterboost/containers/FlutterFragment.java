// Stand-in for FlutterBoost's Flutter fragment: shows the route and params it was built with.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.android.FlutterView;

import java.util.HashMap;
import java.util.Map;

public class FlutterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlutterSplashView view = new FlutterSplashView(inflater.getContext());
        view.showPage(requireArguments().getString("url"), (Map<?, ?>) requireArguments().getSerializable("params"));
        return view;
    }

    public static class NewEngineFragmentBuilder {
        private String url = "";
        private HashMap<Object, Object> params = new HashMap<>();
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.surface;

        public NewEngineFragmentBuilder renderMode(FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public NewEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineFragmentBuilder params(Map<?, ?> params) {
            this.params = new HashMap<>(params);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putSerializable("params", params);
            // onCreateView never reads this key, so the mode changes nothing here, while
            // FlutterBoost's fragment picks its FlutterView kind from it.
            args.putString("renderMode", renderMode.name());
            fragment.setArguments(args);
            return (T) fragment;
        }
    }
}
