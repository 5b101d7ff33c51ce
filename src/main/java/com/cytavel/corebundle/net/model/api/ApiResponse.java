package com.cytavel.corebundle.net.model.api;

import com.talrelia.cknetworking.api.BaseApiResponse;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The {code, msg, data} envelope every API reply comes in; data stays untyped until the request's
 * data class parses it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse extends BaseApiResponse<Object> {
}
