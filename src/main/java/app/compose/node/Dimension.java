package app.compose.node;

/**
 * 维度枚举。
 */
public enum Dimension {
    /**
     * “宽”。
     */
    Width,

    /**
     * “高”。
     */
    Height
}
