/*
 * Marker role with no methods, typing the client id wiring step.
 */
package com.cytavel.networking.http.core.aware;

public interface ClientIdAware {
}
