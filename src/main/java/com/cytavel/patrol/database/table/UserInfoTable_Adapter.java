/*
 * Maps UserInfoTable objects to and from the `user_info` SQLite table for DBFlow. It writes the
 * seven fields into ContentValues or into the positional arguments of a prepared INSERT, reads
 * them back from a Cursor, and supplies the CREATE TABLE and INSERT text. The column order is
 * shared by the INSERT text, the bind indexes 1 to 7 and UserInfoTable_Table's property array, so
 * a column that is added or moved must change in all three places. Rows are identified by
 * origin_id alone, and both exists and the primary-key condition use that column.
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

public final class UserInfoTable_Adapter extends ModelAdapter<UserInfoTable> {
  /**
   * Only the definition is passed up to ModelAdapter; the holder argument is not kept by this
   * constructor.
   */
  public UserInfoTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public Class<UserInfoTable> getModelClass() {
    return UserInfoTable.class;
  }

  @Override
  public String getTableName() {
    // The backticks are part of the returned name so it can go into SQL as it is, matching the
    // quoted name in the creation query.
    return "`user_info`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return UserInfoTable_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToContentValues(ContentValues values, UserInfoTable model) {
    // ContentValues built for any purpose get exactly the same seven columns as an insert,
    // origin_id included.
    bindToInsertValues(values, model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, UserInfoTable model) {
    // A null field is written as an explicit SQL NULL through putNull rather than left out, so
    // values holds a key for every one of the seven columns.
    if (model.getOriginId() != null) {
      values.put(UserInfoTable_Table.origin_id.getCursorKey(), model.getOriginId());
    } else {
      values.putNull(UserInfoTable_Table.origin_id.getCursorKey());
    }
    if (model.getUserName() != null) {
      values.put(UserInfoTable_Table.user_name.getCursorKey(), model.getUserName());
    } else {
      values.putNull(UserInfoTable_Table.user_name.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(UserInfoTable_Table.userId.getCursorKey(), model.getUserId());
    } else {
      values.putNull(UserInfoTable_Table.userId.getCursorKey());
    }
    // level is a boxed Integer, so it needs the same null check as the String fields before it is
    // put.
    if (model.getLevel() != null) {
      values.put(UserInfoTable_Table.level.getCursorKey(), model.getLevel());
    } else {
      values.putNull(UserInfoTable_Table.level.getCursorKey());
    }
    if (model.getAppTitle() != null) {
      values.put(UserInfoTable_Table.appTitle.getCursorKey(), model.getAppTitle());
    } else {
      values.putNull(UserInfoTable_Table.appTitle.getCursorKey());
    }
    if (model.getPosition() != null) {
      values.put(UserInfoTable_Table.position.getCursorKey(), model.getPosition());
    } else {
      values.putNull(UserInfoTable_Table.position.getCursorKey());
    }
    if (model.getMenuPermissions() != null) {
      values.put(UserInfoTable_Table.menuPermissions.getCursorKey(), model.getMenuPermissions());
    } else {
      values.putNull(UserInfoTable_Table.menuPermissions.getCursorKey());
    }
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, UserInfoTable model) {
    // An offset of 0 puts origin_id at parameter 1, because statement parameters start at 1.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, UserInfoTable model, int start) {
    // Index n + start follows the column order of getInsertStatementQuery. With start 0, level
    // binds to the fourth ?; with start 2, level binds to index 6, leaving the earlier slots for
    // the caller's own parameters.
    if (model.getOriginId() != null) {
      statement.bindString(1 + start, model.getOriginId());
    } else {
      statement.bindNull(1 + start);
    }
    if (model.getUserName() != null) {
      statement.bindString(2 + start, model.getUserName());
    } else {
      statement.bindNull(2 + start);
    }
    if (model.getUserId() != null) {
      statement.bindString(3 + start, model.getUserId());
    } else {
      statement.bindNull(3 + start);
    }
    if (model.getLevel() != null) {
      // bindLong widens the Integer. Auto-unboxing here cannot fail only because of the null check
      // above it.
      statement.bindLong(4 + start, model.getLevel());
    } else {
      statement.bindNull(4 + start);
    }
    if (model.getAppTitle() != null) {
      statement.bindString(5 + start, model.getAppTitle());
    } else {
      statement.bindNull(5 + start);
    }
    if (model.getPosition() != null) {
      statement.bindString(6 + start, model.getPosition());
    } else {
      statement.bindNull(6 + start);
    }
    if (model.getMenuPermissions() != null) {
      statement.bindString(7 + start, model.getMenuPermissions());
    } else {
      statement.bindNull(7 + start);
    }
  }

  @Override
  public final boolean exists(UserInfoTable model, DatabaseWrapper wrapper) {
    // Counts the rows whose origin_id matches the model's; any count above zero means the row
    // exists.
    return new Select(Method.count()).from(UserInfoTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UserInfoTable model) {
    ConditionGroup clause = ConditionGroup.clause();
    // origin_id is the only key column, matching PRIMARY KEY(`origin_id`) in the creation query.
    clause.and(UserInfoTable_Table.origin_id.eq(model.getOriginId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run when the table is already there without raising an error, but it
    // leaves an existing table's columns unchanged.
    return "CREATE TABLE IF NOT EXISTS `user_info`(`origin_id` TEXT,`user_name` TEXT,`userId` TEXT,`level` INTEGER,`appTitle` TEXT,`position` TEXT,`menuPermissions` TEXT, PRIMARY KEY(`origin_id`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `user_info`(`origin_id`,`user_name`,`userId`,`level`,`appTitle`,`position`,`menuPermissions`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The text is the same as the insert query, so the compiled statement takes the same seven
    // parameters in the same order as bindToInsertStatement.
    return "INSERT INTO `user_info`(`origin_id`,`user_name`,`userId`,`level`,`appTitle`,`position`,`menuPermissions`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UserInfoTable model) {
    // Columns are looked up by name, so the cursor may come from a projection that lacks some of
    // them. A missing column (index -1) and a NULL value both set the field to null, overwriting
    // whatever the model held before.
    final int index_origin_id = cursor.getColumnIndex("origin_id");
    if (index_origin_id != -1 && !cursor.isNull(index_origin_id)) {
      model.setOriginId(cursor.getString(index_origin_id));
    } else {
      model.setOriginId(null);
    }
    final int index_user_name = cursor.getColumnIndex("user_name");
    if (index_user_name != -1 && !cursor.isNull(index_user_name)) {
      model.setUserName(cursor.getString(index_user_name));
    } else {
      model.setUserName(null);
    }
    final int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.setUserId(cursor.getString(index_userId));
    } else {
      model.setUserId(null);
    }
    final int index_level = cursor.getColumnIndex("level");
    if (index_level != -1 && !cursor.isNull(index_level)) {
      // Read as an int and boxed for the Integer setter; this is the counterpart of bindLong on
      // write.
      model.setLevel(cursor.getInt(index_level));
    } else {
      model.setLevel(null);
    }
    final int index_appTitle = cursor.getColumnIndex("appTitle");
    if (index_appTitle != -1 && !cursor.isNull(index_appTitle)) {
      model.setAppTitle(cursor.getString(index_appTitle));
    } else {
      model.setAppTitle(null);
    }
    final int index_position = cursor.getColumnIndex("position");
    if (index_position != -1 && !cursor.isNull(index_position)) {
      model.setPosition(cursor.getString(index_position));
    } else {
      model.setPosition(null);
    }
    final int index_menuPermissions = cursor.getColumnIndex("menuPermissions");
    if (index_menuPermissions != -1 && !cursor.isNull(index_menuPermissions)) {
      model.setMenuPermissions(cursor.getString(index_menuPermissions));
    } else {
      model.setMenuPermissions(null);
    }
  }

  @Override
  public final UserInfoTable newInstance() {
    // Relies on UserInfoTable's no-argument constructor; the fields hold only what that
    // constructor sets until loadFromCursor fills them.
    return new UserInfoTable();
  }

  @Override
  public BaseProperty getProperty(String propertyName) {
    // Delegates the name-to-column lookup, so an unknown name throws the IllegalArgumentException
    // raised in UserInfoTable_Table.
    return UserInfoTable_Table.getProperty(propertyName);
  }
}
