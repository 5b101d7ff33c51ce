/*
 * Routes results from Android activities back to pending Flutter method-channel calls.
 * awaitPageResult stores the MethodChannel.Result under a page key in the shared registry and, if
 * an activity is given, records that key against the activity. installLifecycleHooks must be
 * called with the Application before any result can be delivered, because dispatch is only reached
 * from its destroy hook. When an activity is destroyed, the page key and result in its own launch
 * intent are dispatched first, and then every key the activity was waiting on is unregistered.
 */
package app.pageresult;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageResultCache {

    /**
     * Shared by all static methods. deliverResult consumes its entries, and the destroy hook
     * clears them.
     */
    private static CallbackRegistry registry = new CallbackRegistry();

    public static void awaitPageResult(Activity boundActivity, final String pageKey, Map params, final MethodChannel.Result result) {
        if (boundActivity != null) {
            List<String> onwerActivityHolds = PageResultCache.activityKeys.get(boundActivity);
            if (onwerActivityHolds == null) {
                synchronized (PageResultCache.class) {
                    if (onwerActivityHolds == null) {
                        onwerActivityHolds = new ArrayList<>(2);
                        PageResultCache.activityKeys.put(boundActivity, onwerActivityHolds);
                    }
                }
            }
            // This list lets onActivityDestroyed drop the activity's pending callbacks. With a
            // null boundActivity, the callback stays until a dispatch consumes it.
            onwerActivityHolds.add(pageKey);
        }
        registry.register(pageKey, new PageCallback() {
            @Override
            public void onResult(String key, Map resultMap) {
                // An exception thrown while replying is printed, not passed up into the
                // activity-destroyed callback that triggered the dispatch.
                try {
                    result.success(resultMap);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    public static void installLifecycleHooks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                //leave it blank
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                //leave it blank
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                //leave it blank
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                //leave it blank
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                //leave it blank
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                //leave it blank
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // The destroyed activity's own result is delivered before the keys it was waiting
                // on are unregistered.
                deliverResult(activity);
                List<String> holders = activityKeys.get(activity);
                if (holders != null) {
                    for (String key : holders) {
                        registry.unregister(key);
                    }
                }
                activityKeys.remove(activity);
            }
        });
    }

    private static void deliverResult(Activity activity) {
        Intent intent = activity.getIntent();
        // Only an activity whose intent carries a non-empty page key produces a result.
        String pageKey = intent.getStringExtra("_page_key_");
        if (TextUtils.isEmpty(pageKey)) {
            return;
        }
        Serializable serializable = intent.getSerializableExtra("_page_result_");
        if (serializable != null) {
            Map result = new HashMap();
            // A Serializable that is not a Map still dispatches, but with an empty map, so the
            // caller receives {}.
            if (serializable instanceof Map) {
                result.putAll((Map) serializable);
            }
            registry.dispatch(pageKey, result);
        }
    }

    private static Map<Activity, List<String>> activityKeys = new HashMap<>();
}
