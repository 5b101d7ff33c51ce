// Stand-in for DBFlow 3's DatabaseHolder: what a generated holder fills in its constructor (type
// converters, database definitions) and the lookups FlowManager makes on it.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseHolder {
    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new LinkedHashMap<>();
    protected final Map<String, DatabaseDefinition> databaseNameMap = new HashMap<>();
    protected final Map<Class<?>, DatabaseDefinition> databaseClassLookupMap = new HashMap<>();
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseClassLookupMap.get(table);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseDefinitionMap.get(databaseClass);
    }

    public DatabaseDefinition getDatabase(String databaseName) {
        return databaseNameMap.get(databaseName);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(databaseDefinitionMap.values());
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseClassLookupMap.put(table, databaseDefinition);
        databaseNameMap.put(databaseDefinition.getDatabaseName(), databaseDefinition);
        databaseDefinitionMap.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    /** Takes over everything another holder registered (FlowManager keeps one holder of all modules). */
    void add(DatabaseHolder holder) {
        databaseDefinitionMap.putAll(holder.databaseDefinitionMap);
        databaseNameMap.putAll(holder.databaseNameMap);
        databaseClassLookupMap.putAll(holder.databaseClassLookupMap);
        typeConverters.putAll(holder.typeConverters);
    }
}
