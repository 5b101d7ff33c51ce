/*
 * Interface whose single method t returns a value of a type extending b_2.
 */
package com.zhpan.bannerview.h;

public interface a<VH extends b_2> {
    VH t();
}
