// Stand-in for DBFlow 3's ConditionGroup: conditions joined with AND, written in parentheses.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {
    private final List<SQLCondition> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLCondition condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        if (conditions.isEmpty()) {
            query.append("1");
            return;
        }
        query.append("(");
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
        query.append(")");
    }

    /** The group as a WHERE clause (without the keyword); its values are added to args. */
    public String getQuery(List<String> args) {
        StringBuilder query = new StringBuilder();
        appendConditionToQuery(query, args);
        return query.toString();
    }
}
