// Stand-in for the Adjust SDK (not served here); only the members this project calls.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** One event, named by its token, with callback parameters in the order they were added. */
public final class AdjustEvent {
    final String eventToken;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        // Null or empty keys and values are kept here; the Adjust SDK rejects them.
        callbackParameters.put(key, value);
    }
}
