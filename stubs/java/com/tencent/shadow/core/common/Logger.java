// Stand-in for Tencent Shadow's com.tencent.shadow.core.common.Logger (its slf4j-like logger),
// with a few of its methods.
package com.tencent.shadow.core.common;

public interface Logger {
    String getName();

    void info(String msg);

    void error(String msg, Throwable t);
}
