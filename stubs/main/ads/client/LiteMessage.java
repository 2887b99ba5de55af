// Stand-in for the protobuf-lite message base that the ads SDK bundles: a message answers the method
// ids of hf1.e_2 in dynamicMethod (AdSettingsProtoCases turns an id into its case).
package ads.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LiteMessage<M, B> {
    private static final Map<Class<?>, Object> DEFAULTS = new ConcurrentHashMap<>();

    /** Messages built by hand here (the AES-GCM key) answer no method id. */
    public Object dynamicMethod(int method, Object arg1, Object arg2) {
        throw new UnsupportedOperationException();
    }

    public static MessageInfo buildMessageInfo(Object defaultInstance, String info, Object[] objects) {
        return new MessageInfo(defaultInstance, info, objects);
    }

    public static void registerDefault(Class<?> type, Object defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    public static final class MessageInfo {
        public final Object defaultInstance;
        public final String info;
        public final Object[] objects;

        MessageInfo(Object defaultInstance, String info, Object[] objects) {
            this.defaultInstance = defaultInstance;
            this.info = info;
            this.objects = objects;
        }
    }

    public static class Builder<M, B> {
        public final M prototype;

        public Builder(M prototype) {
            this.prototype = prototype;
        }
    }

    public static class DefaultParser<M> implements MessageParser<M> {
        public final M prototype;

        public DefaultParser(M prototype) {
            this.prototype = prototype;
        }
    }
}
