/*
 * Hands out one logger per name, creating it on first request and caching it in a concurrent map
 * that every caller of the same factory shares, so repeated lookups of a name return the same
 * object.
 */
package com.lanbefen.plugin.core.introduce_host_lib;

import logging.AndroidLogger;

import com.tencent.shadow.core.common.ILoggerFactory;
import com.tencent.shadow.core.common.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class AndroidLoggerFactory implements ILoggerFactory {
    public static final AndroidLoggerFactory instance = new AndroidLoggerFactory();
    public final ConcurrentHashMap<String, Logger> loggers = new ConcurrentHashMap<>();

    @Override
    public Logger getLogger(String name) {
        Logger logger = loggers.get(name);
        if (logger != null) return logger;

        AndroidLogger newInstance = new AndroidLogger();
        newInstance.name = name;
        // If two threads race on one name, putIfAbsent keeps whichever logger was stored first and
        // both callers return it; the other new instance is dropped.
        logger = loggers.putIfAbsent(name, newInstance);
        return logger == null ? newInstance : logger;
    }

    public static ILoggerFactory getInstance() {
        return instance;
    }
}
