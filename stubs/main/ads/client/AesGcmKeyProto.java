// Stand-in for the AES-GCM key message of the crypto library that the ads SDK bundles. Its bytes are the
// version (4 bytes), then the key. A LiteMessage, as AesGcmKeyManager's cast needs.
package ads.client;

import java.nio.ByteBuffer;

public final class AesGcmKeyProto extends LiteMessage<AesGcmKeyProto, AesGcmKeyProto.Builder>
        implements MessageBase {
    private final int version;
    private final ByteSequence keyValue;

    private AesGcmKeyProto(int version, ByteSequence keyValue) {
        this.version = version;
        this.keyValue = keyValue;
    }

    public int getVersion() {
        return version;
    }

    public ByteSequence getKeyValue() {
        return keyValue;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Reads a 4-byte big-endian version and takes all remaining bytes as the key, rather than
     * parsing protobuf wire format. Input shorter than 4 bytes throws BufferUnderflowException.
     */
    public static AesGcmKeyProto parseFrom(ByteSequence bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes.toByteArray());
        int version = buffer.getInt();
        byte[] key = new byte[buffer.remaining()];
        buffer.get(key);
        return new AesGcmKeyProto(version, ByteSequence.copyFrom(key));
    }

    @Override
    public byte[] toByteArray() {
        byte[] key = keyValue.toByteArray();
        return ByteBuffer.allocate(4 + key.length).putInt(version).put(key).array();
    }

    public static final class Builder {
        private int version;
        private ByteSequence keyValue = ByteSequence.copyFrom(new byte[0]);

        public Builder setKeyValue(ByteSequence keyValue) {
            this.keyValue = keyValue;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public AesGcmKeyProto build() {
            return new AesGcmKeyProto(version, keyValue);
        }
    }
}
