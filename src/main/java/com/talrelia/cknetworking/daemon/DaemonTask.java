/*
 * Runs caller tasks in the background in two ways: when the screen turns on, through a receiver
 * registered on the given context, and at a fixed rate on a single scheduler thread. Both start
 * methods and stop are synchronized on the instance. stop unregisters the receiver and shuts the
 * scheduler down, after which either start method builds its receiver or executor afresh.
 */
package com.talrelia.cknetworking.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.utils.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DaemonTask {
	private static final String TAG = DaemonTask.class.getSimpleName();
	private final Context context;

	/**
	 * 是否已经注册了屏幕监听
	 */
	private boolean screenBroadcastRegister = false;
	private BroadcastReceiver screenOnBroadcast;
	/**
	 * 定时任务
	 */
	private ScheduledExecutorService repeatService;
	/**
	 * 广播的action
	 */
	private static final String DAEMON_REPEAT_ACTION = "com.talrelia.cksocketkit.daemon.daemon_repeat_action";

	private String tag;

	public DaemonTask(@NonNull Context context, String tag) {
		this.context = Preconditions.checkNotNull(
				context, "context can not be null!"
		);
		this.tag = tag;
	}

	/**
	 * 开启一个监听屏幕点亮的广播，屏幕点亮时执行任务
	 *
	 * @param runnable 开启屏幕会执行的任务
	 */
	public synchronized void startScreenOnDaemonTask(final Runnable runnable) {
		screenOnBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Checking the action limits the runnable to screen-on events, whichever intent
				// reaches the receiver.
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					runnable.run();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		// Priority 500 orders this receiver among others for the same action in an ordered
		// broadcast.
		intentFilter.setPriority(500);
		context.registerReceiver(screenOnBroadcast, intentFilter);
		screenBroadcastRegister = true;
	}

	public synchronized void startTimingDaemonTask(Runnable runnable, long duration) {
		if (repeatService == null) {
			repeatService = Executors.newSingleThreadScheduledExecutor();
		}
		// Initial delay 0 runs the task at once; duration is the period in milliseconds and must
		// be positive, or scheduleAtFixedRate throws.
		repeatService.scheduleAtFixedRate(runnable, 0, duration, TimeUnit.MILLISECONDS);
	}

	public synchronized void stop() {
		if (screenBroadcastRegister && screenOnBroadcast != null) {
			context.unregisterReceiver(screenOnBroadcast);
			screenOnBroadcast = null;
			screenBroadcastRegister = false;
		}
		if (repeatService != null && !repeatService.isShutdown()) {
			try {
				// shutdown cancels further periodic runs; the field is cleared in finally so the
				// next start builds a fresh executor.
				repeatService.shutdown();
			} catch (Exception ignored) {

			} finally {
				repeatService = null;
			}
		}
	}
}
