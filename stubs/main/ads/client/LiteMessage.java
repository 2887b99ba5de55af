// Stand-in for the protobuf-lite message base that the ads SDK bundles: a message answers the method
// ids of hf1.e_2 in dynamicMethod (AdSettingsProtoCases turns an id into its case).
package ads.client;

public abstract class LiteMessage<M, B> {

    /** Messages built by hand here (the AES-GCM key) answer no method id. */
    public Object dynamicMethod(int method, Object arg1, Object arg2) {
        throw new UnsupportedOperationException();
    }

    public static MessageInfo buildMessageInfo(Object defaultInstance, String info, Object[] objects) {
        // The info string and objects are ignored and an empty MessageInfo comes back, whereas
        // protobuf-lite keeps them as the message's raw schema.
        return new MessageInfo();
    }

    /** Nothing here looks a message's default up by its class, so nothing is kept. */
    public static void registerDefault(Class<?> type, Object defaultInstance) {
    }

    public static final class MessageInfo {
    }

    public static class Builder<M, B> {
        public Builder(M prototype) {
        }
    }

    public static class DefaultParser<M> implements MessageParser<M> {
        public DefaultParser(M prototype) {
        }
    }
}
