/*
 * Runtime field annotation carrying the parameter types used to locate a method through
 * reflection.
 */
package com.cytavel.patrol.reflex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 反射定位到方法
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RMethodParameterTypes {
    Class<?>[] value();
}
