// Stand-in for DroidPlugin's process helper (com.morgoo.helper.utils.ProcessUtils, renamed
// under com.dralerio): only the checker interface that DefaultProcessChecker implements.
package com.dralerio.helper.utils;

public final class ProcessUtils {
    public interface IProcessChecker {
        boolean isManagerProcess(String processName);

        boolean isPluginProcess(String processName);
    }
}
