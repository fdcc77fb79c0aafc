/*
 * Starts another app's activity from any context. The String form parses an intent URI; the entity
 * form asks the PackageManager for the package's launch intent. Both add FLAG_ACTIVITY_NEW_TASK,
 * which a non-activity context needs to start an activity.
 */
package tv.huan.plugin.loader.utils;

import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

import tv.huan.plugin.loader.StartAppException;
import tv.huan.plugin.loader.entity.OpenAppEntity;

/** Starts an app from an intent URI or by its package's launch intent, in a new task. */
public final class OpenAppUtil {
    public static void openApp(Context context, String intentParams) throws URISyntaxException {
        Intent intent = Intent.parseUri(intentParams, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openApp(Context context, OpenAppEntity entity) throws StartAppException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(entity.getPkgname());
        // An absent package, or one with no launcher activity, gives null here. That null is
        // raised as StartAppException with the package name.
        if (intent == null) throw new StartAppException("no launch intent: " + entity.getPkgname());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
