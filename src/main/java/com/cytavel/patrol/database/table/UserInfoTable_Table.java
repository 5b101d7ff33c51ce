/*
 * Holds one typed DBFlow Property for each `user_info` column and turns column names back into
 * those properties. The adapter, query building and content-provider requests all use it, the last
 * through PROPERTY_CONVERTER. getAllColumnProperties keeps the same column order as the adapter's
 * INSERT statement.
 */
package com.cytavel.patrol.database.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class UserInfoTable_Table {
  /**
   * Lets a content provider turn a requested column name into a property; an unknown name throws
   * the same exception getProperty throws.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return UserInfoTable_Table.getProperty(name);
    }
  };

  public static final Property<String> origin_id = new Property<String>(UserInfoTable.class, "origin_id");

  public static final Property<String> user_name = new Property<String>(UserInfoTable.class, "user_name");

  public static final Property<String> userId = new Property<String>(UserInfoTable.class, "userId");

  /**
   * Integer matches the INTEGER column and the adapter's bindLong and getInt handling.
   */
  public static final Property<Integer> level = new Property<Integer>(UserInfoTable.class, "level");

  public static final Property<String> appTitle = new Property<String>(UserInfoTable.class, "appTitle");

  public static final Property<String> position = new Property<String>(UserInfoTable.class, "position");

  public static final Property<String> menuPermissions = new Property<String>(UserInfoTable.class, "menuPermissions");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on every call, so a caller that changes its copy does not affect other
    // callers.
    return new IProperty[]{origin_id,user_name,userId,level,appTitle,position,menuPermissions};
  }

  public static BaseProperty getProperty(String columnName) {
    // Names are quoted first, so both level and an already quoted `level` reach the same case. The
    // switch is case-sensitive, so "Level" falls through to default.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`origin_id`": {
        return origin_id;
      }
      case "`user_name`": {
        return user_name;
      }
      case "`userId`": {
        return userId;
      }
      case "`level`": {
        return level;
      }
      case "`appTitle`": {
        return appTitle;
      }
      case "`position`": {
        return position;
      }
      case "`menuPermissions`": {
        return menuPermissions;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
