/*
 * Chainable Lombok holder pairing a TCP server host string with its port.
 */
package com.cytavel.corebundle.net.model.data;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TcpInfo {
    private String tcpServer;
    private int tcpPort;
}
