/*
 * Uploads recorded events to a server when the scheduler starts, when network connectivity changes
 * and when an activity stops while the app is no longer in the foreground. One shared instance
 * acts as both the broadcast receiver for connectivity changes and the activity lifecycle
 * listener. init must run before start, because start registers both listeners through the
 * application context that init stores. Every trigger goes through doPost, where an atomic flag
 * lets only one upload be pending or running at a time on a one-thread executor. After a
 * successful upload the current date is saved as the last post date.
 */
package com.talrelia.ckubt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.talrelia.ckubt.database.UBTLastPostDate;
import com.talrelia.ckubt.utils.DateTimeUtils;
import com.cytavel.apm.matrix.util.NetworkUtil;
import com.talrelia.cknetworking.utils.Preconditions;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class UBTPostScheduler extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    /**
     * The filter registered in start and the check in onReceive both use this action, so only
     * connectivity broadcasts reach networkChanged.
     */
    public final static String ACTION = ConnectivityManager.CONNECTIVITY_ACTION;
    private final static String TAG = "UBTPostScheduler";
    private ThreadPoolExecutor postThreadPoolExecutor;
    private UBTPostManager postManager;
    /**
     * Holds the application context from init and stays null until init runs, so calling start
     * first fails.
     */
    private Context mContext;
    /**
     * Set to true by doPost's compareAndSet and cleared in postData's finally block; it is read
     * and written by caller threads and by the executor thread.
     */
    private AtomicBoolean isPosting;

    private UBTPostScheduler() {
        isPosting = new AtomicBoolean();
        postManager = new UBTPostManager();
        // Uses one thread and a queue of one. The discard-oldest policy means that if another task
        // is submitted while one runs and one waits, the waiting task is dropped instead of an
        // exception being thrown.
        postThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.MINUTES,
            new ArrayBlockingQueue<Runnable>(1),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static UBTPostScheduler getInstance() {
        return SINGLETON.INSTANCE;
    }

    private boolean hasPostToday() {
        try {

            UBTLastPostDate lastPostDate =
                new Select().from(UBTLastPostDate.class).querySingle();

            if (lastPostDate != null && lastPostDate.exists()) {
                return DateTimeUtils
                    .isSameDate(lastPostDate.getLastPostDate(), new Date());
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "hasPostToday error!", e);
            try {
                Delete.table(UBTLastPostDate.class);
            } catch (Exception ee) {
                Log.e(TAG, "delete UBTLastPostDate error!", ee);
            }
            return true;
        }
    }

    /**
     * Returns true only when some running process has the package's name and foreground
     * importance; a null process list counts as background.
     */
    private static boolean isAppOnForeground(@NonNull Context context) {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager =
            (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses =
            activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                && appProcess.importance
                == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    // WAP, 2G and 3G are the mobile ones; 4G is not among them
    private boolean isMobileNet() {
        return NetworkUtil.getNetWorkType(mContext) == NetworkUtil.NETWORKTYPE_WAP
            || NetworkUtil.getNetWorkType(mContext) == NetworkUtil.NETWORKTYPE_2G
            || NetworkUtil.getNetWorkType(mContext) == NetworkUtil.NETWORKTYPE_3G;
    }

    private boolean isWifi() {
        return NetworkUtil.getNetWorkType(mContext) == NetworkUtil.NETWORKTYPE_WIFI;
    }

    private void networkChanged() {
        if (UBTEventRecorder.getInstance().isAllowPost()) {
            doPost();
        }
    }

    /**
     * Runs on the executor thread. The finally block clears the flag even if postEventsToServer
     * throws; without it doPost would never submit another upload. The date is stored only when
     * the upload reports success.
     */
    private void postData() {
        isPosting.set(true);
        try {
            boolean isPostSuccess = postManager.postEventsToServer();
            if (isPostSuccess) {
                recordPostTag();
            }
        } finally {
            isPosting.set(false);
        }
    }

    /**
     * The save is queued asynchronously, and any exception is logged rather than allowed to escape
     * the executor task.
     */
    private void recordPostTag() {
        try {
            UBTLastPostDate lastPostDate = new UBTLastPostDate();
            lastPostDate.setLastPostDate(new Date());
            lastPostDate.async().save();
        } catch (Exception e) {
            Log.e(TAG, "recordPostTag error!", e);
        }
    }

    private void registerNetworkChangeListener(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        context.registerReceiver(this, filter);
    }

    private void unRegisterNetworkChangeListener(Context context) {
        context.unregisterReceiver(this);
    }

    /**
     * Only the caller that flips the flag from false to true submits work. Any call made while an
     * upload is pending or running does nothing, so for example a stop event and a connectivity
     * change arriving together produce a single upload.
     */
    public void doPost() {
        if (isPosting.compareAndSet(false, true)) {
            postThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    postData();
                }
            });
        }
    }

    /**
     * Keeps the application context rather than the passed one, so the long-lived singleton never
     * holds an activity.
     */
    public void init(String serverUrl, @NonNull Context context) {
        mContext = Preconditions.checkNotNull(context,
            "context can not be null").getApplicationContext();
        postManager.setUbtServerUrl(serverUrl);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Posts only once the whole app has left the foreground, for example after the home button.
     * Moving between the app's own activities keeps the process in the foreground and skips the
     * upload.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (!isAppOnForeground(activity)) {
            doPost();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            networkChanged();
        }
    }

    /**
     * Posts once at once, then listens. The cast to Application relies on mContext being the
     * application context set by init.
     */
    public void start() {
        doPost();
        registerNetworkChangeListener(mContext);
        ((Application) mContext).registerActivityLifecycleCallbacks(this);
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the single
     * instance is created lazily without explicit locking.
     */
    private final static class SINGLETON {
        private final static UBTPostScheduler INSTANCE =
            new UBTPostScheduler();
    }
}
