// Stand-in for DBFlow 3's @Migration: marks a migration with the version it upgrades to; the
// database definition registers it under that version.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Migration {
    int version();

    Class<?> database();
}
