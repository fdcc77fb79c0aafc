package app.compose.node;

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
    // TransformOrigin.Center (0.5f, 0.5f packed); Java cannot call its getter getCenter-SzJe1aQ.
    public long transformOrigin = 0x3F0000003F000000L;
}
