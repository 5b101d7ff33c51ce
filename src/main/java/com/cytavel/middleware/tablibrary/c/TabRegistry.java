/*
 * Marker interface with no methods, implemented by TabManager.
 */
package com.cytavel.middleware.tablibrary.c;

public interface TabRegistry {
}
