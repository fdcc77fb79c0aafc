package tv.lanbefen.base_lib.irouter.listener;

/** Stages of a plugin start; each does nothing unless overridden. */
public class StartCallback {
    public void beforeStart() {
    }

    public void afterStart() {
    }

    public void onError(Exception e) {
    }
}
