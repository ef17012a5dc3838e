// Stand-in for Firebase's realtime database: an in-memory tree shared by the whole process.
// Leaves are String, Long, Double or Boolean; inner nodes are TreeMaps in Firebase key order
// (keys that are 32-bit integers first, by number, then the rest as strings); a node left empty
// is removed. A listener gets the value at its node (null if missing) once when added and again
// after every write that changes it; every delivery is posted to the main thread, and a listener
// removed before its delivery runs gets nothing. Writes apply at once, in the order issued.
// Tests reset the whole database by setting the static field `root` to null by reflection: the
// data and every listener registered so far are dropped.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    static Map<String, Object> root;

    // The listeners belong to this root; when a test replaces root they are dropped.
    private static Map<String, Object> listenersRoot;
    private static final List<Registration> registrations = new ArrayList<>();

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(split(path));
    }

    // ---- the tree, used by DatabaseReference ----

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object last;
        volatile boolean active = true;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) parts.add(part);
        }
        return parts;
    }

    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }

    private static Map<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    private static Map<String, Object> tree() {
        if (root == null) root = newNode();
        if (root != listenersRoot) {
            for (Registration r : registrations) r.active = false;
            registrations.clear();
            listenersRoot = root;
        }
        return root;
    }

    // The form a value takes in the tree: null for nothing (null or an empty map).
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.0e18) return (long) d;
            return d;
        }
        if (value instanceof Map) {
            Map<String, Object> node = newNode();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toStored(e.getValue());
                if (child != null) node.put(String.valueOf(e.getKey()), child);
            }
            return node.isEmpty() ? null : node;
        }
        throw new DatabaseException("Can't store a value of type " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> node = newNode();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            node.put(e.getKey(), copy(e.getValue()));
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object read(List<String> path) {
        Object node = tree();
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        if (node instanceof Map && ((Map<?, ?>) node).isEmpty()) return null;
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    static synchronized void write(List<String> path, Object value) {
        Object stored = toStored(value);
        Map<String, Object> top = tree();
        if (path.isEmpty()) {
            top.clear();
            if (stored instanceof Map) top.putAll((Map<String, Object>) stored);
        } else if (stored != null) {
            Map<String, Object> node = top;
            for (String key : path.subList(0, path.size() - 1)) {
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = newNode();
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            node.put(path.get(path.size() - 1), stored);
        } else {
            // Remove the leaf, then every ancestor left empty.
            List<Map<String, Object>> chain = new ArrayList<>();
            Map<String, Object> node = top;
            for (String key : path.subList(0, path.size() - 1)) {
                chain.add(node);
                Object next = node.get(key);
                if (!(next instanceof Map)) return;
                node = (Map<String, Object>) next;
            }
            chain.add(node);
            node.remove(path.get(path.size() - 1));
            for (int i = chain.size() - 1; i > 0; i--) {
                if (!chain.get(i).isEmpty()) break;
                chain.get(i - 1).remove(path.get(i - 1));
            }
        }
        for (Registration r : new ArrayList<>(registrations)) {
            if (!related(r.path, path)) continue;
            Object now = read(r.path);
            if (!Objects.equals(now, r.last)) {
                r.last = now;
                deliver(r, now);
            }
        }
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    static synchronized void addListener(List<String> path, ValueEventListener listener) {
        tree();
        Registration r = new Registration(path, listener);
        r.last = read(path);
        registrations.add(r);
        deliver(r, r.last);
    }

    static synchronized void removeListener(List<String> path, ValueEventListener listener) {
        tree();
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.path.equals(path)) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    private static void deliver(final Registration r, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(r.path.isEmpty() ? null : r.path.get(r.path.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (r.active) r.listener.onDataChange(snapshot);
            }
        });
    }
}
