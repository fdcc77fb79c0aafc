package tv.lanbefen.base_lib.irouter;

import tv.lanbefen.base_lib.irouter.listener.StartCallback;

/**
 * Static entry to the loader set by init. process: plugins run in a process of their own, so
 * their route tables are asked from the plugin's provider rather than read in this process.
 */
public final class Router {
    private static IRouterLoader sLoader;
    private static boolean sProcess;

    public static void init(IRouterLoader loader, boolean process) {
        sLoader = loader;
        sProcess = process;
    }

    public static boolean isProcess() {
        return sProcess;
    }

    public static void loadPlugin(String partKey, StartCallback callback) {
        sLoader.loadPlugin(partKey, callback);
    }

    public static void startActivity(String path, StartCallback callback) {
        sLoader.startActivity(path, callback);
    }
}
