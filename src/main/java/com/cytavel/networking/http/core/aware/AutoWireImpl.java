/*
 * Fills shared values into new parameter objects. The app version name is read from the Context
 * once, in the constructor, and reused for every instance. inject runs the per-role steps in a
 * fixed order, starting with the version. The action comes from an ActionValue annotation on the
 * object's runtime class.
 */
package com.cytavel.networking.http.core.aware;

import android.content.Context;

import androidx.annotation.NonNull;

import app.json.AppVersionUtil;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseParams;
import com.cytavel.networking.http.core.NetworkManager;

class AutoWireImpl {
    private final String version;

    public AutoWireImpl(Context context) {
        version = AppVersionUtil.getAppVersionName(context);
    }

    /**
     * getClass() returns the concrete subclass, so the annotation must sit on the class actually
     * instantiated. With no annotation, the action is left untouched.
     */
    public void applyActionValue(ActionAware actionAware) {
        ActionValue actionValue = actionAware.getClass().getAnnotation(ActionValue.class);
        if (actionValue != null) {
            actionAware.setAction(actionValue.value());
        }
    }

    public void applyVersion(VersionAware versionAware) {
        versionAware.setVersion(version);
    }

    public void applyTokenAware(TokenAware tokenAware) {
        NetworkManager.INSTANCE.getConfig().getConfig();
        throw null;
    }

    public void applyClientIdAware(ClientIdAware clientIdAware) {
        NetworkManager.INSTANCE.getConfig().getBaseUrl();
        throw null;
    }

    public void applyTicketAware(TicketAware ticketAware) {
        NetworkManager.INSTANCE.getConfig().getToken();
        throw null;
    }

    public void applySystemCodeAware(SystemCodeAware systemCodeAware) {
        NetworkManager.INSTANCE.getConfig().getConfig();
        throw null;
    }

    public void applyServiceAware(ServiceAware serviceAware) {
        NetworkManager.INSTANCE.getConfig().getConfig();
        throw null;
    }

    /**
     * Runs version first, then client id, action, service, system code, token and ticket, passing
     * the same object through a different interface at each step.
     */
    public void inject(@NonNull BaseParams baseParams) {
        applyVersion(baseParams);
        applyClientIdAware(baseParams);
        applyActionValue(baseParams);
        applyServiceAware(baseParams);
        applySystemCodeAware(baseParams);
        applyTokenAware(baseParams);
        applyTicketAware(baseParams);
    }
}
