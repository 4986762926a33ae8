/* Stand-in for the Firebase Realtime Database's DataSnapshot (served nowhere for this era): a copy of a node of the in-memory tree. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The node as Map, String, Long, Double or Boolean; null when there is none. */
    public Object getValue() {
        return Tree.copy(value);
    }

    /** The node read into the class's fields, as the real client maps them. */
    public <T> T getValue(Class<T> valueType) {
        return Tree.toObject(value, valueType);
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String childKey : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(childKey) : null;
        }
        return new DataSnapshot(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
