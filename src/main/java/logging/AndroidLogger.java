/*
 * Implements the Shadow Logger by forwarding info and error to android.util.Log, using name as the
 * tag; name stays null until a caller assigns it.
 */
package logging;

import android.util.Log;

import com.tencent.shadow.core.common.Logger;

/** Shadow's logger written to android.util.Log under its name. */
public final class AndroidLogger implements Logger {
    public String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void info(String msg) {
        Log.i(name, msg);
    }

    @Override
    public void error(String msg, Throwable t) {
        Log.e(name, msg, t);
    }
}
