// Stand-in for DBFlow 3's Condition: "column = ?" (or "IS NULL" for a null value) and
// "column IN (?, ...)"; values always go out as bound arguments.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Condition implements SQLCondition {
    private final NameAlias column;
    private Object value;

    Condition(NameAlias column) {
        this.column = column;
    }

    public static Condition column(NameAlias column) {
        return new Condition(column);
    }

    public Condition eq(Object value) {
        this.value = value;
        return this;
    }

    public Condition is(Object value) {
        return eq(value);
    }

    public In in(Collection<?> values) {
        return new In(column, values);
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column.getQuery());
        if (value == null) {
            query.append(" IS NULL");
        } else {
            // The value is bound as a "?" argument here, while DBFlow 3 writes it escaped into the
            // SQL text itself.
            query.append(" = ?");
            args.add(toArgument(value));
        }
    }

    static String toArgument(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    public static class In implements SQLCondition {
        private final NameAlias column;
        private final List<Object> values;

        In(NameAlias column, Collection<?> values) {
            this.column = column;
            this.values = new ArrayList<>(values);
        }

        @Override
        public void appendConditionToQuery(StringBuilder query, List<String> args) {
            if (values.isEmpty()) {
                query.append("0");
                return;
            }
            query.append(column.getQuery()).append(" IN (");
            for (int i = 0; i < values.size(); i++) {
                query.append(i == 0 ? "?" : ",?");
                args.add(toArgument(values.get(i)));
            }
            query.append(")");
        }
    }
}
