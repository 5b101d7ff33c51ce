/*
 * Holds the fixed strings and numbers that the APM code shares: module names, the upload server
 * address, environment tags, metric type names and the keys used inside metric maps. Nested
 * interfaces and static classes only group the values by subject, and every member is a
 * compile-time constant. HuskyAPM, for example, compares the configured environment tag with
 * IEnvironment.PRO and writes the Startup keys into a startup model.
 */
package com.cytavel.apm.matrix;

/**
 * @desc: 常量
 *
 */
public class Constants {

    /**
     * Fields of an interface are implicitly public, static and final, so each module name here is
     * a constant with no modifiers needed.
     */
    public interface EModule {
        String JYBus = "JYBus";
        String JYBike = "JYBike";
        String JYMoped = "JYMoped";
        String JYEVehicle = "JYEVehicle";
        String JYFinance = "JYFinance";
        String JYChangeBattery = "JYChangeBattery";
        String JYTaxi = "JYTaxi";
        String JYMoments = "JYMoments";
        String JYHitch = "JYHitch";
    }

    /**
     * As an interface field, UBT_SERVER_PRO is implicitly a public static final constant.
     */
    public interface APMServer {

        /**
         * 生产服务器
         */
        String UBT_SERVER_PRO = "https://apm-gateway.example/metrics";

    }

    /**
     * Tags are compared with String.equals, for example IEnvironment.PRO in HuskyAPM.initialize,
     * so a configured tag must match these values exactly, including case.
     */
    public static class IEnvironment {

        /**
         * 线上环境
         */
        public static final String PRO = "pro";
        /**
         * 预发环境
         */
        public static final String PRE = "pre";

        /**
         * VUAT环境
         */
        public static final String VUAT = "vuat";

        /**
         * UAT环境
         */
        public static final String UAT = "uat";


        /**
         * FAT环境
         */
        public static final String FAT = "fat";
        /**
         * 开发环境
         */
        public static final String DEV = "dev";

        /**
         * The value is "devTest", not "test", so a tag must use this exact string to match.
         */
        public static final String TEST = "devTest";
    }

    public static class Config {
        /**
         * Measured in milliseconds, so 5 * 1000 gives 5000 ms.
         */
        public static final int DURATION_FPS_REPORT = 5 * 1000;//5s
    }

    /**
     * Metric type names; ANR and STARTUP hold the same strings as Lag.TYPE_ANR and
     * Lag.TYPE_STARTUP, so comparing by value cannot tell those pairs apart.
     */
    public static class Metric {
        public static final String LAG = "lag";//卡顿上报
        public static final String CRASH = "crash";//异常
        public static final String NATIVE_CRASH = "native_crash";//native异常
        public static final String NETWORK = "network";//网络请求
        public static final String ANR = "anr";//卡顿
        public static final String STARTUP = "startup";//启动
        public static final String FPS = "fps";//页面帧率
        public static final String PAGELOAD = "pageload";//页面加载
        public static final String NET_DIAGNOSE = "networkdiagnose";//网络诊断
        public static final String CUSTOM_EXCEPTION = "customException";
        public static final String CUSTOM_LOG = "customLog";
    }

    public static class Crash {

        public static final String CRASH_CATEGORY_NATIVE = "crash";

        public static final String DEVICE_INFO = "deviceInfo";
    }

    public static class Startup {

        // 启动场景
        public static final int SCENE_ACTIVITY = 1;  // 启动场景Activity
        public static final int SCENE_SERVICE  = 2;  // 启动场景Service
        public static final int SCENE_BROADCAST = 3; // 启动场景Broadcast

        public static final int LAUNCH_ACTIVITY = 100;  // 启动activity的消息ID
        public static final int CREATE_SERVICE = 114;   // 启动service的消息ID
        public static final int RECEIVER   = 113;       // 启动receiver的消息ID

        /**
         * saveLaunchInfo stores VAL_COLD (0) under KEY_STARTUP_TYPE, so every manually reported
         * launch is recorded as cold.
         */
        public static final int VAL_COLD   = 0;   // 冷启动
        public static final int VAL_WARN   = 1;   // 温启动

        // 启动耗时
        public static final String KEY_TOTAL = "startupTotal";

        // 启动时间场景
        public static final String KEY_STARTUP_SCENE = "appCreateScene";

        // 启动类型（冷/温启动）
        public static final String KEY_STARTUP_TYPE = "isWarmStartup";

        // 首帧绘制耗时
        public static final String KEY_FIRST_PAGE = "startupFirstPage";

        // 应用创建耗时
        public static final String KEY_APP_CREATE = "startupAppCreate";
    }

    public static class Network {

        /**
         * These keys differ from Startup.KEY_TOTAL even though the constant names match, so
         * startup and network totals never share a map key.
         */
        public static final String KEY_TOTAL = "networkTotalTime";   // 总耗时
        public static final String KEY_DNS_DURATION = "networkDNSTime";  // DNS耗时
        public static final String KEY_TCP_HANDSHAKE_DURATION = "networkCNNTime";  // TCP耗时
        public static final String KEY_SSL_DURATION = "networkSSLTime";             // SSL耗时

        public static final String KEY_FIRST_BYTE_TIME = "networkWRRTime"; // TTFB耗时

        public static final String KEY_NETWORK_RESPONSE_DURATION = "networkResponseTime"; // API回包耗时
    }

    public static class PageLoad {
        public static final String KEY_LOAD_DURATION = "pageLoadTime";  // 总耗时
    }

    public static class Lag {
        // 时间
        public static final String KEY_LAG_TIME = "time";
        //主题方法的占用时间
        public static final String KEY_COST = "cost";
        //进程
        public static final String KEY_PROCESS = "process";
        // Traces key
        public static final String KEY_STACK_KEY = "stackKey";
        //这里用于存放主题方法所处的时刻
        public static final String TYPE_ANR = "anr";
        public static final String TYPE_STARTUP = "startup";
        public static final String TYPE_NORMAL = "normal";
        // CPU使用率
        public static final String KEY_CPU_USAGE = "cpuUsage";

        /* memory info */

        // Java堆内存
        public static final String KEY_DALVIK_HEAP = "dalvik_heap";

        // 本地堆内存
        public static final String KEY_NATIVE_HEAP = "native_heap";

        // 虚拟内存
        public static final String KEY_VM_SIZE = "vm_size";

        // 内存总量
        public static final String KEY_MEM = "men";

        // 可用内存
        public static final String KEY_MEM_FREE = "men_free";
    }

    public static class EvilMethod {
        /**
         * These stack type names are upper case, while the Lag TYPE_ values are lower case, so a
         * value from one set never equals one from the other.
         */
        public static final String STACK_TYPE_FULL = "FULL";
        public static final String STACK_TYPE_NORMAL = "NORMAL";
        public static final String STACK_TYPE_ANR = "ANR";
        public static final String STACK_TYPE_STARTUP = "STARTUP";
        public static final String STACK_TYPE_ENTER = "ENTER";
    }

}
