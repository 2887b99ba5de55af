/*
 * Abstract hooks: a URL whitelist and a per-URL record of two boxed, nullable validity flags.
 */
package net.syrovel;

import java.util.List;

public abstract class TrafficRecorder {

    abstract public List<String> getUrlWhitelist();

    abstract public void record(String url, Boolean schemaValid, Boolean dataValid);
}
