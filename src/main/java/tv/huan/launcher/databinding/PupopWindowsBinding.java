/*
 * Declares the typed handle to the pupop_windows layout, exposing its two TextViews, popupTopping
 * and popupUninstalled, plus static factories. All inflate overloads end in inflateInternal with
 * that layout id; the bind overloads cast the binding the library finds or creates for an existing
 * view. Overloads without a component argument use DataBindingUtil's default component.
 */
package tv.huan.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PupopWindowsBinding extends ViewDataBinding {
  @NonNull
  public final TextView popupTopping;

  @NonNull
  public final TextView popupUninstalled;

  /**
   * Both views arrive already found by the subclass and stay fixed for the binding's life.
   */
  public PupopWindowsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView popupTopping, TextView popupUninstalled) {
    super(_bindingComponent, _root, _localFieldCount);
    this.popupTopping = popupTopping;
    this.popupUninstalled = popupUninstalled;
  }

  @NonNull
  public static PupopWindowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only lends layout parameters; the caller adds the returned view.
   */
  @NonNull
  public static PupopWindowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PupopWindowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PupopWindowsBinding>inflateInternal(inflater, tv.huan.launcher.R.layout.pupop_windows, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and no attachment, so parent-dependent root layout attributes are
   * dropped.
   */
  @NonNull
  @Deprecated
  public static PupopWindowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PupopWindowsBinding>inflateInternal(inflater, tv.huan.launcher.R.layout.pupop_windows, null, false, component);
  }

  public static PupopWindowsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast is valid only for a view inflated from pupop_windows.
   */
  @Deprecated
  public static PupopWindowsBinding bind(@NonNull View view, @Nullable Object component) {
    return (PupopWindowsBinding)bind(component, view, tv.huan.launcher.R.layout.pupop_windows);
  }
}
