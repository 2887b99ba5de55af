// Stand-in for protobuf-lite's message-or-builder marker, as the ads SDK bundles it.
package ads.client;

public interface LiteMessageOrBuilder {
}
