package app.plugin.launcher;

import android.util.Log;

import com.jalrevio.runtime.utils.AndroidFileCacheUtil;

import java.util.List;

import tv.huan.plugin.loader.entity.VPackageInfo;

public class ApkCacheManager {
  public ApkCacheManager() {
  }

  public static volatile ApkCacheManager instance;
  public boolean lowSpace = true;
  public List<VPackageInfo> packages;

  // Returns whether the required space exceeds the free app space; false when no requirement is set.
  public final boolean checkLowSpace() {
    if (this.requiredSpace > 0L) {
      long free = AndroidFileCacheUtil.getAppSpaceLength();
      if (this.requiredSpace - free > 0L) {
        Log.e("test---apk---delete--->", "空间不足--->");
        this.lowSpace = true;
      } else {
        Log.d("test---apk---delete--->", "空间足够--->");
        this.lowSpace = false;
      }

      return this.lowSpace;
    } else {
      return false;
    }
  }

  public long timestamp;
  public long requiredSpace;
}
