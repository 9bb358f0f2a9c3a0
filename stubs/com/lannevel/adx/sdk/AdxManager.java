// Plain stand-in for the adx SDK's manager and its report server: unit ids are the ones the app
// sets, and each report is written to the log under the tag ADX_REPORT instead of being sent.
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdxManager {
    private final Map<String, String> unitIds = new ConcurrentHashMap<>();

    public void setAdUnitId(String slotId, String network, String unitId) {
        unitIds.put(slotId + "/" + network, unitId);
    }

    public String getAdUnitId(String slotId, String network) {
        return unitIds.get(slotId + "/" + network);
    }

    public void report(Map<String, String> report) {
        BLogger.d("ADX_REPORT", report.toString());
    }
}
