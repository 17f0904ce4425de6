// Stand-in for the Adjust SDK (not served here); only the members this project calls.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Revenue from one ad, with where it came from and callback parameters. */
public final class AdjustAdRevenue {
    final String source;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();
    Double revenue;
    String currency;
    String adRevenueNetwork;
    String adRevenuePlacement;
    String adRevenueUnit;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        this.adRevenueNetwork = adRevenueNetwork;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        this.adRevenuePlacement = adRevenuePlacement;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    public void addCallbackParameter(String key, String value) {
        // Null or empty keys and values are stored here, while the Adjust SDK rejects them with a
        // logged error.
        callbackParameters.put(key, value);
    }
}
