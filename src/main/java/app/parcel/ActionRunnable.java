/*
 * Defers one of five calls behind Runnable: kind picks the branch in run, which casts target and
 * payload to the types that branch needs and passes arg along. Kinds 0 and 3 have their own
 * constructors, and the four-argument constructor, which takes kind directly, is the only way to
 * reach the others. Any kind outside 0 to 3 falls to the GPU filter branch.
 */
package app.parcel;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.V0_2;
import com.google.common.util.concurrent.V_2;

import java.util.concurrent.ExecutionException;
import java.util.logging.Logger;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 表示一个操作可运行对象。
 */
public final class ActionRunnable implements Runnable {
    /**
     * 表示类型。
     */
    public final int kind;

    /**
     * 表示目标。
     */
    public final Object target;

    /**
     * 表示参数。
     */
    public final int arg;

    /**
     * 表示荷载。
     */
    public final Object payload;

    /**
     * 构造一个操作可运行对象。
     *
     * @param t 目标。
     * @param a 参数。
     * @param p 荷载。
     */
    public ActionRunnable(ResultReceiver t, int a, Bundle p) {
        this.kind = 0;
        this.target = t;
        this.arg = a;
        this.payload = p;
    }

    /**
     * 构造一个操作可运行对象。
     *
     * @param t 目标。
     * @param p 荷载。
     * @param a 参数。
     * @param k 类型。
     */
    public ActionRunnable(Object t, Object p, int a, int k) {
        // Kind is not checked, so a mismatch between kind and the objects passed shows up only as
        // a ClassCastException when run is called.
        this.kind = k;
        this.target = t;
        this.payload = p;
        this.arg = a;
    }

    /**
     * 构造一个操作可运行对象。
     *
     * @param p 荷载。
     * @param t 目标。
     * @param a 参数。
     */
    public ActionRunnable(V0_2 p, ImmutableList t, int a) {
        this.kind = 3;
        this.payload = p;
        this.target = t;
        this.arg = a;
    }

    /**
     * 运行此对象。
     */
    @Override
    public void run() {
        switch (kind) {
            case 0 -> ((ResultReceiver) target).onReceiveResult(arg, (Bundle) payload);
            case 1 -> ((BottomSheetBehavior) target).n((View) payload, arg, false);
            case 2 -> {
                try {
                    // A cancelled input never has its result read; the finally below still runs.
                    if (((ListenableFuture) payload).isCancelled()) {
                        ((V_2) target).l = null;
                        ((V_2) target).cancel(false);
                    } else {
                        // 取出已完成的结果交给目标，失败时转交异常原因
                        final V_2 aggregate = (V_2) target;
                        final ListenableFuture future = (ListenableFuture) payload;
                        final Logger logger = V_2.o;
                        Throwable cause;
                        try {
                            // Futures.getDone reads the result without blocking and throws if the
                            // future is not yet done; the return skips the failure call, while the
                            // finally still runs.
                            aggregate.l(arg, Futures.getDone(future));
                            return;
                        } catch (ExecutionException e) {
                            // Unwrapping passes on the input's own failure instead of the
                            // ExecutionException wrapper.
                            cause = e.getCause();
                        } catch (Throwable e) {
                            // Any other throwable, such as the IllegalStateException getDone
                            // throws for an unfinished future, is passed on as is.
                            cause = e;
                        }
                        aggregate.n(cause);
                    }
                } finally {
                    V_2.j((V_2) target, null);
                }
            }
            case 3 -> V0_2.a((V0_2) payload, (ImmutableList) target, arg);
            default -> {
                ((GPUImageFilter) target).ifNeedInit();
                final PointF value = (PointF) payload;
                // Uploads one vec2, x then y, to the uniform location held in arg; count 1 and
                // offset 0 take the two floats from the start of the new array.
                GLES20.glUniform2fv(arg, 1, new float[] {value.x, value.y}, 0);
            }
        }
    }
}
