/*
 * Sends API requests over HTTP or over the TCP channel and delivers typed results through
 * callbacks on the main thread. Each request gets the app version stamped on it, is serialized to
 * JSON and, when required, encrypted by the shared encryptor. The response body is decrypted if
 * flagged, parsed into the request's response class and passed to a MainThreadNetCallback. Every
 * outcome is also logged and recorded as a timed debug event with the api name and protocol.
 * CKNetworking supplies the TCP client in init and the encryptor in setUserInfo, and TCP calls
 * fail at once until both exist.
 */
package com.talrelia.cknetworking.socketmanager;

import android.text.TextUtils;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.http.ApiHttpClient;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.socketmanager.encrypt.IEncryptor;
import com.talrelia.cknetworking.tcp.ApiTcpClient;
import com.talrelia.cknetworking.tcp.IRequestTask;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.ckubt.UBTRecordHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 网络访问具体实现，使用时建议调用 CKNetworking.client()
 *
 */
public class NetClient implements INetClient {
    /**
     * Passed as the service code of every TCP request created here.
     */
    private static final String SERVICE_CODE = "123456";
    private static final String TAG = "NetClient";
    private ApiHttpClient apiHttpClient;
    private ApiTcpClient apiTcpClient;

    /**
     * Shared by all requests and replaced or cleared by CKNetworking; a request in flight decrypts
     * with whatever encryptor is set when its response arrives.
     */
    private IEncryptor encryptor;
    private String version;

    public NetClient() {
        apiHttpClient = new ApiHttpClient();
    }

    /**
     * JSON is produced first and encrypted second; when needEncrypt is true, the encryptor is
     * checked through Preconditions before use.
     */
    private <T> String convertRequest(T request, boolean needEncrypt) {
        if (needEncrypt) {
            Preconditions.checkNotNull(encryptor, "encryptor can not be null when encrypt is " +
                    "'true'!");
            return encryptor.encrypt(JsonUtils.toJson(request));
        } else {
            return JsonUtils.toJson(request);
        }
    }

    /**
     * Decrypts only when the server flagged the payload; with encrypted=false the text is returned
     * unchanged.
     */
    private String convertResponse(String response, boolean isServerEncrypted) {
        return isServerEncrypted ? encryptor.decrypt(response) : response;
    }

    /**
     * A null or empty version leaves whatever version the request already carries.
     */
    private <T extends BaseApiRequest> void prepareAppVersionToRequest(T request) {
        if (!TextUtils.isEmpty(version)) {
            request.setVersion(version);
        }
    }

