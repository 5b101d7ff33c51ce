// Stand-in for DBFlow 3's SQLiteType: the column types a migration can add.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER, REAL, TEXT, BLOB
}
