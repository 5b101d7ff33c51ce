package com.talrelia.cknetworking.config;

/**
 * 公共配置参数
 */
public class SocketConfig {
    //TCP任务最大重试次数
    public static final int TCP_TASK_MAX_RETRY_COUNT = 0;
    //TCP任务等待响应超时 MILLISECOND 10s 单位毫秒
    public static final int TCP_TASK_TIMEOUT = 10_000;

    //socket连接超时 单位毫秒
    public static final int CONNECT_TIMEOUT = 5_000;

    //重连初始化间隔 单位毫秒
    public static final long INIT_RETRY_TIME = 2_000;
    //重连间隔步长 单位毫秒
    public static final long RETRY_TIME_STEP = 5_000;
    // 最大重试间隔 30s
    public static final long MAX_RETRY_TIME = 30_000;

    // -- 心跳
    // 正常短心跳间隔时间
    public static final long HEARTBEAT_SHORT_STEP = 60_000;
    // 正常长心跳间隔时间
    public static final long HEARTBEAT_LONG_STEP = 270_000;
    // 心跳异常时，短心跳间隔
    public static final long HEARTBEAT_ABNORMAL_SHORT_STEP = 10_000;
    // 心跳接收等待时间
    public static final long HEARTBEAT_RECEIVE_WAIT = 10_000;
    // 心跳连续丢失次数
    public static final int HEARTBEAT_MAX_FAILED_COUNT = 3;
    // 注册请求最大发送次数
    public static final int REGISTER_MAX_TRY_COUNT = 1;
    // 每次注册响应最大等待时间
    public static final int REGISTER_MAX_RETRY_MILLI_SECONDS = 5_000;
}
