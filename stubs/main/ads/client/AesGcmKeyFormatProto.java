// Stand-in for the AES-GCM key-format message of the crypto library that the ads SDK bundles: the key
// size in bytes; its bytes are that size (4 bytes).
package ads.client;

import java.nio.ByteBuffer;

public final class AesGcmKeyFormatProto implements MessageBase {
    private final int keySize;

    public AesGcmKeyFormatProto(int keySize) {
        this.keySize = keySize;
    }

    public int getKeySize() {
        return keySize;
    }

    /**
     * Reads the first 4 bytes as a big-endian int rather than parsing protobuf wire format.
     */
    public static AesGcmKeyFormatProto parseFrom(ByteSequence bytes) {
        return new AesGcmKeyFormatProto(ByteBuffer.wrap(bytes.toByteArray()).getInt());
    }

    @Override
    public byte[] toByteArray() {
        return ByteBuffer.allocate(4).putInt(keySize).array();
    }
}
