/* Part of the stand-in for the Firebase Realtime Database (served nowhere for this era): turns objects into tree nodes and back, through Gson. */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns written objects into nested maps of Boolean, Long, Double and String, with lists keyed by
 * index and nulls and empty nodes dropped, and reads them back, all through Gson. Unlike Firebase,
 * which maps public getters and fields and needs a no-argument constructor, Gson here maps every
 * non-static, non-transient field directly and needs no such constructor.
 */
final class Tree {
    private static final Gson GSON = new Gson();

    private Tree() {
    }

    static Object fromObject(Object value) {
        return value == null ? null : fromJson(GSON.toJsonTree(value));
    }

    /** Lists become maps keyed "0", "1", ... as in the real database; numbers become Long when whole. */
    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> node = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) {
                    node.put(entry.getKey(), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (element.isJsonArray()) {
            Map<String, Object> node = new LinkedHashMap<>();
            JsonArray array = (JsonArray) element;
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            if (number.stripTrailingZeros().scale() <= 0 && number.abs().compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0) {
                return number.longValue();
            }
            return number.doubleValue();
        }
        return primitive.getAsString();
    }

    static <T> T toObject(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJsonTree(node), type);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Drops nodes left without children, as the real database has no empty nodes. */
    @SuppressWarnings("unchecked")
    static void prune(Map<String, Object> node) {
        for (Object key : node.keySet().toArray()) {
            Object child = node.get(key);
            if (child instanceof Map) {
                prune((Map<String, Object>) child);
                if (((Map<?, ?>) child).isEmpty()) {
                    node.remove(key);
                }
            }
        }
    }
}
