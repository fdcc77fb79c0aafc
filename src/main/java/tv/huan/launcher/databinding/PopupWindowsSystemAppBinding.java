/*
 * Declares the typed handle to the popup_windows_system_app layout, exposing its one
 * TabVerticalGridView, plus static factories. Every inflate overload ends in inflateInternal with
 * that layout id, and the bind overloads cast what the library's bind returns for an already
 * inflated view. The overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package tv.huan.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.TabVerticalGridView;

public abstract class PopupWindowsSystemAppBinding extends ViewDataBinding {
  @NonNull
  public final TabVerticalGridView tabVerticalGridView;

  /**
   * Receives the grid view already located by the subclass; _localFieldCount is how many
   * observable fields the subclass watches.
   */
  public PopupWindowsSystemAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabVerticalGridView tabVerticalGridView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabVerticalGridView = tabVerticalGridView;
  }

  @NonNull
  public static PopupWindowsSystemAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static PopupWindowsSystemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupWindowsSystemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupWindowsSystemAppBinding>inflateInternal(inflater, tv.huan.launcher.R.layout.popup_windows_system_app, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so root layout attributes that need a parent
   * container are not applied.
   */
  @NonNull
  @Deprecated
  public static PopupWindowsSystemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PopupWindowsSystemAppBinding>inflateInternal(inflater, tv.huan.launcher.R.layout.popup_windows_system_app, null, false, component);
  }

  public static PopupWindowsSystemAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from popup_windows_system_app; the layout id lets the
   * library pick the matching binding class.
   */
  @Deprecated
  public static PopupWindowsSystemAppBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupWindowsSystemAppBinding)bind(component, view, tv.huan.launcher.R.layout.popup_windows_system_app);
  }
}
