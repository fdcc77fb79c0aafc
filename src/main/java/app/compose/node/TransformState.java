package app.compose.node;

import androidx.compose.ui.graphics.TransformOrigin;

/**
 * 转换状态。
 */
public final class TransformState {
    /**
     * X 轴缩放。
     */
    public float scaleX = 1.0f;

    /**
     * Y 轴缩放。
     */
    public float scaleY = 1.0f;

    /**
     * X 轴平移。
     */
    public float translationX;

    /**
     * Y 轴平移。
     */
    public float translationY;

    /**
     * X 轴旋转。
     */
    public float rotationX;

    /**
     * Y 轴旋转。
     */
    public float rotationY;

    /**
     * Z 轴旋转。
     */
    public float rotationZ;

    /**
     * 相机距离。
     */
    public float cameraDistance = 8.0f;

    /**
     * 变换原点。
     */
    public long transformOrigin = TransformOrigin.Companion.getCenter_SzJe1aQ();
}
