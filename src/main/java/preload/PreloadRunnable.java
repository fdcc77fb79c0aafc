package preload;

import com.jalrevio.runtime.ESRuntime;

/** First step of a (re)start of the preload: ends a plugin process left from before. */
public final class PreloadRunnable implements Runnable {
    @Override
    public void run() {
        ESRuntime.killStalePluginProcess();
    }
}
