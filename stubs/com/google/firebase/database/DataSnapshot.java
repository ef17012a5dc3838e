// Stand-in for Firebase's realtime database snapshot: a copy of the value at one node of the
// in-memory tree when it was taken (a String/Long/Double/Boolean leaf, a Map for an inner node,
// or null when the node doesn't exist).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    // A leaf asked for as a String is given as text; an inner node can't be a String.
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        if (valueType.isInstance(value)) return valueType.cast(value);
        if (valueType == String.class && !(value instanceof Map)) return valueType.cast(String.valueOf(value));
        throw new DatabaseException("Can't convert a value of type " + value.getClass().getName()
                + " to " + valueType.getName());
    }

    // The children in key order.
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }
}
