/*
 * DBFlow model adapter mapping LocationInfoTable objects to the location_remark_info table, with
 * columns id, user_guid, guid, lat, lng and time. Writes go through bindToInsertStatement or
 * bindToInsertValues, reads go through loadFromCursor, and existence checks count rows matching
 * the id primary key. Column lookup and property lists are delegated to LocationInfoTable_Table.
 * The column order is the same across the insert SQL, the binding positions and the property
 * array, so a change to one must be made in all.
 */
package com.cytavel.patrol.database.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify and instead use the extensions
 * mechanism provided by Flow.
 */
public final class LocationInfoTable_Adapter extends ModelAdapter<LocationInfoTable> {

  /**
   * The holder argument is unused; only the database definition is passed to the superclass.
   */
  public LocationInfoTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LocationInfoTable> getModelClass() {
    return LocationInfoTable.class;
  }

  @Override
  public final String getTableName() {
    return "`location_remark_info`";
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return LocationInfoTable_Table.getProperty(columnName);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, LocationInfoTable model) {
    // Plain binding reuses insert binding with offset 0, so every statement shares the insert
    // column order.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LocationInfoTable model,
      int start) {
    // Placeholders are 1-based and shifted by start. With start 0, id binds to 1 and time to 6;
    // with start 2, they bind to 3 and 8. A null field is bound as NULL, so every placeholder
    // always receives a value.
    if (model.getId() != null) {
      statement.bindString(1 + start, model.getId());
    } else {
      statement.bindNull(1 + start);
    }
    if (model.getUserGuid() != null) {
      statement.bindString(2 + start, model.getUserGuid());
    } else {
      statement.bindNull(2 + start);
    }
    if (model.getGuid() != null) {
      statement.bindString(3 + start, model.getGuid());
    } else {
      statement.bindNull(3 + start);
    }
    // Lat, lng and time are boxed, so the null check must come before the value is unboxed into
    // bindDouble or bindLong, which would otherwise throw a NullPointerException.
    if (model.getLat() != null) {
      statement.bindDouble(4 + start, model.getLat());
    } else {
      statement.bindNull(4 + start);
    }
    if (model.getLng() != null) {
      statement.bindDouble(5 + start, model.getLng());
    } else {
      statement.bindNull(5 + start);
    }
    if (model.getTime() != null) {
      statement.bindLong(6 + start, model.getTime());
    } else {
      statement.bindNull(6 + start);
    }
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, LocationInfoTable model) {
    // The ContentValues path delegates to the insert path, so both produce the same six keys.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LocationInfoTable model) {
    // Keys come from each property's cursor key. A null field gets putNull, so all six columns are
    // always present in the values.
    if (model.getId() != null) {
      values.put(LocationInfoTable_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(LocationInfoTable_Table.id.getCursorKey());
    }
    if (model.getUserGuid() != null) {
      values.put(LocationInfoTable_Table.user_guid.getCursorKey(), model.getUserGuid());
    } else {
      values.putNull(LocationInfoTable_Table.user_guid.getCursorKey());
    }
    if (model.getGuid() != null) {
      values.put(LocationInfoTable_Table.guid.getCursorKey(), model.getGuid());
    } else {
      values.putNull(LocationInfoTable_Table.guid.getCursorKey());
    }
    if (model.getLat() != null) {
      values.put(LocationInfoTable_Table.lat.getCursorKey(), model.getLat());
    } else {
      values.putNull(LocationInfoTable_Table.lat.getCursorKey());
    }
    if (model.getLng() != null) {
      values.put(LocationInfoTable_Table.lng.getCursorKey(), model.getLng());
    } else {
      values.putNull(LocationInfoTable_Table.lng.getCursorKey());
    }
    if (model.getTime() != null) {
      values.put(LocationInfoTable_Table.time.getCursorKey(), model.getTime());
    } else {
      values.putNull(LocationInfoTable_Table.time.getCursorKey());
    }
  }

  @Override
  public final void loadFromCursor(Cursor cursor, LocationInfoTable model) {
    // Columns are found by name, so any column order works. An index of -1 (column absent) or an
    // SQL NULL sets the field to null, replacing whatever the model held before.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
    int index_userGuid = cursor.getColumnIndex("user_guid");
    if (index_userGuid != -1 && !cursor.isNull(index_userGuid)) {
      model.setUserGuid(cursor.getString(index_userGuid));
    } else {
      model.setUserGuid(null);
    }
    int index_guid = cursor.getColumnIndex("guid");
    if (index_guid != -1 && !cursor.isNull(index_guid)) {
      model.setGuid(cursor.getString(index_guid));
    } else {
      model.setGuid(null);
    }
    int index_lat = cursor.getColumnIndex("lat");
    if (index_lat != -1 && !cursor.isNull(index_lat)) {
      model.setLat(cursor.getDouble(index_lat));
    } else {
      model.setLat(null);
    }
    int index_lng = cursor.getColumnIndex("lng");
    if (index_lng != -1 && !cursor.isNull(index_lng)) {
      model.setLng(cursor.getDouble(index_lng));
    } else {
      model.setLng(null);
    }
    int index_time = cursor.getColumnIndex("time");
    if (index_time != -1 && !cursor.isNull(index_time)) {
      model.setTime(cursor.getLong(index_time));
    } else {
      model.setTime(null);
    }
  }

  @Override
  public final boolean exists(LocationInfoTable model, DatabaseWrapper wrapper) {
    // Counts the rows matching the id clause; any count above zero means the model is already
    // stored.
    return new Select(Method.count()).from(LocationInfoTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(LocationInfoTable model) {
    // Only id forms the condition, matching PRIMARY KEY(`id`) in the creation query.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(LocationInfoTable_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return LocationInfoTable_Table.getAllColumnProperties();
  }

  @Override
  public final String getCreationQuery() {
    // id is a TEXT primary key; lat and lng are REAL and time is INTEGER, matching bindDouble and
    // bindLong.
    return "CREATE TABLE IF NOT EXISTS `location_remark_info`(`id` TEXT,`user_guid` TEXT,`guid` TEXT,`lat` REAL,`lng` REAL,`time` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `location_remark_info`(`id`,`user_guid`,`guid`,`lat`,`lng`,`time`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Identical to the insert query, so compiled and plain inserts bind the same six placeholders.
    return "INSERT INTO `location_remark_info`(`id`,`user_guid`,`guid`,`lat`,`lng`,`time`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final LocationInfoTable newInstance() {
    // Returns a new empty model for loadFromCursor to fill.
    return new LocationInfoTable();
  }
}
