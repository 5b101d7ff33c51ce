// Stand-in for DBFlow 3's @Database: names a database and its version; the runtime reads these
// from the database definition the holder registers, not from the annotation.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {
    String name();

    int version();
}
