/*
 * Key-type handler that validates, generates and parses AES-GCM key protos and turns them into
 * cipher primitives. createKey fills a new key with random bytes of the format's key size at
 * version 0. validateKey checks the version against 0 and the byte length of the key. toPrimitive
 * wraps the raw bytes in an AesGcmCipher, exposed under the AeadPrimitive class.
 */
package ads.client;

public final class AesGcmKeyManager extends BaseKeyTypeHandler {

    @Override public final KeyDataProto.MaterialType getKeyMaterialType() {
        return KeyDataProto.MaterialType.SYMMETRIC;
    }

    @Override
    public final void validateKey(MessageBase keyProto) {
        AesGcmKeyProto key = (AesGcmKeyProto) keyProto;
        // The version must agree with the 0 that createKey writes and getVersion reports.
        KeyValidators.validateVersion(key.getVersion(), 0);
        // Checks the actual byte length of the stored key rather than a declared size.
        KeyValidators.validateKeySize(key.getKeyValue().size());
    }

    @Override
    public final void validateKeyFormat(MessageBase keyFormatProto) {
        AesGcmKeyFormatProto keyFormat = (AesGcmKeyFormatProto) keyFormatProto;
        KeyValidators.validateKeySize(keyFormat.getKeySize());
    }

    @Override
    public final Object toPrimitive(MessageBase keyProto) {
        AesGcmKeyProto key = (AesGcmKeyProto) keyProto;
        return new AesGcmCipher(key.getKeyValue().toByteArray());
    }

    @Override
    public final MessageBase createKey(MessageBase keyFormatProto) {
        AesGcmKeyFormatProto keyFormat = (AesGcmKeyFormatProto) keyFormatProto;
        AesGcmKeyProto.Builder builder = AesGcmKeyProto.newBuilder();
        // A format with key size 32 yields a key of 32 random bytes.
        builder.setKeyValue(ByteSequence.copyFrom(RandomBytes.generate(keyFormat.getKeySize())));
        builder.setVersion(0);
        return (AesGcmKeyProto) (LiteMessage) builder.build();
    }

    @Override
    public final MessageBase parseKey(ByteSequence byteString) {
        return AesGcmKeyProto.parseFrom(byteString);
    }

    @Override
    public final MessageBase parseKeyFormat(ByteSequence byteString) {
        return AesGcmKeyFormatProto.parseFrom(byteString);
    }

    public AesGcmKeyManager() {
        // Binds the primitive class, key proto class, format proto class and the type URL that
        // identifies this key type.
        super(AeadPrimitive.class, AesGcmKeyProto.class, AesGcmKeyFormatProto.class, "type.googleapis.com/google.crypto.tink.AesGcmKey");
    }

    @Override
    public final int getVersion() {
        return 0;
    }
}
