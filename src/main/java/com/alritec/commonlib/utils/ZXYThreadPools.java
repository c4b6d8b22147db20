package com.alritec.commonlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ZXYThreadPools {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ZXYThreadPools() {
    }

    public static ZXYThreadPools getInstance() {
        return SingleTon.pools;
    }

    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    private static class SingleTon {
        private static ZXYThreadPools pools = new ZXYThreadPools();
    }
}
