// Stand-in for the ads SDK's connection result; no member of it is read here.
package ads.common;

public final class ConnectionStatus {
}
