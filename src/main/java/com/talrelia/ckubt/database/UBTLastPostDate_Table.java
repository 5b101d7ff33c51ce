/*
 * Holds the Property objects for the two columns of `lastPostDate` and resolves column names to
 * them. The adapter calls getAllColumnProperties and getProperty, and PROPERTY_CONVERTER exposes
 * the same lookup through the content provider interface.
 */
package com.talrelia.ckubt.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class UBTLastPostDate_Table {
  public static final Property<String> uuid = new Property<String>(UBTLastPostDate.class, "uuid");

  public static final Property<Date> lastpostdate = new Property<Date>(UBTLastPostDate.class, "lastpostdate");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, always in the order uuid then lastpostdate.
    return new IProperty[]{uuid,lastpostdate};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first means both "uuid" and "`uuid`" reach the backticked case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`uuid`": {
        return uuid;
      }
      case "`lastpostdate`": {
        return lastpostdate;
      }
      default: {
        // Any other name, such as a column of a different table, throws.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Adapts getProperty to BaseContentProvider, so unknown names throw here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };
}
