package app.compose.node;

import androidx.compose.ui.node.DrawModifierNode;

/**
 * 绘制修饰符辅助类。
 */
public abstract class DrawModifierHelper {
    /**
     * 绘制修饰符节点的默认处理，不做任何操作。
     *
     * @param t 绘制修饰符节点
     */
    public static void applyDrawModifier(DrawModifierNode t) {
    }
}
