/*
 * Serializable value holding one delivered config entry: an id, a type, and a key/data payload.
 * parse builds it from JSON and isValid checks it.
 */
package cloudconfig;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ConfigEntry implements Serializable {
    public final String id;
    public final String type;
    public final Payload payload;

    public ConfigEntry(String id, String type, Payload payload) {
        this.id = id;
        this.type = type;
        this.payload = payload;
    }

    /**
     * optString yields an empty string for a missing field instead of failing, so absent id or
     * type values are caught later by isValid.
     */
    public static ConfigEntry parse(JSONObject json) {
        String id = json.optString("_msgdc_id_");
        String type = json.optString("type");
        Payload payload = Payload.parse(json.optJSONObject("payload"));
        return new ConfigEntry(id, type, payload);
    }

    /**
     * True only when id, type, payload key and payload data are all non-empty. For example,
     * {"_msgdc_id_":"7","type":"t","payload":{"key":"k"}} fails, because data parses as "".
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(type)
                && payload != null
                && !TextUtils.isEmpty(payload.key)
                && !TextUtils.isEmpty(payload.data);
    }

    @Override
    public String toString() {
        return "Config{" + "id="
                + '\''
                + id
                + '\''
                + ", type="
                + '\''
                + type
                + '\''
                + ", payload="
                + payload
                + '}';
    }

    public static class Payload implements Serializable {
        public final String key;
        public final String data;

        public Payload(String key, String data) {
            this.key = key;
            this.data = data;
        }

        public static Payload parse(JSONObject json) {
            String key = json.optString("key");
            String data = json.optString("data");
            return new Payload(key, data);
        }

        @Override
        public String toString() {
            return "Payload{" + "key="
                    + '\''
                    + key
                    + '\''
                    + ", data="
                    + '\''
                    + data
                    + '\''
                    + '}';
        }
    }
}
