/*
 * Generic response envelope holding an int code, a typed data payload and a message, read from
 * JSON with unknown properties ignored. Equality and hashing cover all three fields, with two
 * nulls treated as equal.
 */
package com.talrelia.cknetworking.api;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * api返回父类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseApiResponse<T> {
    private int code;
    private T data;
    private String msg;


    /**
     * Subclasses can override canEqual to stay unequal to a plain envelope, since equals asks the
     * other side.
     */
    public boolean canEqual(Object other) {
        return other instanceof BaseApiResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BaseApiResponse)) return false;
        final BaseApiResponse other = (BaseApiResponse) o;
        if (!other.canEqual(this)) return false;
        // code is a primitive, so it is compared with != rather than equals.
        if (this.getCode() != other.getCode()) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        final Object this$msg = this.getMsg();
        final Object other$msg = other.getMsg();
        if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
        return true;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int hashCode() {
        // Example: code 0, data null and msg null give ((1 * 59 + 0) * 59 + 0) * 59 + 0 = 205379.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCode();
        final Object $data = this.getData();
        result = result * PRIME + ($data == null ? 0 : $data.hashCode());
        final Object $msg = this.getMsg();
        result = result * PRIME + ($msg == null ? 0 : $msg.hashCode());
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String toString() {
        return "BaseApiResponse(code=" + this.getCode() + ", data=" + this.getData() + ", msg=" + this.getMsg() + ")";
    }
}
