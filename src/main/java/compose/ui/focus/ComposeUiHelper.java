/*
 * Offers a static init() that does nothing when called.
 */
package compose.ui.focus;

public abstract class ComposeUiHelper {
    public static void init() {
    }
}
