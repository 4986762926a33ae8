/* Stand-in for the Firebase Realtime Database (served nowhere for this era): one in-memory tree of this process, with value listeners; the driver app's writes are made through the same API by tests and tries. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one tree in this process's memory, lost when the process ends, while the real client syncs
 * with a server.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The tree: maps for nodes, and String, Long, Double or Boolean for leaves. */
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return Tree.copy(node);
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        synchronized (this) {
            if (path.isEmpty()) {
                root.clear();
                if (value instanceof Map) {
                    root.putAll((Map<String, Object>) value);
                }
            } else {
                Map<String, Object> node = root;
                for (String key : path.subList(0, path.size() - 1)) {
                    Object child = node.get(key);
                    if (!(child instanceof Map)) {
                        child = new LinkedHashMap<String, Object>();
                        node.put(key, child);
                    }
                    node = (Map<String, Object>) child;
                }
                String last = path.get(path.size() - 1);
                if (value == null) {
                    node.remove(last);
                } else {
                    node.put(last, value);
                }
                Tree.prune(root);
            }
        }
        for (Registration registration : registrationsOn(path)) {
            deliver(registration);
        }
    }

    /** Listeners at the path, above it, or below it: their value may have changed. */
    private synchronized List<Registration> registrationsOn(List<String> path) {
        List<Registration> found = new ArrayList<>();
        for (Registration registration : registrations) {
            int common = Math.min(path.size(), registration.path.size());
            if (path.subList(0, common).equals(registration.path.subList(0, common))) {
                found.add(registration);
            }
        }
        return found;
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration);
    }

    /**
     * Drops the listener at every path, whichever reference it is removed through, while the real
     * client removes it only from the location it is called on.
     */
    synchronized void removeListener(ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).listener == listener) {
                registrations.remove(i);
            }
        }
    }

    /** Like the real client, listeners hear on the main thread, with the value at their path then. */
    private void deliver(final Registration registration) {
        final DataSnapshot snapshot = new DataSnapshot(read(registration.path));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean live;
                synchronized (FirebaseDatabase.this) {
                    live = registrations.contains(registration);
                }
                if (live) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }
}
