// Stand-in for DBFlow 3's @NotNull marker (the tree puts it on a parameter).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotNull {
}
