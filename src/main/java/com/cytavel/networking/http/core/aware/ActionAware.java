/*
 * Role for objects that accept an action string during wiring.
 */
package com.cytavel.networking.http.core.aware;

public interface ActionAware {
    void setAction(String action);

}
