/*
 * Hostname lookup returning addresses; OkHttpNetwork adapts it into OkHttp's own DNS hook.
 */
package net.zalrorix;

import java.net.InetAddress;
import java.util.List;

public interface Dns {
    List<InetAddress> lookup(String hostname);
}
