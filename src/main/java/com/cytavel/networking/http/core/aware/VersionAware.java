/*
 * Role for objects that accept the app version string during wiring.
 */
package com.cytavel.networking.http.core.aware;

public interface VersionAware {

    void setVersion(String version);
}
