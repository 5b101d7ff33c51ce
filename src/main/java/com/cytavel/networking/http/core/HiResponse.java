/*
 * Jackson bean for a reply that carries a success flag and a typed payload. Unknown JSON fields
 * are skipped instead of failing the parse. toString prints both fields.
 */
package com.cytavel.networking.http.core;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the hotfix server: whether it succeeded, and its data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HiResponse<T> {
    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HiResponse{success=" + success + ", data=" + data + "}";
    }
}
