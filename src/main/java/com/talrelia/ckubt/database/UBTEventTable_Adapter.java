/*
 * Maps UBTEventTable to the DBFlow events table. It supplies the creation SQL and two insert
 * statements, one with the id and one without, and binds model fields to statements and
 * ContentValues. It also rebuilds models from cursors and identifies rows by the auto-incremented
 * uuid. Dates pass through a DateConverter in both directions.
 */
package com.talrelia.ckubt.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public final class UBTEventTable_Adapter extends ModelAdapter<UBTEventTable> {
  /**
   * Fetched from the holder for Date and used to turn logTime into a long and back. The cast
   * expects the registered Date converter to be a DateConverter.
   */
  private final DateConverter global_typeConverterDateConverter;

  public UBTEventTable_Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<UBTEventTable> getModelClass() {
    return UBTEventTable.class;
  }

  @Override
  public final String getTableName() {
    return "`events`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return UBTEventTable_Table.getAllColumnProperties();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "uuid";
  }

  @Override
  public final String getCreationQuery() {
    // Column order here matches the property array in UBTEventTable_Table and the insert queries
    // below.
    return "CREATE TABLE IF NOT EXISTS `events`(`uuid` INTEGER PRIMARY KEY AUTOINCREMENT,`logLevel` TEXT,`log` TEXT,`logTime` INTEGER,`ubtType` INTEGER);";
  }

  /**
   * Binds the four non-id columns at start+1 to start+4. With start 0 they fill the four
   * placeholders of getInsertStatementQuery; bindToStatement passes 1, so uuid takes slot 1 and
   * these take slots 2 to 5 of getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UBTEventTable model,
      int start) {
    if (model.getLogLevel() != null) {
      statement.bindString(start + 1, model.getLogLevel());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getLog() != null) {
      statement.bindString(start + 2, model.getLog());
    } else {
      statement.bindNull(start + 2);
    }
    // A null Date binds NULL; otherwise the converter supplies the long value.
    Long refLogTime = null;
    if (model.getLogTime() != null) {
      refLogTime = global_typeConverterDateConverter.getDBValue(model.getLogTime());
    }
    if (refLogTime != null) {
      statement.bindLong(start + 3, refLogTime);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.getUbtType());
  }

  @Override
  public final void bindToContentValues(ContentValues values, UBTEventTable model) {
    // Only this path writes uuid. bindToInsertValues leaves it out so the database assigns one on
    // insert.
    values.put(UBTEventTable_Table.uuid.getCursorKey(), model.getUuid());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UBTEventTable model) {
    if (model.getLogLevel() != null) {
      values.put(UBTEventTable_Table.logLevel.getCursorKey(), model.getLogLevel());
    } else {
      values.putNull( UBTEventTable_Table.logLevel.getCursorKey());
    }
    if (model.getLog() != null) {
      values.put(UBTEventTable_Table.log.getCursorKey(), model.getLog());
    } else {
      values.putNull( UBTEventTable_Table.log.getCursorKey());
    }
    Long refLogTime = null;
    if (model.getLogTime() != null) {
      refLogTime = global_typeConverterDateConverter.getDBValue(model.getLogTime());
    }
    if (refLogTime != null) {
      values.put(UBTEventTable_Table.logTime.getCursorKey(), refLogTime);
    } else {
      values.putNull( UBTEventTable_Table.logTime.getCursorKey());
    }
    values.put(UBTEventTable_Table.ubtType.getCursorKey(), model.getUbtType());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UBTEventTable model) {
    statement.bindLong(1, model.getUuid());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final boolean exists(UBTEventTable model, DatabaseWrapper wrapper) {
    // A uuid of 0 or less short-circuits to false without querying. Otherwise a COUNT query on the
    // primary key decides.
    return model.getUuid() > 0 && new Select(Method.count()).from(UBTEventTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final UBTEventTable newInstance() {
    return new UBTEventTable();
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UBTEventTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(UBTEventTable_Table.uuid.eq(model.getUuid()));
    return clause;
  }

  @Override
  public final Number getAutoIncrementingId(UBTEventTable model) {
    return model.getUuid();
  }

  @Override
  public final void updateAutoIncrement(UBTEventTable model, Number id) {
    // Stores the row id generated by an insert. intValue keeps only the low 32 bits, so an id
    // above Integer.MAX_VALUE would not round-trip.
    model.setUuid(id.intValue());
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return UBTEventTable_Table.getProperty(columnName);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This has five placeholders including uuid, while the insert query below has four and lets
    // AUTOINCREMENT pick the id.
    return "INSERT INTO `events`(`uuid`,`logLevel`,`log`,`logTime`,`ubtType`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `events`(`logLevel`,`log`,`logTime`,`ubtType`) VALUES (?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UBTEventTable model) {
    // A column that is missing (index -1) or NULL gets 0 or null, so cursors that select only some
    // columns still load.
    int index_uuid = cursor.getColumnIndex("uuid");
    if(index_uuid != -1 && !cursor.isNull(index_uuid)) {
      model.setUuid(cursor.getInt(index_uuid));
    } else {
      model.setUuid(0);
    }
    int index_logLevel = cursor.getColumnIndex("logLevel");
    if(index_logLevel != -1 && !cursor.isNull(index_logLevel)) {
      model.setLogLevel(cursor.getString(index_logLevel));
    } else {
      model.setLogLevel(null);
    }
    int index_log = cursor.getColumnIndex("log");
    if(index_log != -1 && !cursor.isNull(index_log)) {
      model.setLog(cursor.getString(index_log));
    } else {
      model.setLog(null);
    }
    int index_logTime = cursor.getColumnIndex("logTime");
    if(index_logTime != -1 && !cursor.isNull(index_logTime)) {
      // Converts the stored long back to a Date through the same converter used on insert.
      model.setLogTime(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_logTime)));
    } else {
      model.setLogTime(null);
    }
    int index_ubtType = cursor.getColumnIndex("ubtType");
    if(index_ubtType != -1 && !cursor.isNull(index_ubtType)) {
      model.setUbtType(cursor.getInt(index_ubtType));
    } else {
      model.setUbtType(0);
    }
  }
}
