/*
 * Base request parameter object. Subclasses inherit the common action, client id, system code,
 * ticket, token, version and tag fields. The constructor hands each new instance to AutoWire, so
 * the shared values are filled in before any subclass code runs. The implemented aware interfaces
 * let the wiring code reach the same object through each role separately.
 */
package com.cytavel.networking.http.core;

import com.cytavel.networking.http.core.aware.ActionAware;
import com.cytavel.networking.http.core.aware.AutoWire;
import com.cytavel.networking.http.core.aware.ClientIdAware;
import com.cytavel.networking.http.core.aware.ServiceAware;
import com.cytavel.networking.http.core.aware.SystemCodeAware;
import com.cytavel.networking.http.core.aware.TicketAware;
import com.cytavel.networking.http.core.aware.TokenAware;
import com.cytavel.networking.http.core.aware.VersionAware;

public abstract class BaseParams implements
        VersionAware,
        ClientIdAware,
        ServiceAware,
        ActionAware,
        SystemCodeAware,
        TicketAware,
        TokenAware {


    private String action;
    private String clientId;
    private String systemCode;
    private String ticket;
    private String token;
    private String version;
    private String __sysTag;

    /**
     * Injection runs inside the superclass constructor, so constructing any subclass throws a
     * RuntimeException while AutoWire is uninitialized. Subclass field initializers and
     * constructor bodies run afterwards and may still override these values through the setters.
     */
    public BaseParams() {
        AutoWire.inject(this);
    }

    public String getAction() {
        return action;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getTicket() {
        return ticket;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public String get__sysTag() {
        return __sysTag;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    public void set__sysTag(String sysTag) {
        this.__sysTag = sysTag;
    }
}
