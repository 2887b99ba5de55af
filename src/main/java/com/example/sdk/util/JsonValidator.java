/*
 * Checks parsed data in two ways. validateRequiredFields walks an object's declared fields by
 * reflection and throws Gson's JsonParseException when a field marked for deserialization is null.
 * hasRequiredKeys tests that a JSON object string has every listed top-level key.
 */
package com.example.sdk.util;

import app.net.http.HttpLogger;
import app.net.http.SerializedField;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class JsonValidator {

    /**
     * 基于注解的 JSON 必填字段检查
     */
    @SuppressWarnings("unchecked")
    public static void validateRequiredFields(Object o) {
        // Each list element is checked in turn, before the list object's own declared fields.
        if (o instanceof List) {
            for (Object cur : (List<Object>) o) {
                validateRequiredFields(cur);
            }
        }

        for (Field field : o.getClass().getDeclaredFields()) {
            SerializedField serializedField = field.getAnnotation(SerializedField.class);
            // Only fields whose annotation has deserialize true are required; the check recurses
            // into each value, so a nested null fails too.
            if (serializedField != null && serializedField.deserialize()) {
                try {
                    field.setAccessible(true);
                    Object f = field.get(o);
                    if (f == null) {
                        throw new JsonParseException(
                                String.format("[JsonRequired Error] %1$s: %2$s field can not be null",
                                        o.getClass().getSimpleName(), field.getName()));
                    }
                    validateRequiredFields(f);
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    throw new JsonParseException(e);
                }
            }
        }
    }

    public static boolean hasRequiredKeys(String json, List<String> keys) {
        // A null key list passes; text that fails to parse as a JSON object is logged and fails.
        if (keys == null) return true;

        try {
            JSONObject obj = new JSONObject(json);
            for (String key : keys) {
                if (!obj.has(key)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            HttpLogger.errorWithException("Schema Valid Error", e);
            return false;
        }
    }
}
