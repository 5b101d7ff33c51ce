/*
 * DBFlow model adapter that maps ServerInfoRecord to the server_info table. It supplies the table
 * name and SQL, binds a record's seven fields to insert statements and ContentValues, reads them
 * back from a Cursor, and builds the two-column primary-key clause that exists uses. Every mapping
 * uses one fixed column order: modulePackageName, tag, defaultServerUrl, apiServerUrl,
 * authServerUrl, tcpServer, tcpPort. This order matches ServerInfoTable.allColumns and the insert
 * query's placeholders.
 */
package env.db.model;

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

public final class ServerInfoAdapter extends ModelAdapter<ServerInfoRecord> {
  public ServerInfoAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ServerInfoRecord> getModelClass() {
    return ServerInfoRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`server_info`";
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ServerInfoRecord model) {
    // A row is identified by modulePackageName and tag together, matching the composite PRIMARY
    // KEY in getCreationQuery.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ServerInfoTable.modulePackageName.eq(model.getModulePackageName()));
    clause.and(ServerInfoTable.tag.eq(model.getTag()));
    return clause;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, ServerInfoRecord model) {
    // Update values use the same bindings as inserts, so both write all seven columns, including
    // the key columns.
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ServerInfoRecord model) {
    // getColumnIndex returns -1 when the cursor lacks the column. A missing or NULL column sets
    // the field to null, so a reused model keeps no stale value.
    int index_modulePackageName = cursor.getColumnIndex("modulePackageName");
    if (index_modulePackageName != -1 && !cursor.isNull(index_modulePackageName)) {
      model.setModulePackageName(cursor.getString(index_modulePackageName));
    } else {
      model.setModulePackageName(null);
    }
    int index_tag = cursor.getColumnIndex("tag");
    if (index_tag != -1 && !cursor.isNull(index_tag)) {
      model.setTag(cursor.getString(index_tag));
    } else {
      model.setTag(null);
    }
    int index_defaultServerUrl = cursor.getColumnIndex("defaultServerUrl");
    if (index_defaultServerUrl != -1 && !cursor.isNull(index_defaultServerUrl)) {
      model.setDefaultServerUrl(cursor.getString(index_defaultServerUrl));
    } else {
      model.setDefaultServerUrl(null);
    }
    int index_apiServerUrl = cursor.getColumnIndex("apiServerUrl");
    if (index_apiServerUrl != -1 && !cursor.isNull(index_apiServerUrl)) {
      model.setApiServerUrl(cursor.getString(index_apiServerUrl));
    } else {
      model.setApiServerUrl(null);
    }
    int index_authServerUrl = cursor.getColumnIndex("authServerUrl");
    if (index_authServerUrl != -1 && !cursor.isNull(index_authServerUrl)) {
      model.setAuthServerUrl(cursor.getString(index_authServerUrl));
    } else {
      model.setAuthServerUrl(null);
    }
    int index_tcpServer = cursor.getColumnIndex("tcpServer");
    if (index_tcpServer != -1 && !cursor.isNull(index_tcpServer)) {
      model.setTcpServer(cursor.getString(index_tcpServer));
    } else {
      model.setTcpServer(null);
    }
    int index_tcpPort = cursor.getColumnIndex("tcpPort");
    // tcpPort is a primitive int, so a missing or NULL column becomes 0 rather than null.
    if (index_tcpPort != -1 && !cursor.isNull(index_tcpPort)) {
      model.setTcpPort(cursor.getInt(index_tcpPort));
    } else {
      model.setTcpPort(0);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ServerInfoRecord model) {
    // Offset 0 makes the seven values fill placeholders 1 through 7.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ServerInfoRecord model,
      int start) {
    // SQLite parameters are 1-based, and start shifts them; for example, start 7 binds
    // modulePackageName at 8 and tcpPort at 14.
    if (model.getModulePackageName() != null) {
      statement.bindString(1 + start, model.getModulePackageName());
    } else {
      statement.bindNull(1 + start);
    }
    if (model.getTag() != null) {
      statement.bindString(2 + start, model.getTag());
    } else {
      statement.bindNull(2 + start);
    }
    if (model.getDefaultServerUrl() != null) {
      statement.bindString(3 + start, model.getDefaultServerUrl());
    } else {
      statement.bindNull(3 + start);
    }
    if (model.getApiServerUrl() != null) {
      statement.bindString(4 + start, model.getApiServerUrl());
    } else {
      statement.bindNull(4 + start);
    }
    if (model.getAuthServerUrl() != null) {
      statement.bindString(5 + start, model.getAuthServerUrl());
    } else {
      statement.bindNull(5 + start);
    }
    if (model.getTcpServer() != null) {
      statement.bindString(6 + start, model.getTcpServer());
    } else {
      statement.bindNull(6 + start);
    }
    // Bound as a long with no null branch, since the int field always has a value.
    statement.bindLong(7 + start, model.getTcpPort());
  }

  @Override
  public final boolean exists(ServerInfoRecord model, DatabaseWrapper wrapper) {
    // Counts rows that match the primary-key clause; any count above zero means the record is
    // already stored.
    return new Select(Method.count()).from(ServerInfoRecord.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ServerInfoRecord model) {
    // Keys come from each ServerInfoTable property's getCursorKey, so they follow the column names
    // declared there.
    if (model.getModulePackageName() != null) {
      values.put(ServerInfoTable.modulePackageName.getCursorKey(), model.getModulePackageName());
    } else {
      values.putNull(ServerInfoTable.modulePackageName.getCursorKey());
    }
    if (model.getTag() != null) {
      values.put(ServerInfoTable.tag.getCursorKey(), model.getTag());
    } else {
      values.putNull(ServerInfoTable.tag.getCursorKey());
    }
    if (model.getDefaultServerUrl() != null) {
      values.put(ServerInfoTable.defaultServerUrl.getCursorKey(), model.getDefaultServerUrl());
    } else {
      values.putNull(ServerInfoTable.defaultServerUrl.getCursorKey());
    }
    if (model.getApiServerUrl() != null) {
      values.put(ServerInfoTable.apiServerUrl.getCursorKey(), model.getApiServerUrl());
    } else {
      values.putNull(ServerInfoTable.apiServerUrl.getCursorKey());
    }
    if (model.getAuthServerUrl() != null) {
      values.put(ServerInfoTable.authServerUrl.getCursorKey(), model.getAuthServerUrl());
    } else {
      values.putNull(ServerInfoTable.authServerUrl.getCursorKey());
    }
    if (model.getTcpServer() != null) {
      values.put(ServerInfoTable.tcpServer.getCursorKey(), model.getTcpServer());
    } else {
      values.putNull(ServerInfoTable.tcpServer.getCursorKey());
    }
    // The int is written directly, so 0 is stored as 0, not NULL.
    values.put(ServerInfoTable.tcpPort.getCursorKey(), model.getTcpPort());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Same order as the insert placeholders.
    return ServerInfoTable.allColumns();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Identical to getInsertStatementQuery, so compiled and plain inserts bind the same seven
    // positions.
    return "INSERT INTO `server_info`(`modulePackageName`,`tag`,`defaultServerUrl`,`apiServerUrl`,`authServerUrl`,`tcpServer`,`tcpPort`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched. The composite key makes a plain insert of
    // a second row with the same package name and tag fail.
    return "CREATE TABLE IF NOT EXISTS `server_info`(`modulePackageName` TEXT,`tag` TEXT,`defaultServerUrl` TEXT,`apiServerUrl` TEXT,`authServerUrl` TEXT,`tcpServer` TEXT,`tcpPort` INTEGER, PRIMARY KEY(`modulePackageName`,`tag`));";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `server_info`(`modulePackageName`,`tag`,`defaultServerUrl`,`apiServerUrl`,`authServerUrl`,`tcpServer`,`tcpPort`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Unknown names throw IllegalArgumentException from ServerInfoTable.propertyByName.
    return ServerInfoTable.propertyByName(name);
  }

  @Override
  public final ServerInfoRecord newInstance() {
    // Gives loadFromCursor an empty record to fill.
    return new ServerInfoRecord();
  }
}
