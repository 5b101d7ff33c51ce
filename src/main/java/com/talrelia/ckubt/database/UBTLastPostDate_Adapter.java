/*
 * Maps UBTLastPostDate objects to and from the SQLite table `lastPostDate` for the DBFlow
 * ModelAdapter framework. The table has a text uuid primary key and an integer lastpostdate
 * column. Writes go through bindToInsertValues or bindToInsertStatement, which turn the Date into
 * a long through the shared DateConverter. Reads go through loadFromCursor, which turns that long
 * back into a Date. Column properties and name lookup are delegated to UBTLastPostDate_Table, and
 * exists counts the rows matched by the uuid clause that getPrimaryConditionClause builds.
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

public final class UBTLastPostDate_Adapter extends ModelAdapter<UBTLastPostDate> {
  /**
   * Looked up once in the constructor from the holder's converter registered for Date, and reused
   * by every bind and load; the cast requires that converter to be a DateConverter.
   */
  private final DateConverter dateConverter;

  public UBTLastPostDate_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<UBTLastPostDate> getModelClass() {
    return UBTLastPostDate.class;
  }

  @Override
  public final String getTableName() {
    return "`lastPostDate`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return UBTLastPostDate_Table.getAllColumnProperties();
  }

  @Override
  public final UBTLastPostDate newInstance() {
    return new UBTLastPostDate();
  }

  @Override
  public final BaseProperty getProperty(String fieldName) {
    return UBTLastPostDate_Table.getProperty(fieldName);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UBTLastPostDate model) {
    // uuid is the table's only key column, so this clause alone identifies a row for exists and
    // for DBFlow's update and delete.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(UBTLastPostDate_Table.uuid.eq(model.getUuid()));
    return clause;
  }

  @Override
  public final void bindToContentValues(ContentValues values, UBTLastPostDate model) {
    // Update binding reuses insert binding, so both paths write the same two columns with the same
    // null handling.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UBTLastPostDate model) {
    // Offset 0 puts uuid at parameter 1 and lastpostdate at 2, matching the (?,?) order in the
    // insert queries.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UBTLastPostDate model) {
    if (model.getUuid() != null) {
      values.put(UBTLastPostDate_Table.uuid.getCursorKey(), model.getUuid());
    } else {
      // A null uuid is stored as SQL NULL rather than leaving the key out of the values.
      values.putNull(UBTLastPostDate_Table.uuid.getCursorKey());
    }

    // A null Date stays null and is stored as SQL NULL; otherwise the converter yields the stored
    // long.
    Long Long_lastpostdate = null;
    if (model.getLastPostDate() != null) {
      Long_lastpostdate = dateConverter.getDBValue(model.getLastPostDate());
    }
    if (Long_lastpostdate != null) {
      values.put(UBTLastPostDate_Table.lastpostdate.getCursorKey(), Long_lastpostdate);
    } else {
      values.putNull(UBTLastPostDate_Table.lastpostdate.getCursorKey());
    }
  }

  /**
   * Statement parameters are 1-based and shifted by start; with start 2, uuid binds to 3 and
   * lastpostdate to 4.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UBTLastPostDate model,
      int start) {
    if (model.getUuid() != null) {
      statement.bindString(1 + start, model.getUuid());
    } else {
      statement.bindNull(1 + start);
    }

    Long Long_lastpostdate = null;
    if (model.getLastPostDate() != null) {
      Long_lastpostdate = dateConverter.getDBValue(model.getLastPostDate());
    }
    if (Long_lastpostdate != null) {
      statement.bindLong(2 + start, Long_lastpostdate);
    } else {
      statement.bindNull(2 + start);
    }
  }

  @Override
  public final boolean exists(UBTLastPostDate model, DatabaseWrapper wrapper) {
    // Runs a COUNT over rows whose uuid equals the model's; because uuid is the primary key, a
    // true result means one matching row.
    return new Select(Method.count())
        .from(UBTLastPostDate.class)
        .where(getPrimaryConditionClause(model))
        .count(wrapper) > 0;
  }

  @Override
  public final String getCreationQuery() {
    // uuid is the primary key, so a plain INSERT of a uuid already present violates the key
    // constraint.
    return "CREATE TABLE IF NOT EXISTS `lastPostDate`(`uuid` TEXT,`lastpostdate` INTEGER, PRIMARY KEY(`uuid`));";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Column order here must stay in step with the parameter offsets in bindToInsertStatement.
    return "INSERT INTO `lastPostDate`(`uuid`,`lastpostdate`) VALUES (?,?)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UBTLastPostDate model) {
    // Columns are found by name, and -1 means the cursor lacks the column; a missing column or a
    // NULL value both set the field to null instead of throwing.
    int index_uuid = cursor.getColumnIndex("uuid");
    if (index_uuid != -1 && !cursor.isNull(index_uuid)) {
      model.setUuid(cursor.getString(index_uuid));
    } else {
      model.setUuid(null);
    }

    int index_lastpostdate = cursor.getColumnIndex("lastpostdate");
    if (index_lastpostdate != -1 && !cursor.isNull(index_lastpostdate)) {
      // Reverses the write path, turning the stored long back into a Date.
      model.setLastPostDate(dateConverter.getModelValue(cursor.getLong(index_lastpostdate)));
    } else {
      model.setLastPostDate(null);
    }
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `lastPostDate`(`uuid`,`lastpostdate`) VALUES (?,?)";
  }
}
