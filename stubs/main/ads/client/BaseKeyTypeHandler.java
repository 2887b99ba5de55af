// Stand-in for the key-manager base of the crypto library that the ads SDK bundles: a key type, named by
// its type URL, fills in each step (d/h's r71 runs them).
package ads.client;

public abstract class BaseKeyTypeHandler implements KeyTypeHandler<Object> {
    public final String typeUrl;

    /**
     * The three classes are ignored here, whereas the library's key-manager base keeps them.
     */
    protected BaseKeyTypeHandler(Class<?> primitiveClass, Class<?> keyClass, Class<?> keyFormatClass, String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public abstract KeyDataProto.MaterialType getKeyMaterialType();

    public abstract void validateKey(MessageBase key);

    public abstract void validateKeyFormat(MessageBase keyFormat);

    public abstract Object toPrimitive(MessageBase key);

    public abstract MessageBase createKey(MessageBase keyFormat);

    public abstract MessageBase parseKey(ByteSequence bytes);

    public abstract MessageBase parseKeyFormat(ByteSequence bytes);

    public abstract int getVersion();
}
