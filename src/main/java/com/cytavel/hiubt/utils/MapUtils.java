package com.cytavel.hiubt.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapUtils {

    /**
     * Drops, in place, the entries with a null key or value, which protobuf maps refuse.
     */
    public static void sanitize(HashMap<String, String> map) {
        // Removing through the iterator is what lets entries go mid-loop; a map.remove here would
        // throw ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // A HashMap can hold one null key and any number of null values.
            if (entry.getKey() == null || entry.getValue() == null) {
                it.remove();
            }
        }
    }
}
