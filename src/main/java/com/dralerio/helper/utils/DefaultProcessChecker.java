/*
 * Classifies process names by substring, so a name containing ":CoreManager" or ":Plugin" anywhere
 * matches, and null never matches.
 */
package com.dralerio.helper.utils;

public final class DefaultProcessChecker implements ProcessUtils.IProcessChecker {

    @Override
    public final boolean isManagerProcess(String processName) {
        return processName != null && processName.contains(":CoreManager");
    }

    @Override
    public final boolean isPluginProcess(String processName) {
        return processName != null && processName.contains(":Plugin");
    }

}
