package app.compose.node;

/**
 * 最小或最大。
 */
public enum MinMax {
    /**
     * 最小。
     */
    Min,

    /**
     * 最大。
     */
    Max
}
