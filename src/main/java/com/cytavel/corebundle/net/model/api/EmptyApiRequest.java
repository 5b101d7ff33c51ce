/*
 * A request with no typed data: buildCmd defaults requireData to false, so null data yields
 * onResult(null) instead of a failure, and getDataClazz() returns null.
 */
package com.cytavel.corebundle.net.model.api;

import android.content.Context;

import app.network.callback.ResultCallback;
import app.network.callback.Task;

import org.codehaus.jackson.annotate.JsonIgnore;

public class EmptyApiRequest extends ApiRequest<Object> {

    public EmptyApiRequest(String action, String apiUrl) {
        super(action, apiUrl);
    }

    @JsonIgnore
    @Override
    public Task buildCmd(Context context, ResultCallback<Object> callback) {
        return buildCmd(context, false, callback);
    }

    @Override
    public Class<Object> getDataClazz() {
        return null;
    }
}
