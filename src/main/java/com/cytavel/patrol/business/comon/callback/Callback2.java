/*
 * Empty interface that declares no callback methods at all.
 */
package com.cytavel.patrol.business.comon.callback;

public interface Callback2 {
}
