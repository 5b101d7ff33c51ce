/*
 * Times how long each page takes to appear and saves that time through APMEventRecorder. After
 * install registers it for Activity lifecycle callbacks, onActivityCreated caches an entry per
 * Activity and puts a WindowCallbackWrapper on its window. On the first focus change, the time
 * since the entry's startTime is saved, unless startPage set a custom start. In that case only
 * endPage saves, using the time since that start. Entries leave the cache after a save, on
 * onActivityDestroyed, or when they time out.
 */
package activitymonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import com.cytavel.apm.matrix.bean.HBLayerInfo;
import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.tencent.matrix.util.MatrixLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 全局Activity监听，实现对每个页面打点。
 * <p>
 * 页面监控的开始时间是 onCreate 触发
 * 非业务显式调用强制 record 事件的结束时间是 onWindowFocusChanged 触发
 * {@link ActivityAnalyzer#recordPageEndTime(Object)}
 */
public class ActivityAnalyzer extends LifecycleCallbacksAdapter implements WindowFocusListener {

  private static final String TAG = "ActivityAnalyzer";
  /**
   * Holds one entry per tracked page, keyed by identity. Each page stays strongly held until
   * removeLayerInfo or removeTimedOutEntries drops it.
   */
  private Map<IdentityKey, HBLayerInfo> layerInfoCache = new HashMap<>();

  /**
   * Set by install. While it is null, startPage and endPage do nothing.
   */
  private static ActivityAnalyzer instance;
  /**
   * Static, so the scene of the last entry to get a focus report stays readable after that entry
   * leaves the cache.
   */
  private static String lastScene;

  /**
   * Returns the cached entry or makes one stamped with the current time. Only an Activity also
   * gets a WindowCallbackWrapper, so other objects never get an automatic focus report.
   */
  private HBLayerInfo obtainLayerInfo(Object activity) {
    MatrixLog.d(TAG, "call createActivityCache " + activity);
    if (activity == null) {
      return null;
    }

    HBLayerInfo activityCache;
    IdentityKey identityKey = new IdentityKey(activity);
    if (layerInfoCache.containsKey(identityKey)) {
      activityCache = layerInfoCache.get(identityKey);
      MatrixLog.d(TAG, activity + " is cached, return " + activityCache);
    } else {
      MatrixLog.d(TAG, activity + " not cached");
      WindowCallbackWrapper windowCallbackWrapper = null;
      // 只为 activity make 整个 activity 的层级切换
      if (activity instanceof Activity) {
        Activity activityObj = (Activity) activity;
        // The window's previous callback becomes the wrapper's delegate, so the Activity still
        // receives every window event.
        Window.Callback callback = activityObj.getWindow().getCallback();
        activityObj.getWindow().setCallback(
            windowCallbackWrapper = new WindowCallbackWrapper(activity, callback, this));
        MatrixLog.d(TAG, activity + " make activity window callback");
      }
      activityCache =
          new HBLayerInfo(activity, windowCallbackWrapper, activity.getClass().getCanonicalName(),
              System.currentTimeMillis());
      layerInfoCache.put(identityKey, activityCache);
      MatrixLog.d(TAG, activity + " put into cache");
    }

    return activityCache;
  }

  /**
   * Iterator.remove is used because removing from the map during iteration any other way would
   * throw ConcurrentModificationException.
   */
  private void removeTimedOutEntries() {
    Iterator<Map.Entry<IdentityKey, HBLayerInfo>> iterator = layerInfoCache.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<IdentityKey, HBLayerInfo> next = iterator.next();
      if (next.getValue().timeout()) {
        iterator.remove();
        MatrixLog.d(TAG, next.getKey().target + " not call end, remove " + next.getValue());
      }
    }
  }

  /**
   * Creates the single instance that the static startPage and endPage forward to.
   */
  public static void install(Application application) {
    instance = new ActivityAnalyzer();
    instance.registerCallbacks(application);
  }

  private HBLayerInfo getLayerInfo(Object activity) {
    if (activity == null) {
      return null;
    }

    return layerInfoCache.get(new IdentityKey(activity));
  }

  public static String getLastScene() {
    return lastScene;
  }

  private void registerCallbacks(Application application) {
    MatrixLog.d(TAG, "page load module start");
    application.registerActivityLifecycleCallbacks(this);
  }

  /**
   * 强制结束一个 activity 的层级。
   *
   * @param activity 当前关闭的页面
   */
  public static void endPage(Object activity) {
    if (instance != null) {
      instance.recordPageEndTime(activity);
    }
  }

  /**
   * 明确定义一个 activity 层级的开始。
   *
   * @param activity 当前启动的页面
   */
  public static void startPage(Object activity) {
    if (instance != null) {
      instance.recordPageStartTime(activity);
    }
  }

  /**
   * Saves only when an entry exists, a custom start was set and the entry is not marked uploaded.
   * For example, customStartTime 1000 and now 1350 give layerTime 350, which is saved and the
   * entry removed. A result of zero or less leaves the entry cached.
   */
  private void recordPageEndTime(Object activity) {
    MatrixLog.d(TAG, "call recordPageEndTime " + activity);

    if (activity == null) {
      return;
    }

    HBLayerInfo hbLayerInfo = getLayerInfo(activity);

    if (hbLayerInfo == null) {
      MatrixLog.d(TAG, "hbLayerInfo not found, ignore record page end time");
      return;
    } else {
      MatrixLog.d(TAG, activity + " getLayerInfoByActivity " + hbLayerInfo);
    }

    // 未 start，不 end
    if (hbLayerInfo.customStartTime == null) {
      MatrixLog.d(TAG, activity + " hbLayerInfo.customStartTime is null, ignore " + hbLayerInfo);
      return;
    }

    // 上报过 record，不用再 record
    if (hbLayerInfo.alreadyUploadRecord) {
      MatrixLog.d(TAG, activity + " already upload " + hbLayerInfo);
      return;
    }

    hbLayerInfo.layerTime = System.currentTimeMillis() - hbLayerInfo.customStartTime;
    if (hbLayerInfo.layerTime > 0) {
      MatrixLog.d(TAG, "upload custom layer info " + activity + " " + hbLayerInfo);
      APMEventRecorder.getInstance().saveLayerInfo(hbLayerInfo);
      removeLayerInfo(activity);
    } else {
      MatrixLog.d(TAG, activity + " time is negative, ignore " + hbLayerInfo);
    }
  }

  /**
   * A finishing Activity is skipped. Otherwise the entry is found or created, and customStartTime
   * is set to now, overwriting an earlier start. This stops the automatic save on first focus, so
   * endPage must finish the record.
   */
  private void recordPageStartTime(Object activity) {
    MatrixLog.d(TAG, "call recordPageStartTime " + activity);

    if (activity == null) {
      MatrixLog.d(TAG, "activity is null, ignore record page start time");
      return;
    }

    if (activity instanceof Activity) {
      MatrixLog.d(TAG, activity + " is activity, check finish");
      Activity activityObj = (Activity) activity;
      // 页面已在结束中，取消记录
      if (activityObj.isFinishing()) {
        MatrixLog.d(TAG, "activity is finishing, ignore record page start time");
        return;
      }
      MatrixLog.d(TAG, activity + " is activity, check finish end");
    }

    HBLayerInfo hbLayerInfo = obtainLayerInfo(activity);
    if (hbLayerInfo == null) {
      return;
    } else {
      hbLayerInfo.customStartTime = System.currentTimeMillis();
      MatrixLog.d(TAG,
          "recordPageStartTime custom start time " + activity + " " + hbLayerInfo.customStartTime);
    }
  }

  private void removeLayerInfo(Object activity) {
    if (activity == null) {
      return;
    }

    HBLayerInfo remove = layerInfoCache.remove(new IdentityKey(activity));
    if (remove != null) {
      MatrixLog.d(TAG, activity + " remove " + remove);
    }
  }

  /**
   * 首次窗口焦点变化时回调；若业务未设置自定义开始时间，则按 onCreate 起算自动上报页面耗时。
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus, WindowCallbackWrapper windowCallbackWrapper) {
    // The wrapper reports only its first focus change. The entry may already be gone if endPage or
    // onActivityDestroyed removed it.
    HBLayerInfo hbLayerInfo = layerInfoCache.get(new IdentityKey(windowCallbackWrapper.getHost()));

    if (hbLayerInfo == null) {
      return;
    }

    lastScene = hbLayerInfo.scene;

    MatrixLog.d(TAG,
        windowCallbackWrapper.getHost() + " getLayerInfoByActivity " + hbLayerInfo);

    if (hbLayerInfo.customStartTime == null) {
      MatrixLog.d(TAG, windowCallbackWrapper.getHost() + " customStartTime is null, auto upload "
          + hbLayerInfo);
      if (hbLayerInfo.alreadyUploadRecord) {
        MatrixLog.d(TAG, windowCallbackWrapper.getHost() + " already upload " + hbLayerInfo);
        return;
      }

      // For example, startTime 5000 and focus at 5420 give layerTime 420, which is saved and the
      // entry dropped.
      hbLayerInfo.layerTime = System.currentTimeMillis() - hbLayerInfo.startTime;
      if (hbLayerInfo.layerTime > 0) {
        MatrixLog.d(TAG, "auto upload layer info " + windowCallbackWrapper.getHost() + " "
            + hbLayerInfo);
        APMEventRecorder.getInstance().saveLayerInfo(hbLayerInfo);
        removeLayerInfo(windowCallbackWrapper.getHost());
      } else {
        MatrixLog.d(TAG,
            windowCallbackWrapper.getHost() + " time is negative, ignore " + hbLayerInfo);
      }
    } else {
      MatrixLog.d(TAG, windowCallbackWrapper.getHost() + " customStartTime is not null " + hbLayerInfo);
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    MatrixLog.d(TAG, "onActivityCreated " + activity);
    // Creating the entry here stamps it at onCreate and installs the wrapper before the window can
    // first gain focus.
    obtainLayerInfo(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    MatrixLog.d(TAG, "onActivityDestroyed " + activity);
    removeLayerInfo(activity);
    // The timed-out sweep runs only here, on each destruction.
    removeTimedOutEntries();
  }

  /**
   * Compares wrapped objects with ==, so pages whose equals would match still get separate
   * entries. hashCode uses the object's own hash, so keys for one object share a hash.
   */
  private static class IdentityKey {
    // Strong reference to the keyed object, compared by identity
    Object target;

    public IdentityKey(Object target) {
      this.target = target;
    }

    @Override
    public boolean equals(Object obj) {
      return (target == ((IdentityKey) obj).target);
    }

    @Override
    public int hashCode() {
      return target.hashCode();
    }
  }

}
