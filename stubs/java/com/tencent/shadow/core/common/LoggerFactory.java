// Stand-in for Tencent Shadow's com.tencent.shadow.core.common.LoggerFactory: holds the factory
// that the host sets.
package com.tencent.shadow.core.common;

public final class LoggerFactory {
    private static volatile ILoggerFactory factory;

    public static void setILoggerFactory(ILoggerFactory f) {
        factory = f;
    }

    public static Logger getLogger(String name) {
        return factory == null ? null : factory.getLogger(name);
    }
}
