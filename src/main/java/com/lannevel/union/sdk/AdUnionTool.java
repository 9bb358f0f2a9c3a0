/*
 * Keeps, in one process-wide instance, the application context and the app id of each network,
 * which the loaders, the installer and the dialogs read. init must run before any of them: it
 * replaces the id map, starts the adx SDK on the same context and registers the activity tracker.
 * Before init, getContext returns null.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's entry for an app: keeps the application context and the app id of each network
 * ("tt", "gdt", "ks", "vv", "noah").
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private final Map<String, String> appIds = new ConcurrentHashMap<>();
    private Context context;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, Map<String, String> appIds) {
        // The application context is kept, not the caller's, so this singleton holds no activity
        // alive however long the process runs.
        this.context = context.getApplicationContext();
        // Clearing first means a second init drops every network the new map lacks, instead of
        // keeping the old ids.
        this.appIds.clear();
        this.appIds.putAll(appIds);
        AdTool.getAdTool().init(this.context);
        // The dialogs and the ks view need the activity in front.
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    /**
     * An unknown network name gives null, and that null goes to the network SDK as the app id.
     */
    public String getAppId(String network) {
        return appIds.get(network);
    }
}
