/*
 * Caches one fixed-size executor per name for the life of the process. synchronized guards the
 * plain HashMap when threads ask at the same time.
 */
package com.lannevel.union.sdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool per name, so that the requests of one slot run one after the other.
 */
public final class ExecutorServiceFactory {
    private static final Map<String, ExecutorService> POOLS = new HashMap<>();

    private ExecutorServiceFactory() {
    }

    public static synchronized ExecutorService getThreadPool(String name, int threads) {
        ExecutorService pool = POOLS.get(name);
        if (pool == null) {
            // threads counts only on the first call for a name. ("slot", 1) and then ("slot", 4)
            // both get the one-thread pool.
            pool = Executors.newFixedThreadPool(threads);
            POOLS.put(name, pool);
        }
        return pool;
    }
}
