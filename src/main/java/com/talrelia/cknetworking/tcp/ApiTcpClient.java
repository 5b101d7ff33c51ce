/*
 * Creates TcpRequestTask instances bound to one SocketChannelManager, each carrying its own
 * timeout and retry count.
 */
package com.talrelia.cknetworking.tcp;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.config.SocketConfig;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;
import com.talrelia.cknetworking.utils.Preconditions;

/**
 * Makes request tasks on the channel; a timeout or retry count of 0 or less takes SocketConfig's.
 */
public class ApiTcpClient {
    private final SocketChannelManager channel;

    public ApiTcpClient(@NonNull SocketChannelManager channel) {
        // Fails at construction with the given message rather than later inside a task.
        this.channel = Preconditions.checkNotNull(channel, "channel can not be null!");
    }

    public IRequestTask createRequest(String serviceCode, String body, long timeout, int retryCount) {
        // For example, createRequest("X", body, 0, 3) keeps 3 retries but takes
        // SocketConfig.TCP_TASK_TIMEOUT.
        return new TcpRequestTask(channel, serviceCode, body,
                timeout > 0 ? timeout : SocketConfig.TCP_TASK_TIMEOUT,
                retryCount > 0 ? retryCount : SocketConfig.TCP_TASK_MAX_RETRY_COUNT);
    }
}
