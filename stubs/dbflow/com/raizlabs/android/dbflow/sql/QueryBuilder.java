// Stand-in for DBFlow 3's QueryBuilder: only the identifier quoting the generated tables call.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** "name" becomes "`name`"; an already quoted name is kept. */
    public static String quoteIfNeeded(String name) {
        // DBFlow quotes "a.b" as "`a`.`b`"; this stub gives "`a.b`".
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name.replace("`", "") + "`";
        }
        return name;
    }

    public static String stripQuotes(String name) {
        return name != null && name.startsWith("`") && name.endsWith("`") && name.length() > 1
                ? name.substring(1, name.length() - 1) : name;
    }
}
