package app.compose.node;

import androidx.compose.ui.node.RootForTest;

/**
 * 根模拟辅助类。
 */
public abstract class RootTestHelper {
    /**
     * 根的默认处理，不做任何操作。
     *
     * @param t 根
     */
    public static void resetRoot(RootForTest t) {
    }
}
