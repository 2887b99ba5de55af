/*
 * Callback contract that receives a typed context plus string key-value event data.
 */
package ads.client;

import java.util.Map;

@AdsApi
public interface ContextEventListener<ContextT> {
    void onEvent(ContextT context, Map<String, String> eventData);
}
