package app.mask;

/**
 * 表示一个带掩码值的接口。
 */
public interface MaskValue {
    // 获取整数值。
    int getValue();

    // 获取掩码。
    int getMask();
}
