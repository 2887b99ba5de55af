/*
 * Tests an AES-GCM key manager, an envelope scheme and some switch tables. The first test
 * round-trips a 32-byte key format through bytes, creates keys and checks what the manager
 * refuses. It then opens, with a primitive built from a parsed copy, what the original key's
 * primitive sealed. The second test takes an envelope apart by hand to check its layout.
 */
package ads.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;

import d.h.b.e.g.a.*;

import org.junit.Test;

public class AesGcmCryptoTest {
    private static final byte[] PLAIN = "a night's sleep".getBytes(UTF_8);
    private static final byte[] AD = "ad".getBytes(UTF_8);

    @Test
    public void keyManagerMakesValidatesAndParsesKeysAndItsPrimitiveEncrypts() throws Exception {
        AesGcmKeyManager manager = new AesGcmKeyManager();
        MessageBase format = manager.parseKeyFormat(ByteSequence.copyFrom(new AesGcmKeyFormatProto(32).toByteArray()));
        manager.validateKeyFormat(format);
        AesGcmKeyProto key = (AesGcmKeyProto) manager.createKey(format);
        assertEquals(0, key.getVersion());
        assertEquals(32, key.getKeyValue().size());
        AesGcmKeyProto second = (AesGcmKeyProto) manager.createKey(format);
        // Two keys from one format differ, so the key bytes are freshly random rather than derived
        // from the format.
        assertFalse(Arrays.equals(key.getKeyValue().toByteArray(), second.getKeyValue().toByteArray()));
        manager.validateKey(key);

        // A 20-byte size is refused, as are a key of version 1 and a key of 20 bytes.
        assertThrows(InvalidParameterException.class, () -> manager.validateKeyFormat(new AesGcmKeyFormatProto(20)));
        assertThrows(InvalidParameterException.class, () -> manager.validateKey(
                AesGcmKeyProto.newBuilder().setVersion(1).setKeyValue(key.getKeyValue()).build()));
        assertThrows(InvalidParameterException.class, () -> manager.validateKey(
                AesGcmKeyProto.newBuilder().setKeyValue(ByteSequence.copyFrom(new byte[20])).build()));

        AesGcmKeyProto parsed = (AesGcmKeyProto) manager.parseKey(ByteSequence.copyFrom(key.toByteArray()));
        assertArrayEquals(key.getKeyValue().toByteArray(), parsed.getKeyValue().toByteArray());
        AeadPrimitive aead = (AeadPrimitive) manager.toPrimitive(key);
        byte[] sealed = aead.encrypt(PLAIN, AD);
        assertArrayEquals(PLAIN, ((AeadPrimitive) manager.toPrimitive(parsed)).decrypt(sealed, AD));
        // Decrypting with associated data other than what was sealed with fails the GCM tag check.
        assertThrows(AEADBadTagException.class, () -> aead.decrypt(sealed, new byte[0]));
    }

    @Test
    public void envelopeWritesTheEncryptedKeyLengthTheKeyAndThePayload() throws Exception {
        String typeUrl = new AesGcmKeyManager().typeUrl;
        AeadPrimitive remote = new AesGcmCipher(RandomBytes.generate(16));
        byte[] sealed = new d81(new wa1(typeUrl, new AesGcmKeyFormatProto(16).toByteArray()), remote).a(PLAIN, AD);

        // The envelope reads as a big-endian int length, that many bytes of encrypted key, then
        // the payload; ByteBuffer is big-endian by default.
        ByteBuffer buffer = ByteBuffer.wrap(sealed);
        byte[] encryptedKey = new byte[buffer.getInt()];
        buffer.get(encryptedKey);
        byte[] payload = new byte[buffer.remaining()];
        buffer.get(payload);
        // The data key was sealed with empty associated data, so remote opens it with an empty
        // array; those key bytes and the type URL then give the primitive for the payload.
        byte[] key = remote.decrypt(encryptedKey, new byte[0]);
        assertArrayEquals(PLAIN, r71.i(typeUrl, key, AeadPrimitive.class).decrypt(payload, AD));
    }

    @Test
    public void switchTablesMapTheirValues() {
        int[] prefixes = d71.$SwitchMap$d$h$b$e$g$a$nb1;
        assertEquals(1, prefixes[nb1.LEGACY.ordinal()]);
        assertEquals(2, prefixes[nb1.CRUNCHY.ordinal()]);
        assertEquals(3, prefixes[nb1.TINK.ordinal()]);
        assertEquals(4, prefixes[nb1.RAW.ordinal()]);
        // d91.a and da1.a are expected to hold the same table.
        int[] cases = {6, 7, 3, 1, 2, 4, 5};
        assertArrayEquals(cases, d91.a);
        assertArrayEquals(cases, da1.a);
    }
}
