/*
 * Declares one typed property per events column for building queries, and resolves a column name
 * back to its property for DBFlow's content provider and the adapter.
 */
package com.talrelia.ckubt.database;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class UBTEventTable_Table {
  /**
   * Delegates to getProperty, so unknown names throw there as well.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return UBTEventTable_Table.getProperty(propertyName);
    }
  };

  public static final IntProperty uuid = new IntProperty(UBTEventTable.class, "uuid");

  public static final Property<String> logLevel = new Property<String>(UBTEventTable.class, "logLevel");

  public static final Property<String> log = new Property<String>(UBTEventTable.class, "log");

  public static final Property<Date> logTime = new Property<Date>(UBTEventTable.class, "logTime");

  public static final IntProperty ubtType = new IntProperty(UBTEventTable.class, "ubtType");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is returned on each call, listing the columns in the same order as the creation
    // query.
    return new IProperty[]{uuid,logLevel,log,logTime,ubtType};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded brings the name to the backticked form the cases use, so both uuid and `uuid`
    // match. Any other name throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`uuid`":
        return uuid;
      case "`logLevel`":
        return logLevel;
      case "`log`":
        return log;
      case "`logTime`":
        return logTime;
      case "`ubtType`":
        return ubtType;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
  }
}
