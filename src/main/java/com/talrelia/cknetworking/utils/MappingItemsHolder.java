package com.talrelia.cknetworking.utils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a one-to-many mapping from keys to lists of items, and guards each compound step with a
 * lock on the map so the get-then-put and scan-then-remove sequences stay atomic. Query methods
 * hand out copies, except removeAllByKey, which returns the removed list itself.
 */
public class MappingItemsHolder<T, J> {

    private final ConcurrentHashMap<T, LinkedList<J>> mapping = new ConcurrentHashMap<>();

    /**
     * Duplicates are kept: adding the same item twice under one key stores it twice.
     */
    public void addMapping(T t, J j) {
        synchronized (mapping) {
            LinkedList<J> flags = mapping.get(t);
            if (flags == null) {
                flags = new LinkedList<>();
                mapping.put(t, flags);
            }
            flags.add(j);
        }
    }

    public void clear() {
        synchronized (mapping) {
            mapping.clear();
        }
    }

    /**
     * Returns a set copy, so duplicates collapse and order is lost; an unknown key gives null, not
     * an empty set.
     */
    public Set<J> getMappedItems(T t) {
        synchronized (mapping) {
            LinkedList<J> flags = mapping.get(t);
            if (flags != null) {
                return new HashSet<J>(flags);
            }
            return null;
        }
    }

    public boolean isContained(T t, J j) {
        synchronized (mapping) {
            LinkedList<J> flags = mapping.get(t);
            return flags != null ? flags.contains(j) : false;
        }
    }

    public Set<T> keySet() {
        Set<T> keys = mapping.keySet();
        return new HashSet<T>(keys);
    }


    public List<J> removeAllByKey(T t) {
        synchronized (mapping) {
            return mapping.remove(t);
        }
    }

    /**
     * Removes only the first occurrence, from the first key found holding the item, and drops that
     * key once its list becomes empty, so empty lists are not left behind in the map.
     */
    public J removeMapping(J j) {
        synchronized (mapping) {
            for (Map.Entry<T, LinkedList<J>> entry : mapping.entrySet()) {
                List<J> flags = entry.getValue();
                if (flags.contains(j)) {
                    flags.remove(j);
                    if (flags.size() == 0) {
                        mapping.remove(entry.getKey());
                    }
                    return j;
                }
            }
        }
        return null;
    }

    public Set<Set<J>> values() {
        Set<Set<J>> values = new HashSet<Set<J>>();
        for (List<J> value : mapping.values()) {
            values.add(new HashSet<J>(value));
        }
        return values;
    }

}
