/*
 * Maps LoginInfoTable objects to and from the `login_info` SQLite table for DBFlow's ModelAdapter.
 * It supplies the table name and the CREATE and INSERT SQL, binds the four string fields (userid,
 * token, key, mobile) into ContentValues or numbered statement slots, and reads them back from a
 * Cursor. Column metadata comes from LoginInfoTable_Table. Rows are identified by userid alone,
 * which drives both the primary-key clause and exists(). The column order userid, token, key,
 * mobile must stay the same across the SQL strings, the slot numbers and the property array.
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

public final class LoginInfoTable_Adapter extends ModelAdapter<LoginInfoTable> {
    /**
     * Constructor for this adapter.
     */
    public LoginInfoTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

    }

    @Override
    public final Class<LoginInfoTable> getModelClass() {
        return LoginInfoTable.class;
    }

    @Override
    public final String getTableName() {
        return "`login_info`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return LoginInfoTable_Table.getAllColumnProperties();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return LoginInfoTable_Table.getProperty(columnName);
    }

    @Override
    public final LoginInfoTable newInstance() {
        return new LoginInfoTable();
    }

    /**
     * Builds the condition `userid` equal to the model's userId. userid is the only primary-key
     * column in the creation query, so this clause selects at most one row, and exists() reuses
     * it.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(LoginInfoTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(LoginInfoTable_Table.userid.eq(model.getUserId()));
        return clause;
    }

    /**
     * Update values are filled exactly like insert values, so they also carry the userid column.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, LoginInfoTable model) {
        bindToInsertValues(contentValues, model);
    }

    /**
     * Every column is written on each call: a null field becomes an explicit SQL NULL rather than
     * being left out, so saving a model with a null token clears the stored token.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, LoginInfoTable model) {
        if (model.getUserId() != null) {
            values.put(LoginInfoTable_Table.userid.getCursorKey(), model.getUserId());
        } else {
            values.putNull(LoginInfoTable_Table.userid.getCursorKey());
        }
        if (model.getToken() != null) {
            values.put(LoginInfoTable_Table.token.getCursorKey(), model.getToken());
        } else {
            values.putNull(LoginInfoTable_Table.token.getCursorKey());
        }

        if (model.getKey() != null) {
            values.put(LoginInfoTable_Table.key.getCursorKey(), model.getKey());
        } else {
            values.putNull(LoginInfoTable_Table.key.getCursorKey());
        }
        if (model.getMobile() != null) {
            values.put(LoginInfoTable_Table.mobile.getCursorKey(), model.getMobile());
        } else {
            values.putNull(LoginInfoTable_Table.mobile.getCursorKey());
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, LoginInfoTable model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Slots are 1-based and shifted by start. With start 0, userid goes to slot 1 and mobile to
     * slot 4; with start 4 they go to slots 5 through 8. The slot order must follow the column
     * list in the INSERT queries below.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, LoginInfoTable model, int start) {
        if (model.getUserId() != null) {
            statement.bindString(1 + start, model.getUserId());
        } else {
            statement.bindNull(1 + start);
        }
        if (model.getToken() != null) {
            statement.bindString(2 + start, model.getToken());
        } else {
            statement.bindNull(2 + start);
        }
        if (model.getKey() != null) {
            statement.bindString(3 + start, model.getKey());
        } else {
            statement.bindNull(3 + start);
        }
        if (model.getMobile() != null) {
            statement.bindString(4 + start, model.getMobile());
        } else {
            statement.bindNull(4 + start);
        }
    }

    /**
     * Runs a COUNT query filtered by the primary-key clause and returns true when the count is
     * above zero.
     */
    @Override
    public final boolean exists(LoginInfoTable model, DatabaseWrapper wrapper) {
        return new Select(Method.count()).from(LoginInfoTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    /**
     * All four columns are TEXT, with userid as the primary key. Backticks quote each identifier,
     * `key` included. IF NOT EXISTS makes the statement a no-op when the table already exists.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `login_info`(`userid` TEXT,`token` TEXT,`key` TEXT,`mobile` TEXT, PRIMARY KEY(`userid`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `login_info`(`userid`,`token`,`key`,`mobile`) VALUES (?,?,?,?)";
    }

    /**
     * The text is the same as the insert query above; both depend on the four placeholders lining
     * up with the slots used in bindToInsertStatement.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `login_info`(`userid`,`token`,`key`,`mobile`) VALUES (?,?,?,?)";
    }

    /**
     * Each column is looked up by its unquoted name. getColumnIndex returns -1 when the cursor
     * lacks that column, and that case, like a SQL NULL, sets the field to null. Whatever the
     * model held before is overwritten, so a narrow projection clears the fields it did not
     * select.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, LoginInfoTable model) {
        int indexUserid = cursor.getColumnIndex("userid");
        if (indexUserid != -1 && !cursor.isNull(indexUserid)) {
            model.setUserId(cursor.getString(indexUserid));
        } else {
            model.setUserId(null);
        }
        int indexToken = cursor.getColumnIndex("token");
        if (indexToken != -1 && !cursor.isNull(indexToken)) {
            model.setToken(cursor.getString(indexToken));
        } else {
            model.setToken(null);
        }
        int indexKey = cursor.getColumnIndex("key");
        if (indexKey != -1 && !cursor.isNull(indexKey)) {
            model.setKey(cursor.getString(indexKey));
        } else {
            model.setKey(null);
        }
        int indexMobile = cursor.getColumnIndex("mobile");
        if (indexMobile != -1 && !cursor.isNull(indexMobile)) {
            model.setMobile(cursor.getString(indexMobile));
        } else {
            model.setMobile(null);
        }
    }
}
