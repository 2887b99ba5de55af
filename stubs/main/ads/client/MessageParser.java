// Stand-in for protobuf-lite's parser type, as the ads SDK bundles it; no member of it is called here.
package ads.client;

public interface MessageParser<T> {
}
