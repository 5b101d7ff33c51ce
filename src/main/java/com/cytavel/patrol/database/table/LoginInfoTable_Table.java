/*
 * Holds the typed column properties of the `login_info` table and resolves column names to them,
 * for LoginInfoTable_Adapter and, through PROPERTY_CONVERTER, for DBFlow's BaseContentProvider.
 */
package com.cytavel.patrol.database.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class LoginInfoTable_Table {
    /**
     * Lets a content provider turn an element name into a column property by delegating to
     * getProperty, so unknown names throw here too.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public com.raizlabs.android.dbflow.sql.language.property.IProperty fromName(String elementName) {
            return LoginInfoTable_Table.getProperty(elementName);
        }
    };
    public static final Property<String> userid = new Property<String>(LoginInfoTable.class, "userid");

    public static final Property<String> token = new Property<String>(LoginInfoTable.class, "token");

    public static final Property<String> key = new Property<String>(LoginInfoTable.class, "key");

    public static final Property<String> mobile = new Property<String>(LoginInfoTable.class, "mobile");

    /**
     * Returns a new array on each call, in the same order as the INSERT column list.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{
                userid, token, key, mobile};
    }

    /**
     * quoteIfNeeded wraps a bare name in backticks, so both "token" and "`token`" reach the
     * `token` case. The match is case-sensitive: "UserId" becomes "`UserId`", matches no case, and
     * throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`userid`": {
                return userid;
            }
            case "`token`": {
                return token;
            }
            case "`key`": {
                return key;
            }
            case "`mobile`": {
                return mobile;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
