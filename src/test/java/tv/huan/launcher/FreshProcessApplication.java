package tv.huan.launcher;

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
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
