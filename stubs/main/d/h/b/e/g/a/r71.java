// Stand-in for the key registry of the crypto library that the ads SDK bundles. It knows the one key type
// this project holds, ads.client.AesGcmKeyManager: n(template) makes a new key (g() gives its bytes),
// i(typeUrl, key, class) gives the key's primitive.
package d.h.b.e.g.a;

import java.security.GeneralSecurityException;

import ads.client.AesGcmKeyManager;
import ads.client.BaseKeyTypeHandler;
import ads.client.ByteSequence;
import ads.client.MessageBase;

public final class r71 {
    private static final BaseKeyTypeHandler AES_GCM = new AesGcmKeyManager();

    public interface NewKey {
        byte[] g();
    }

    private static BaseKeyTypeHandler handler(String typeUrl) throws GeneralSecurityException {
        // Only the AES-GCM type URL is known here, while Tink's registry serves any registered
        // manager and throws likewise for the rest.
        if (!AES_GCM.typeUrl.equals(typeUrl)) {
            throw new GeneralSecurityException("no key manager for " + typeUrl);
        }
        return AES_GCM;
    }

    public static NewKey n(wa1 template) throws GeneralSecurityException {
        BaseKeyTypeHandler handler = handler(template.y());
        MessageBase format = handler.parseKeyFormat(ByteSequence.copyFrom(template.value));
        handler.validateKeyFormat(format);
        return handler.createKey(format)::toByteArray;
    }

    public static <P> P i(String typeUrl, byte[] key, Class<P> primitiveClass) throws GeneralSecurityException {
        BaseKeyTypeHandler handler = handler(typeUrl);
        MessageBase parsed = handler.parseKey(ByteSequence.copyFrom(key));
        handler.validateKey(parsed);
        return primitiveClass.cast(handler.toPrimitive(parsed));
    }
}
