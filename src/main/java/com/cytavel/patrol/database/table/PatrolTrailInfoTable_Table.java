/*
 * Declares the typed column properties of `patrol_trail_info`: String for id, user_guid and guid,
 * Double for lat and lng, and Long for time. It resolves column names to these properties for
 * PatrolTrailInfoTable_Adapter and, through PROPERTY_CONVERTER, for DBFlow's BaseContentProvider.
 */
package com.cytavel.patrol.database.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class PatrolTrailInfoTable_Table {
    /**
     * Turns a content-provider element name into a column property by delegating to getProperty,
     * so unknown names throw here as well.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public com.raizlabs.android.dbflow.sql.language.property.IProperty fromName(String elementName) {
            return PatrolTrailInfoTable_Table.getProperty(elementName);
        }
    };
    public static final Property<String> id = new Property<String>(PatrolTrailInfoTable.class, "id");

    public static final Property<String> user_guid = new Property<String>(PatrolTrailInfoTable.class, "user_guid");

    public static final Property<String> guid = new Property<String>(PatrolTrailInfoTable.class, "guid");

    /**
     * Typed as Double so that conditions built on it take double values, matching the REAL column.
     */
    public static final Property<Double> lat = new Property<Double>(PatrolTrailInfoTable.class, "lat");

    public static final Property<Double> lng = new Property<Double>(PatrolTrailInfoTable.class, "lng");

    /**
     * Long matches the INTEGER time column and the adapter's bindLong and getLong calls.
     */
    public static final Property<Long> time = new Property<Long>(PatrolTrailInfoTable.class, "time");

    /**
     * Returns a new array on each call, in the INSERT column order id, user_guid, guid, lat, lng,
     * time.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{
                id, user_guid, guid, lat, lng, time};
    }

    /**
     * quoteIfNeeded adds backticks to a bare name, so "lat" becomes "`lat`" and returns lat, and
     * an already quoted "`lat`" is matched the same way. Matching is case-sensitive, so "Lat"
     * becomes "`Lat`", falls to the default case and throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`user_guid`": {
                return user_guid;
            }
            case "`guid`": {
                return guid;
            }
            case "`lat`": {
                return lat;
            }
            case "`lng`": {
                return lng;
            }
            case "`time`": {
                return time;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
