/*
 * Resolves a hostname to its addresses; OkHttpStack passes it to OkHttp's Dns hook.
 */
package com.example.sdk.dns;

import java.net.InetAddress;
import java.util.List;

public interface DnsResolver{

    List<InetAddress> lookup(String hostname);
}
