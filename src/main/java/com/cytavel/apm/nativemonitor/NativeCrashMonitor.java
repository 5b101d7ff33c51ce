/*
 * Process-wide entry point for native crash monitoring. init builds a single instance from a
 * config; when the config is enabled, the constructor creates the crash save directory, loads the
 * native library and passes the directory to initndk. nativeCrashCallback takes a JSON crash
 * report and reads the native stack file it names. It then collects the Java stack of the named
 * thread and optional logcat lines into a NativeCrashInfo, passes that to every registered
 * callback, and deletes the stack file if any callback returns true. Before init, getInstance
 * throws in strict mode and otherwise returns an inert placeholder, which nativeCrashCallback
 * skips.
 */
package com.cytavel.apm.nativemonitor;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeCrashMonitor {
    private static final String DEFAULT_CRASH_FILE_DIR_NAME = "kylin_crash";
    private static final String TAG = "NativeCrashMonitor";
    /**
     * NativeCrashMonitor 是否开启“严格”模式
     * 严格模式下, 未初始化时调用 getInstance() 会抛出异常
     */
    public static boolean STRICT_MODE = true;



    private static ILogger logger = new DefaultLogger();
    /**
     * Built by the empty private constructor, so it loads no native code and holds no context;
     * nativeCrashCallback returns early when it sees it.
     */
    private static final NativeCrashMonitor DUMMY = new NativeCrashMonitor();
    /**
     * volatile, so the double-checked locking in init publishes a fully built instance to other
     * threads.
     */
    private static volatile NativeCrashMonitor sNativeCrashMonitor;
    /**
     * Copy-on-write, so callbacks can be added or removed while nativeCrashCallback iterates the
     * list.
     */
    private List<NativeCrashMonitorCallback> mNativeCrashMonitorCallbacks =
            new CopyOnWriteArrayList<>();
    private Context mContext;
    boolean enable;
    String nativeCrashSaveDir;
    /**
     * These defaults stay in effect only when the config is disabled, because an enabled config
     * overwrites every one of them.
     */
    boolean dumpLogcat = true;
    int dumpLogcatMaxLines = 200;
    boolean nativeDumpAllThreads = false;
    int nativeDumpAllThreadCountMax = 10;

    private NativeCrashMonitor() {
    }

    public NativeCrashMonitor(@NonNull Context context, @NonNull NativeCrashMonitorConfig config) {
        // A disabled config returns before anything is set: enable stays false and no library is
        // loaded, yet init still stores this instance as the singleton.
        if (!config.isEnable()) {
            return;
        }
        this.enable = config.isEnable();
        this.mContext = context;
        this.nativeCrashSaveDir = config.getNativeCrashSaveDir();
        this.dumpLogcat = config.isDumpLogcat();
        this.dumpLogcatMaxLines = config.getDumpLogcatMaxLines();
        this.nativeDumpAllThreads = config.isNativeDumpAllThreads();
        this.nativeDumpAllThreadCountMax = config.getNativeDumpAllThreadCountMax();
        // A null or empty save directory falls back to a fixed subfolder of the app's internal
        // files directory.
        if (nativeCrashSaveDir == null || nativeCrashSaveDir.length() == 0) {
            nativeCrashSaveDir = new File(context.getFilesDir(), DEFAULT_CRASH_FILE_DIR_NAME).getAbsolutePath();
        }
        File saveDir = new File(nativeCrashSaveDir);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // The library has to be loaded before initndk is called, since initndk is a native method
        // that must resolve from it.
        if (enable) {
            System.loadLibrary("diting_nativemonitor");
            initndk(nativeCrashSaveDir);
        }
    }

    public static NativeCrashMonitor getInstance() {
        if (sNativeCrashMonitor == null) {
            if (STRICT_MODE) {
                throw new RuntimeException("NativeCrashMonitor is uninitialized,please invoke \"init()\" method first");
            } else {
                return DUMMY;
            }
        }
        return sNativeCrashMonitor;
    }

    /**
     * A null name returns null without a lookup; a name with no matching thread falls back to the
     * main thread, and the trace is capped at 50 frames.
     */
    @Keep
    public static String getJavaThreadStackTrace(String threadName) {
        if (threadName != null) {
            Thread crashThread = NDKCrashUtils.getThreadByName(threadName);
            if (crashThread == null) {
                crashThread = Looper.getMainLooper().getThread();
            }
            return NDKCrashUtils.getThreadStackTrace(crashThread);
        } else {
            return null;
        }
    }

    static ILogger getLogger() {
        return logger;
    }

    public static void init(Context context, NativeCrashMonitorConfig config) {
        if(config==null){
            throw  new IllegalArgumentException(" NativeCrashMonitorConfig can not be null");
        }
        // A second init call is logged and ignored, even when it carries a different config.
        if (sNativeCrashMonitor != null) {
            logger.v(TAG, "init ignored because NativeCrashMonitor already initialized;");
            return;
        }
        if (sNativeCrashMonitor == null) {
            // The lock is taken only while no instance exists, and the inner check keeps two
            // racing callers from both constructing one.
            synchronized (NativeCrashMonitor.class) {
                if (sNativeCrashMonitor == null) {
                    sNativeCrashMonitor = new NativeCrashMonitor(context, config);
                }
            }
        }
    }

    @Keep
    public static native void initndk(String path);

    @Keep
    public static void nativeCrashCallback(String nativeCrashInfo) {
        logger.v("monitordev", "nativeCrashINfo is" + nativeCrashInfo);

        // Everything runs inside one try, so malformed JSON, a strict-mode getInstance failure or
        // an exception from a callback is printed and swallowed instead of thrown to the caller.
        try {
            // In strict mode before init this throws, and the report is dropped by the catch
            // below.
            NativeCrashMonitor monitor = NativeCrashMonitor.getInstance();
            if (monitor == DUMMY) {
                return;
            }
            NativeCrashInfo crashInfo = new NativeCrashInfo();
            JSONObject jsonObject = new JSONObject(nativeCrashInfo);
            String nativeStacktracePath = jsonObject.optString("nativeStackTracePath");
            String crashThreadName = jsonObject.optString("crashThreadName");

            String nativeStackTraceString = null;
            if (nativeStacktracePath != null) {
                nativeStackTraceString = NDKCrashUtils.readFileContentToString(nativeStacktracePath);
                crashInfo.setNativeStackTrace(nativeStackTraceString);
            }

            // Only a null file text stops here; a missing file reads as an empty string, and
            // processing continues.
            if (nativeStackTraceString == null) {
                return;
            }
            // An empty or unmatched thread name falls back to the main thread.
            Thread crashThread = NDKCrashUtils.getThreadByName(crashThreadName);
            if (crashThread == null) {
                crashThread = Looper.getMainLooper().getThread();
            }
            // Depth 100 here, twice the 50 frames used by getJavaThreadStackTrace.
            String javaStackTrace = NDKCrashUtils.getThreadStackTrace(crashThread, 100);
            crashInfo.setJavaStackTrace(javaStackTrace);

            // Captures up to the configured number of lines at info priority and above.
            if (monitor.dumpLogcat) {
                crashInfo.setLog(NDKCrashUtils.getLogcatText(monitor.dumpLogcatMaxLines, "I"));
            }

            // optInt gives 0 for a missing or non-numeric key.
            crashInfo.setSigCode(jsonObject.optInt("si_code"));
            crashInfo.setSigno(jsonObject.optInt("signo"));
            List<NativeCrashMonitorCallback> callBacks = NativeCrashMonitor.getInstance().getNativeCrashMonitorCallbacks();
            boolean needDelate = false;
            // Every callback runs even after one has asked for deletion; a true from any of them
            // deletes the stack file once all have run.
            for (NativeCrashMonitorCallback callBack : callBacks) {
                if (callBack.onCrashCatch(crashInfo)) {
                    needDelate = true;
                }
            }
            if (needDelate) {
                NDKCrashUtils.deleteFile(nativeStacktracePath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matters only for getInstance calls made before init has stored an instance.
     */
    public static void setStrictMode(boolean strictMode) {
        NativeCrashMonitor.STRICT_MODE = strictMode;
    }

    @Keep
    public static native void stop();

    public void addNativeCrashMonitorCallback(NativeCrashMonitorCallback nativeCrashMonitorCallback) {
        mNativeCrashMonitorCallbacks.add(nativeCrashMonitorCallback);
    }

    public List<NativeCrashMonitorCallback> getNativeCrashMonitorCallbacks() {
        return mNativeCrashMonitorCallbacks;
    }

    @Keep
    public static native void testNativeCrash();

    /**
     * Has no effect if the callback was never added.
     */
    public void removeaddNativeCrashMonitorCallback(NativeCrashMonitorCallback nativeCrashMonitorCallback) {
        mNativeCrashMonitorCallbacks.remove(nativeCrashMonitorCallback);
    }
}
