/*
 * Checks parsed responses in two ways. validateRequiredFields walks an object by reflection and
 * throws Gson's unchecked JsonParseException when a field marked required is null.
 * hasRequiredFields parses raw JSON text and reports whether every listed top-level key is
 * present, returning false instead of throwing.
 */
package net.syrovel;

import app.alreto.ExceptionReporter;
import app.network.http.HttpLogger;
import app.network.http.JsonFieldOption;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class JsonSchemaValidator {

    public static void validateRequiredFields(Object object) {
        // A List's elements are each checked; the list object then also goes through the field
        // scan below, where its own JDK fields carry no JsonFieldOption and are skipped.
        if (object instanceof List) {
            for (Object listObj : (List<?>)object) {
                validateRequiredFields(listObj);
            }
        }
        // Only fields declared on the object's own class are scanned, not inherited ones.
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            JsonFieldOption jsonOption = field.getAnnotation(JsonFieldOption.class);
            // A field counts as required only when it has JsonFieldOption with deserialize set to
            // true.
            if (jsonOption == null || !jsonOption.deserialize()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object fieldObj = field.get(object);
                // A null required field throws JsonParseException naming the class and field. Non-null values are
                // validated recursively.
                if (fieldObj == null) {
                    throw new JsonParseException(String.format("[JsonRequired Error] %1$s: %2$s field can not be null",
                            object.getClass().getSimpleName(), field.getName()));
                }

                // check recursively
                validateRequiredFields(fieldObj);
            } catch (IllegalArgumentException e) {
                // Reflection errors are reported and rethrown as JsonParseException; the
                // null-field JsonParseException above is not caught here and propagates as is.
                ExceptionReporter.reportException(e, "com/baidu/global/android/network/monitor/HttpResponseSchemaValidator", "validateJsonRequiredFields");
                throw new JsonParseException(e);
            } catch (IllegalAccessException e) {
                ExceptionReporter.reportException(e, "com/baidu/global/android/network/monitor/HttpResponseSchemaValidator", "validateJsonRequiredFields");
                throw new JsonParseException(e);
            }
        }
    }

    public static boolean hasRequiredFields(String responseStr, List<String> keyList) {
        // A null key list means nothing is required, so the check passes.
        if (keyList == null) {
            return true;
        }

        try {
            // Text that is not a JSON object, such as an array or malformed input, throws here and
            // yields false.
            JSONObject jsonObject = new JSONObject(responseStr);

            for (String key : keyList) {
                // Only top-level keys are checked; for example {"a":1} with keys [a, b] returns
                // false on b.
                if (!jsonObject.has(key)) {
                    return false;
                }
            }
        } catch (Exception e){
            ExceptionReporter.reportException(e, "com/baidu/global/android/network/monitor/HttpResponseSchemaValidator", "validateRequiredJsonField");
            HttpLogger.errorWithException("Schema Valid Error", e);
            return false;
        }

        return true;
    }
}
