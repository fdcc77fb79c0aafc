/*
 * Keeps space bookkeeping for cached packages: a shared instance slot, the installed app list, and
 * a required-space limit. checkExceeded compares that limit with the free app space and caches the
 * outcome in exceeded.
 */
package app.plugin.launcher;

import android.util.Log;

import com.jalrevio.runtime.utils.AndroidFileCacheUtil;

import java.util.List;

import tv.huan.plugin.loader.entity.VPackageInfo;

public class ApkCacheManager {
  public ApkCacheManager() {
  }

  public static volatile ApkCacheManager instance;
  /**
   * Starts as true and keeps that value until checkExceeded runs with a positive limit.
   */
  public boolean exceeded = true;
  public List<VPackageInfo> installedApps;

  // Returns whether the required space exceeds the free app space; false when no requirement is set.
  public final boolean checkExceeded() {
    if (this.limitSpace > 0L) {
      long free = AndroidFileCacheUtil.getAppSpaceLength();
      // For example, a limit of 500 MB with 300 MB free gives 200 > 0, so the limit is exceeded;
      // equal sizes count as enough.
      if (this.limitSpace - free > 0L) {
        Log.e("test---apk---delete--->", "空间不足--->");
        this.exceeded = true;
      } else {
        Log.d("test---apk---delete--->", "空间足够--->");
        this.exceeded = false;
      }

      return this.exceeded;
    } else {
      return false;
    }
  }

  public long appSpace;
  public long limitSpace;
}
