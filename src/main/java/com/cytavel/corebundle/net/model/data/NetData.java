/*
 * Lombok @Data holder whose chained setters return the object, so guid, token, key and clientId
 * can be set in one expression.
 */
package com.cytavel.corebundle.net.model.data;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class NetData {
    private String guid;
    private String token;
    private String key;
    private String clientId;
}
