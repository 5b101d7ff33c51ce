/*
 * Contract for sending an API request typed by its response class, with the outcome reported
 * through a NetCallback of the same type. The HTTP methods take a URL and send the body either
 * plain or encrypted; the TCP overloads send over the channel and differ only in an optional
 * timeout and retry count.
 */
package com.talrelia.cknetworking.socketmanager;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptor;

/**
 * Sends API requests over HTTP (plain or encrypted body) or over the TCP channel.
 */
public interface INetClient {
    void setEncryptor(IEncryptor encryptor);

    <T extends BaseApiResponse> void submitHttpEncryptRequest(String url, BaseApiRequest<T> request, NetCallback<T> callback);

    <T extends BaseApiResponse> void submitHttpRequest(String url, BaseApiRequest<T> request, NetCallback<T> callback);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback, int retryCount);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback, long timeout);

    <T extends BaseApiResponse> void submitTcpRequest(BaseApiRequest<T> request, NetCallback<T> callback, long timeout, int retryCount);
}
