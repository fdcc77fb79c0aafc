package app.compose.node;

import androidx.compose.ui.node.SemanticsModifierNode;

/**
 * 语义修饰符节点辅助类。
 */
public abstract class SemanticsHelper {
    /**
     * 是否合并后代，始终为否。
     *
     * @param t 语义修饰符节点
     *
     * @return 始终返回 false
     */
    public static boolean mergesDescendants(SemanticsModifierNode t) {
        // t is never read, so this returns false for every node, even a null one.
        return false;
    }

    /**
     * 是否清除后代，始终为否。
     *
     * @param t 语义修饰符节点
     *
     * @return 始终返回 false
     */
    public static boolean clearsDescendants(SemanticsModifierNode t) {
        return false;
    }
}
