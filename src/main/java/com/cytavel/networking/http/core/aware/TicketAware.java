/*
 * Marker role with no methods, typing the ticket wiring step.
 */
package com.cytavel.networking.http.core.aware;

public interface TicketAware {
}
