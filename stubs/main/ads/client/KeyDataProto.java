// Stand-in for the key-data message of the crypto library that the ads SDK bundles: its key material types.
package ads.client;

public final class KeyDataProto {
    public enum MaterialType {
        SYMMETRIC
    }
}