    /**
     * Shared by both public HTTP methods; needEncrypt decides only whether the request body is
     * encrypted, and the response body is always parsed as plain JSON.
     */
    private <T extends BaseApiResponse> void submitHttpEncryptRequest(final String url, final BaseApiRequest<T>
            request, final NetCallback<T> callback, boolean needEncrypt) {
        prepareAppVersionToRequest(request);

        Logger.d(TAG, "url: " + url + " request: " + JsonUtils.toJson
                (request) + " encrypt: " + needEncrypt);

        final long startTime = System.currentTimeMillis();
        apiHttpClient.post(url, convertRequest(request, needEncrypt), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Elapsed time is measured from just before post, so it includes queueing and
                // network time.
                long time = System.currentTimeMillis() - startTime;
                Logger.d(TAG, "action: " + request.getAction() + " " +
                        "error: " + e.getLocalizedMessage() + " spend_time: " + time);
                UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_FAILED, time, new String[]{
                        "api", request.getAction(),
                        "timelong", String.valueOf(time),
                        "protocol", "http",
                        "error", e.getLocalizedMessage()});
                new MainThreadNetCallback<T>(callback).onFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers HTTP 2xx; any other status is reported through onFail with
                // the HTTP code and message.
                if (response.isSuccessful()) {
                    long time = System.currentTimeMillis() - startTime;
                    // string() reads the whole body and closes it, so the body is read once and
                    // the result is reused for logging and parsing.
                    String body = response.body().string();
                    Logger.d(TAG, "action: " + request.getAction() + " spend_time: " + time + "  " +
                            body);
                    UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_SUCCESS, time, new String[]{
                            "api", request.getAction(), "protocol", "http", "timelong", String.valueOf
                            (time)});
                    new MainThreadNetCallback<T>(callback).onSuccess(JsonUtils.fromJson(body,
                            request.getResponseClazz()));
                } else {
                    long time = System.currentTimeMillis() - startTime;
                    Logger.d(TAG, "action: " + request.getAction() + " errorCore: "
                            + response.code() + " error: " + response.message() + " spend_time: " + time);
                    UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_FAILED, time, new String[]{
                            "api", request.getAction(),
                            "timelong", String.valueOf(time),
                            "protocol", "http",
                            "errorCore", String.valueOf(response.code()),
                            "error", response.message()});
                    new MainThreadNetCallback<T>(callback).onFail(response.code(), response.message());
                    // The unread body is closed here because string() is not called on this path.
                    response.body().close();
                }
            }
        });
    }

    public void setApiTcpClient(ApiTcpClient apiTcpClient) {
        this.apiTcpClient = apiTcpClient;
    }

    @Override
    public void setEncryptor(IEncryptor iEncryptor) {
        encryptor = iEncryptor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public <T extends BaseApiResponse> void submitHttpEncryptRequest(final String url, final BaseApiRequest<T>
            request, final NetCallback<T> callback) {
        submitHttpEncryptRequest(url, request, callback, true);
    }

    @Override
    public <T extends BaseApiResponse> void submitHttpRequest(String url, BaseApiRequest<T>
            request, NetCallback<T> callback) {
        submitHttpEncryptRequest(url, request, callback, false);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request, final NetCallback<T>
            callback) {
        // The defaults, timeout 0 and retryCount 0, are passed on to ApiTcpClient as they are.
        submitTcpRequest(request, callback, 0L, 0);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request, final NetCallback<T>
            callback, int retryCount) {
        submitTcpRequest(request, callback, 0L, retryCount);
    }

    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request, final NetCallback<T>
            callback, long timeout) {
        submitTcpRequest(request, callback, timeout, 0);
    }

    /**
     * The full overload that every other TCP variant delegates to.
     */
    @Override
    public <T extends BaseApiResponse> void submitTcpRequest(final BaseApiRequest<T> request, final NetCallback<T>
            callback, long timeout, int retryCount) {
        prepareAppVersionToRequest(request);

        Logger.d(TAG, JsonUtils.toJson(request));
        // Missing setup is reported through the callback instead of thrown: -10000 when no TCP
        // client has been supplied by init, -10001 when no encryptor has been supplied by
        // setUserInfo.
        if (apiTcpClient == null) {
            // this exception can not be thrown to outside
            Logger.e(TAG, "api tcp client can not be null!");
            new MainThreadNetCallback<T>(callback).onFail(-10000, "");
            return;
        }
        if (encryptor == null) {
            // this exception can not be thrown to outside
            Logger.e(TAG, "encryptor can not be null!");
            new MainThreadNetCallback<T>(callback).onFail(-10001, "");
            return;
        }

        final long startTime = System.currentTimeMillis();
        // TCP request bodies are always encrypted, unlike HTTP, where the caller chooses.
        apiTcpClient.createRequest(SERVICE_CODE, convertRequest(request, true), timeout, retryCount)
                .enqueue(new IRequestTask.RequestTaskCallback() {
                    @Override
                    public void onFailed(int errCode, String msg) {
                        long time = System.currentTimeMillis() - startTime;
                        Logger.d(TAG, "action: " + request.getAction() + " errorCore: "
                                + errCode + " error: " + msg + " spend_time: " + time);
                        UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_FAILED, time, new String[]{
                                "api", request.getAction(),
                                "timelong", String.valueOf(time),
                                "protocol", "tcp",
                                "errorCore", String.valueOf(errCode),
                                "error", msg});
                        new MainThreadNetCallback<T>(callback).onFail(errCode, msg);
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation is passed straight through, with no logging or timing.
                        new MainThreadNetCallback<T>(callback).onCancel();
                    }

                    @Override
                    public void onSuccess(boolean encrypted, String response) {
                        long time = System.currentTimeMillis() - startTime;

                        // The server's flag, not the request, decides whether to decrypt.
                        String realResponse = convertResponse(response, encrypted);
                        Logger.d(TAG, "action: " + request.getAction() + " spend_time: " + time + " " +
                                realResponse);
                        UBTRecordHelper.recordDebug(UBTEventConfig.API_RESPONSE_SUCCESS, time, new String[]{
                                "api", request.getAction(), "protocol", "tcp", "timelong", String.valueOf
                                (time)});
                        new MainThreadNetCallback<T>(callback).onSuccess(JsonUtils.fromJson
                                (realResponse, request.getResponseClazz()));
                    }
                });
    }
}
