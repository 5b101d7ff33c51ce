/*
 * Marker role with no methods, typing the service wiring step.
 */
package com.cytavel.networking.http.core.aware;

public interface ServiceAware {
}
