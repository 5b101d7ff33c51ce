/*
 * Four-digit string codes naming each packet type, heartbeat, request, response, notify, ack and
 * register, as the constants' comments state.
 */
package com.talrelia.cknetworking.config;

public class CommandCodeConfig {
    //0000-心跳数据包
    public static final String HEART_BEAT = "0000";
    //0001-请求数据包
    public static final String REQUEST = "0001";
    //0002-响应数据包
    public static final String RESPONSE = "0002";
    //0003-通知数据包
    public static final String NOTIFY = "0003";
    //0004-ack确认数据包
    public static final String ACK = "0004";
    //0005-注册数据包
    public static final String REGISTER = "0005";
}
