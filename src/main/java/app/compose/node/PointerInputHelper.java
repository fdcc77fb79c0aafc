package app.compose.node;

import androidx.compose.ui.node.PointerInputModifierNode;

/**
 * 指针输入节点辅助类。
 */
public abstract class PointerInputHelper {
    /**
     * 取消指针输入。
     *
     * @param t 指针输入节点
     */
    public static void cancelPointerInput(PointerInputModifierNode t) {
        // This forwards directly to the node.
        t.onCancelPointerInput();
    }

    /**
     * 取消指针输入。
     *
     * @param t 指针输入节点
     */
    public static void cancelPointerInputOnRemoval(PointerInputModifierNode t) {
        // This makes the same call as cancelPointerInput, so removal cancels input in the same
        // way.
        t.onCancelPointerInput();
    }

    /**
     * 点击过的指针输入节点是否拦截，始终为否。
     *
     * @param t 指针输入节点
     *
     * @return 始终返回 false
     */
    public static boolean interceptsHitTest(PointerInputModifierNode t) {
        // t is never read, so the result is false for any node.
        return false;
    }

    /**
     * 指针输入节点是否与同级共享指针输入，始终为否。
     *
     * @param t 指针输入节点
     *
     * @return 始终返回 false
     */
    public static boolean sharePointerInputWithSiblings(PointerInputModifierNode t) {
        return false;
    }
}
