package tv.huan.launcher;

import java.io.File;

import standins.StandIns;

/**
 * The launcher's Application as a new process starts it in each test: Robolectric keeps static
 * state between tests, so the per-process singletons of the previous test are forgotten first.
 * robolectric.properties names it.
 */
public class FreshProcessApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            Device.reset();
            // The app store stand-in of stubs/servers.sh (HTTPS, its own certificate).
            StandIns.trust(new File("target/appstore.p12.crt"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
