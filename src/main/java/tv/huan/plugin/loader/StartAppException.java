package tv.huan.plugin.loader;

/** An app could not be opened. */
public class StartAppException extends Exception {
    public StartAppException(String message) {
        super(message);
    }
}
