/*
 * Column property constants for LocationInfoTable, used to build queries and to turn column names
 * back into properties. getProperty normalises a name with quoteIfNeeded and matches it against
 * the six backtick-quoted columns. Both the converter and the adapter resolve names through it.
 */
package com.cytavel.patrol.database.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify and instead use the extensions
 * mechanism provided by Flow. Adds references to individual columns, the properties class, and listing.
 */
public final class LocationInfoTable_Table {

  public static final Property<String> id = new Property<String>(LocationInfoTable.class, "id");

  public static final Property<String> user_guid = new Property<String>(LocationInfoTable.class, "user_guid");

  public static final Property<String> guid = new Property<String>(LocationInfoTable.class, "guid");

  public static final Property<Double> lat = new Property<Double>(LocationInfoTable.class, "lat");

  public static final Property<Double> lng = new Property<Double>(LocationInfoTable.class, "lng");

  public static final Property<Long> time = new Property<Long>(LocationInfoTable.class, "time");

  /**
   * Builds a fresh array on each call, in the insert column order, so a caller changing it affects
   * no one else.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,user_guid,guid,lat,lng,time};
  }

  /**
   * Lets content-provider code map a column name to its property through getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return getProperty(columnName);
    }
  };

  public static BaseProperty getProperty(String columnName) {
    // The name is quoted first, so lat and `lat` both become `lat` and return the lat property.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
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
        // Any other name, including a differently cased one, throws IllegalArgumentException
        // rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
