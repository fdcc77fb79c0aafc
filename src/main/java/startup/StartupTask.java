package startup;

import android.app.Application;

import com.lanbefen.plugin.core.introduce_host_lib.BaseCrashHandler;

/** Posted by InitApplication 5 s after start: installs the crash handler. */
public final class StartupTask implements Runnable {
    public final Application app;

    public StartupTask(Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        BaseCrashHandler.getInstance().register(app);
    }
}
