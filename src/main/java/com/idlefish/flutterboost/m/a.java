/*
 * Declares one method that takes a c_2 and returns an e_2.
 */
package com.idlefish.flutterboost.m;

public interface a {
			e_2 a(c_2 container);
}
