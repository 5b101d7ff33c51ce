/*
 * Marker role with no methods, typing the system code wiring step.
 */
package com.cytavel.networking.http.core.aware;

public interface SystemCodeAware {
}
