/*
 * Runs one API call as a background command. run() passes a NetCallback to the subclass's
 * submitRequest. A successful response goes to onDataReceived and then to a timing record. Other
 * responses, null responses and thrown exceptions go to notifyFailed, which posts to the main
 * thread, plus an error record. A transport failure also starts a NetworkTestCommand. Subclasses
 * may override interceptFailure to suppress notification and getExtraRecordArgs to add fields to
 * the success record.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.resources.ResourceIds;
import app.api.ResponseChecks;
import app.api.UbtEvents;
import app.network.callback.ApiTask;
import app.network.callback.TextNetTask;

import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.talrelia.ckubt.UBTRecordHelper;

import java.util.Date;

public abstract class AbstractApiCommand<Response extends BaseApiResponse> extends AbstractIOCommand
        implements ApiTask {
    /**
     * Passed to ResponseChecks.isSuccessful on every response and read by subclasses, where
     * ApiRequestCommand uses it to choose between success and failure when data is null.
     */
    protected boolean requireData = true;
    private ApiTaskListener callback;
    /**
     * Handed to the NetworkTestCommand after a transport failure; it may be null, and that command
     * checks for null before calling it.
     */
    private TextNetTask.TextNetCallback testListener;
    private String recordName;
    private String recordTag;
    private long startTime;

    private void testNetwork() {
        new NetworkTestCommand(context, testListener).execute();
    }

    /**
     * Writes an error event only when recordName is non-empty, and leaves out the "msg" pair when
     * the message is empty.
     */
    private void recordFailure(int errCode, String message) {
        if (!TextUtils.isEmpty(recordName)) {
            if (!TextUtils.isEmpty(message)) {
                UBTRecordHelper.recordDebug(UbtEvents.apiErrorEvent(recordName, recordTag), 1,
                        "code", String.valueOf(errCode), "msg", message);
            } else {
                UBTRecordHelper.recordDebug(UbtEvents.apiErrorEvent(recordName, recordTag), 1,
                        "code", String.valueOf(errCode));
            }
        }
    }

    /**
     * Records the milliseconds elapsed since startTime, appending getExtraRecordArgs() only when
     * it returns a non-empty array.
     */
    private void recordDuration() {
        if (!TextUtils.isEmpty(recordName)) {
            String[] args = getExtraRecordArgs();
            if (args != null && args.length > 0) {
                UBTRecordHelper.recordDebug(UbtEvents.apiSuccessEvent(recordName, recordTag),
                        new Date().getTime() - startTime, args);
            } else {
                UBTRecordHelper.recordDebug(UbtEvents.apiSuccessEvent(recordName, recordTag),
                        new Date().getTime() - startTime);
            }
        }
    }

    /**
     * The listener may be null; every use of callback checks for null and isDestroyed() first.
     */
    public AbstractApiCommand(Context context, boolean requireData, final ApiTaskListener callback) {
        super(context);
        this.requireData = requireData;
        this.callback = callback;
    }

    public void setTestListener(TextNetTask.TextNetCallback testListener) {
        this.testListener = testListener;
    }

    protected abstract void submitRequest(NetCallback<Response> callback);

    /**
     * Returning true suppresses notifyFailed for a rejected response, but recordFailure still
     * runs; it receives null when the response itself was null.
     */
    protected boolean interceptFailure(@Nullable Response response) {
        return false;
    }

    protected String[] getExtraRecordArgs() {
        return null;
    }

    /**
     * Runs on the executor thread, not the main thread; an exception thrown here is turned into
     * notifyFailed(-999999, "").
     */
    protected abstract void onDataReceived(Response response);

    /**
     * The callback is checked both before posting and inside the posted runnable, because its
     * state may change before the main thread runs it. Failures are only delivered while
     * isDestroyed() returns false.
     */
    protected void notifyFailed(final int errCode, final String message) {
        if (callback != null && !callback.isDestroyed()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && !callback.isDestroyed()) {
                        callback.onFailed(errCode, message);
                    }
                }
            });
        }
    }

    @Override
    public void run() {
        try {
            // An exception thrown synchronously by submitRequest, such as ApiRequestCommand's
            // empty-url NullPointerException, lands in the outer catch below.
            submitRequest(new NetCallback<Response>() {

                @Override
                public void onSuccess(Response response) {
                    if (ResponseChecks.isSuccessful(response, requireData)) {
                        try {
                            onDataReceived(response);
                            // Recorded only after onDataReceived returns, so a handler that throws
                            // is never counted as a success.
                            recordDuration();
                        } catch (Exception e) {
                            Logger.e("AbstractApiCommandImpl",
                                    "api command callback error!", e);
                            notifyFailed(-999999, "");
                            UBTRecordHelper.recordException(e);
                        }
                    } else if (response != null) {
                        if (!interceptFailure(response)) {
                            notifyFailed(response.getCode(), response.getMsg());
                        }
                        recordFailure(response.getCode(), response.getMsg());
                    } else {
                        if (!interceptFailure(null)) {
                            notifyFailed(-10002, "");
                        }
                        recordFailure(-10002, getString(ResourceIds.data_error));
                    }
                }

                @Override
                public void onCancel() {
                    // Cancellation is reported by calling start() on the listener, not onFailed.
                    if (callback != null && !callback.isDestroyed()) {
                        callback.start();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    // The caller always sees the generic -10001 with the network_error text; the
                    // raw errCode and errMsg go only to the log and the failure record.
                    notifyFailed(-10001, getString(ResourceIds.network_error));
                    Logger.e("AbstractApiCommandImpl", "errCode: " + errCode
                            + " msg: " + errMsg);
                    recordFailure(errCode, errMsg);
                    testNetwork();
                }

            });
        } catch (Exception e) {
            Logger.e("AbstractApiCommandImpl",
                    "api command callback error!", e);
            notifyFailed(-999999, "");
            UBTRecordHelper.recordException(e);
        }
    }

}
