/*
 * Maps PatrolTrailInfoTable objects to and from the `patrol_trail_info` SQLite table for DBFlow.
 * Each row holds a text id, two text guid columns, a lat/lng pair stored as REAL and a time stored
 * as INTEGER. The adapter writes a model's boxed fields into ContentValues or numbered statement
 * slots and reads them back from a Cursor, taking column metadata from PatrolTrailInfoTable_Table.
 * Rows are identified by id alone, which feeds both the primary-key clause and exists(). The six
 * columns must stay in the order id, user_guid, guid, lat, lng, time across the SQL strings, the
 * slot numbers and the property array.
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

public final class PatrolTrailInfoTable_Adapter extends ModelAdapter<PatrolTrailInfoTable> {
    /**
     * Constructor for this adapter.
     */
    public PatrolTrailInfoTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

    }

    @Override
    public final Class<PatrolTrailInfoTable> getModelClass() {
        return PatrolTrailInfoTable.class;
    }

    @Override
    public final String getTableName() {
        return "`patrol_trail_info`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return PatrolTrailInfoTable_Table.getAllColumnProperties();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return PatrolTrailInfoTable_Table.getProperty(columnName);
    }

    @Override
    public final PatrolTrailInfoTable newInstance() {
        return new PatrolTrailInfoTable();
    }

    /**
     * Matches on id only, the table's single primary-key column, so the clause selects at most one
     * row; exists() reuses it.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(PatrolTrailInfoTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(PatrolTrailInfoTable_Table.id.eq(model.getId()));
        return clause;
    }

    /**
     * Update values are filled exactly like insert values, so they include id as well.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, PatrolTrailInfoTable model) {
        bindToInsertValues(contentValues, model);
    }

    /**
     * Each field is null-checked before it is put. The String, Double and Long overloads of
     * ContentValues.put keep each column's type, and a null field is stored as an explicit SQL
     * NULL rather than left out.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, PatrolTrailInfoTable model) {
        if (model.getId() != null) {
            values.put(PatrolTrailInfoTable_Table.id.getCursorKey(), model.getId());
        } else {
            values.putNull(PatrolTrailInfoTable_Table.id.getCursorKey());
        }
        if (model.getUserGuid() != null) {
            values.put(PatrolTrailInfoTable_Table.user_guid.getCursorKey(), model.getUserGuid());
        } else {
            values.putNull(PatrolTrailInfoTable_Table.user_guid.getCursorKey());
        }
        if (model.getGuid() != null) {
            values.put(PatrolTrailInfoTable_Table.guid.getCursorKey(), model.getGuid());
        } else {
            values.putNull(PatrolTrailInfoTable_Table.guid.getCursorKey());
        }
        if (model.getLat() != null) {
            values.put(PatrolTrailInfoTable_Table.lat.getCursorKey(), model.getLat());
        } else {
            values.putNull(PatrolTrailInfoTable_Table.lat.getCursorKey());
        }
        if (model.getLng() != null) {
            values.put(PatrolTrailInfoTable_Table.lng.getCursorKey(), model.getLng());
        } else {
            values.putNull(PatrolTrailInfoTable_Table.lng.getCursorKey());
        }
        if (model.getTime() != null) {
            values.put(PatrolTrailInfoTable_Table.time.getCursorKey(), model.getTime());
        } else {
            values.putNull(PatrolTrailInfoTable_Table.time.getCursorKey());
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, PatrolTrailInfoTable model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * Slots are 1-based plus start: with start 0, id is slot 1, lat slot 4, lng slot 5 and time
     * slot 6. lat and lng are unboxed to double, and time to long, only after their null checks,
     * because unboxing a null would throw a NullPointerException.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PatrolTrailInfoTable model, int start) {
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

    /**
     * Counts the rows that match the primary-key clause; any count above zero means the model's id
     * is already stored.
     */
    @Override
    public final boolean exists(PatrolTrailInfoTable model, DatabaseWrapper wrapper) {
        return new Select(Method.count()).from(PatrolTrailInfoTable.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    /**
     * Declares lat and lng as REAL and time as INTEGER, matching the Double and Long properties
     * and the bindDouble and bindLong calls. IF NOT EXISTS makes the statement a no-op when the
     * table already exists.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `patrol_trail_info`(`id` TEXT,`user_guid` TEXT,`guid` TEXT,`lat` REAL,`lng` REAL,`time` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `patrol_trail_info`(`id`,`user_guid`,`guid`,`lat`,`lng`,`time`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * The text is the same as the insert query; the six placeholders must follow the slot numbers
     * in bindToInsertStatement.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `patrol_trail_info`(`id`,`user_guid`,`guid`,`lat`,`lng`,`time`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Each column is read by its unquoted name with the matching getter: getString for the text
     * columns, getDouble for lat and lng, getLong for time. A column missing from the cursor
     * (index -1) or holding SQL NULL sets the field to null, overwriting its earlier value.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, PatrolTrailInfoTable model) {
        int indexId = cursor.getColumnIndex("id");
        if (indexId != -1 && !cursor.isNull(indexId)) {
            model.setId(cursor.getString(indexId));
        } else {
            model.setId(null);
        }
        int indexUserGuid = cursor.getColumnIndex("user_guid");
        if (indexUserGuid != -1 && !cursor.isNull(indexUserGuid)) {
            model.setUserGuid(cursor.getString(indexUserGuid));
        } else {
            model.setUserGuid(null);
        }
        int indexGuid = cursor.getColumnIndex("guid");
        if (indexGuid != -1 && !cursor.isNull(indexGuid)) {
            model.setGuid(cursor.getString(indexGuid));
        } else {
            model.setGuid(null);
        }
        int indexLat = cursor.getColumnIndex("lat");
        if (indexLat != -1 && !cursor.isNull(indexLat)) {
            model.setLat(cursor.getDouble(indexLat));
        } else {
            model.setLat(null);
        }
        int indexLng = cursor.getColumnIndex("lng");
        if (indexLng != -1 && !cursor.isNull(indexLng)) {
            model.setLng(cursor.getDouble(indexLng));
        } else {
            model.setLng(null);
        }
        int indexTime = cursor.getColumnIndex("time");
        if (indexTime != -1 && !cursor.isNull(indexTime)) {
            model.setTime(cursor.getLong(indexTime));
        } else {
            model.setTime(null);
        }


    }
}
