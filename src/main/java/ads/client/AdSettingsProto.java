/*
 * Lite protobuf-style message with three int fields whose generic behavior runs through
 * dynamicMethod. The base class calls it with an operation number to get a new instance, a
 * builder, layout info, the default instance or the parser. The static initializer creates one
 * default instance and registers it.
 */
package ads.client;

public final class AdSettingsProto extends
        LiteMessage<AdSettingsProto, AdSettingsProto.Builder>
        implements LiteMessageOrBuilder {
    public static final AdSettingsProto defaultInstance;
    /**
     * Volatile so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    public static volatile MessageParser<AdSettingsProto> parser = null;

    public int flags_;
    public int width_;
    public int height_;


    public static final class Builder extends
            LiteMessage.Builder<AdSettingsProto, Builder> implements
            LiteMessageOrBuilder {
        public Builder() {
            super(defaultInstance);
        }

        public Builder(AdSettingsProtoCases cases) {
            this();
        }

    }

    @Override
    public final Object dynamicMethod(
            int method,
            Object arg1, Object arg2) {
        // The method number is 1-based and goes through a lookup table. An index outside the table
        // throws ArrayIndexOutOfBoundsException before the switch, and unmatched case numbers end
        // in UnsupportedOperationException.
        switch (AdSettingsProtoCases.methodCases[method - 1]) {
            case 1: {
                return new AdSettingsProto();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] objects = new Object[] {
                        "", "", ""
                };
                return LiteMessage.buildMessageInfo(
                        defaultInstance, "", objects);
            }
            case 4: {
                return defaultInstance;
            }
            case 5: {
                // Reads the field once into a local and re-checks it under the class lock, so at
                // most one parser is created even when threads race.
                MessageParser<AdSettingsProto> parser = AdSettingsProto.parser;
                if (parser == null) {
                    synchronized (AdSettingsProto.class) {
                        parser = AdSettingsProto.parser;
                        if (parser == null) {
                            parser =
                                    new LiteMessage.DefaultParser<>(defaultInstance);
                            AdSettingsProto.parser = parser;
                        }
                    }
                }
                return parser;
            }
            case 6: {
                return (byte) 1;
            }
            case 7: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    static {
        // Runs at class load, so defaultInstance is set before any Builder constructor or
        // dynamicMethod call can use it.
        defaultInstance = new AdSettingsProto();
        LiteMessage.registerDefault(
                AdSettingsProto.class, defaultInstance);
    }

    public static AdSettingsProto getDefaultInstance() {
        return defaultInstance;
    }

}
