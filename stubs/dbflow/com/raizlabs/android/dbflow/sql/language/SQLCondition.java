// Stand-in for DBFlow 3's SQLCondition: a piece of a WHERE clause that writes its SQL with "?"
// placeholders and hands its values on as arguments.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
