/*
 * Calling ensureInitialized runs the static block, whose read of ComposeUiNode.Companion
 * initializes that interface.
 */
package app.compose.node;

import androidx.compose.ui.node.ComposeUiNode;

/**
 * UI 节点辅助类。
 */
public abstract class UiNodeHelper {
    static {
        ComposeUiNode.Companion companion = ComposeUiNode.Companion;
    }

    /**
     * 空方法，调用时触发本类的静态初始化。
     */
    public static void ensureInitialized() {
    }
}
