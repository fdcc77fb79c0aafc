// Stand-in for Tencent Shadow's com.tencent.shadow.core.common.ILoggerFactory.
package com.tencent.shadow.core.common;

public interface ILoggerFactory {
    Logger getLogger(String name);
}
