// Stand-in for the key template of the crypto library that the ads SDK bundles: a key type's URL (y())
// and the bytes of its key format.
package d.h.b.e.g.a;

public final class wa1 {
    private final String typeUrl;
    public final byte[] value;

    public wa1(String typeUrl, byte[] value) {
        this.typeUrl = typeUrl;
        this.value = value;
    }

    public String y() {
        return typeUrl;
    }
}
