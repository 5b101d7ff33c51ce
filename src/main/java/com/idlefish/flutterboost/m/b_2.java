/*
 * Extends e_2 with accessors returning a String, a c_2 and an int.
 */
package com.idlefish.flutterboost.m;

public interface b_2 extends e_2{
			String b();
			c_2 c();
			int e();
}
