// Stand-in for the message type of the crypto library that the ads SDK bundles: a message that has its bytes.
package ads.client;

public interface MessageBase {
    byte[] toByteArray();
}
