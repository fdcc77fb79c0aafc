/*
 * Implements Compose's FocusProperties through a shared INSTANCE whose one kept focus value,
 * canFocus, lives in a public static nullable Boolean, so every instance and any direct write to
 * that field see the same value. getCanFocus throws until setCanFocus or a direct assignment has
 * stored a value, so callers must set it before reading. The directional requesters and the enter
 * and exit callbacks keep no state of their own here.
 */
package app.compose.node;

import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function1;

/**
 * 默认的焦点属性实现。
 */
public final class DefaultFocusProperties implements FocusProperties {
    // 是否可以获取焦点（静态，所有实例共享）
    public static Boolean canFocus;

    // 单例
    public static final DefaultFocusProperties INSTANCE = new DefaultFocusProperties();

    /**
     * 是否可以获取焦点。
     *
     * @return 是否可以获取焦点
     */
    @Override
    public boolean getCanFocus() {
        // Reading the static field means the answer is the last value stored through any instance,
        // not one kept per object.
        Boolean value = DefaultFocusProperties.canFocus;
        // The field starts out null, and outside code can also assign null to it directly; both
        // cases end here with an IllegalStateException instead of a NullPointerException from
        // unboxing.
        if (value == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // Unboxing cannot meet null at this point because null was rejected just above.
        return value;
    }

    /**
     * 设置是否可以获取焦点。
     */
    @Override
    public void setCanFocus(boolean canFocus) {
        // The primitive argument is boxed, so after any call the field is non-null and getCanFocus
        // stops throwing; the write replaces the value for all instances at once.
        DefaultFocusProperties.canFocus = canFocus;
    }

    /**
     * 上一个焦点请求器。
     *
     * @return 上一个焦点请求器
     */
    @Override
    public FocusRequester getPrevious() {
        // Every focus requester and callback below is delegated to FocusProperties' default
        // methods (FocusPropertiesDefaults in an older Compose). This class stores none of them.
        return FocusProperties.super.getPrevious();
    }

    /**
     * 设置上一个焦点请求器。
     */
    @Override
    public void setPrevious(FocusRequester value) {
        FocusProperties.super.setPrevious(value);
    }

    /**
     * 下一个焦点请求器。
     *
     * @return 下一个焦点请求器
     */
    @Override
    public FocusRequester getNext() {
        return FocusProperties.super.getNext();
    }

    /**
     * 设置下一个焦点请求器。
     */
    @Override
    public void setNext(FocusRequester value) {
        FocusProperties.super.setNext(value);
    }

    /**
     * 右边的焦点请求器。
     *
     * @return 右边的焦点请求器
     */
    @Override
    public FocusRequester getRight() {
        return FocusProperties.super.getRight();
    }

    /**
     * 设置右边的焦点请求器。
     */
    @Override
    public void setRight(FocusRequester value) {
        FocusProperties.super.setRight(value);
    }

    /**
     * 上面的焦点请求器。
     *
     * @return 上面的焦点请求器
     */
    @Override
    public FocusRequester getUp() {
        return FocusProperties.super.getUp();
    }

    /**
     * 设置上面的焦点请求器。
     */
    @Override
    public void setUp(FocusRequester value) {
        FocusProperties.super.setUp(value);
    }

    /**
     * 左边的焦点请求器。
     *
     * @return 左边的焦点请求器
     */
    @Override
    public FocusRequester getLeft() {
        return FocusProperties.super.getLeft();
    }

    /**
     * 设置左边的焦点请求器。
     */
    @Override
    public void setLeft(FocusRequester value) {
        FocusProperties.super.setLeft(value);
    }

    /**
     * 下面的焦点请求器。
     *
     * @return 下面的焦点请求器
     */
    @Override
    public FocusRequester getDown() {
        return FocusProperties.super.getDown();
    }

    /**
     * 设置下面的焦点请求器。
     */
    @Override
    public void setDown(FocusRequester value) {
        FocusProperties.super.setDown(value);
    }

    /**
     * 开始的焦点请求器。
     *
     * @return 开始的焦点请求器
     */
    @Override
    public FocusRequester getStart() {
        return FocusProperties.super.getStart();
    }

    /**
     * 设置开始的焦点请求器。
     */
    @Override
    public void setStart(FocusRequester value) {
        FocusProperties.super.setStart(value);
    }

    /**
     * 结束的焦点请求器。
     *
     * @return 结束的焦点请求器
     */
    @Override
    public FocusRequester getEnd() {
        return FocusProperties.super.getEnd();
    }

    /**
     * 设置结束的焦点请求器。
     */
    @Override
    public void setEnd(FocusRequester value) {
        FocusProperties.super.setEnd(value);
    }

    /**
     * 输入侧的焦点回调。
     *
     * @return 输入侧的焦点回调
     */
    @Override
    public Function1 getEnter() {
        // Enter and exit use the raw Function1 type, so the compiler checks neither the argument
        // nor the result type of callbacks passed through these methods.
        return FocusProperties.super.getEnter();
    }

    /**
     * 设置输入侧的焦点回调。
     */
    @Override
    public void setEnter(Function1 value) {
        FocusProperties.super.setEnter(value);
    }

    /**
     * 输出侧的焦点回调。
     *
     * @return 输出侧的焦点回调
     */
    @Override
    public Function1 getExit() {
        return FocusProperties.super.getExit();
    }

    /**
     * 设置输出侧的焦点回调。
     */
    @Override
    public void setExit(Function1 value) {
        FocusProperties.super.setExit(value);
    }
}
