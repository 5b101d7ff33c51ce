package com.cytavel.networking.http.core;

/**
 * 标记接口
 */
public interface ParamsHolder {


}
