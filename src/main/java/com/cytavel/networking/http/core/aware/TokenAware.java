/*
 * Marker role with no methods, typing the token wiring step.
 */
package com.cytavel.networking.http.core.aware;

public interface TokenAware {
}
