/*
 * Declares the typed handle to the weather_item layout: five views found by id plus a TextClock,
 * and one bindable WeatherBase that feeds the layout's expressions. The subclass supplies
 * setWeather, which stores the value and schedules a rebind; getWeather reads the stored value
 * back. The static inflate and bind overloads all reach inflateInternal or the library's bind with
 * the weather_item layout id, using DataBindingUtil's default component when none is given.
 */
package tv.huan.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import tv.huan.launcher.base.WeatherBase;
import tv.huan.launcher.widget.CenterTextView;

public abstract class WeatherItemBinding extends ViewDataBinding {
  @NonNull
  public final CenterTextView quickApplication;

  @NonNull
  public final CenterTextView setting;

  @NonNull
  public final TextClock time;

  @NonNull
  public final VerticalGridView verticalGridView;

  @NonNull
  public final LinearLayout weatherView;

  @NonNull
  public final CenterTextView wifi;

  @Bindable
  protected WeatherBase mWeather;

  /**
   * The view parameters come from the subclass in this fixed order, which differs from their slot
   * order.
   */
  public WeatherItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CenterTextView quickApplication, CenterTextView setting, TextClock time,
      VerticalGridView verticalGridView, LinearLayout weatherView, CenterTextView wifi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quickApplication = quickApplication;
    this.setting = setting;
    this.time = time;
    this.verticalGridView = verticalGridView;
    this.weatherView = weatherView;
    this.wifi = wifi;
  }

  /**
   * An implementation must store the value and schedule a rebind; the shown one also notifies
   * listeners.
   */
  public abstract void setWeather(@Nullable WeatherBase weather);

  @Nullable
  public WeatherBase getWeather() {
    return mWeather;
  }

  @NonNull
  public static WeatherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only lends layout parameters and the caller adds the returned
   * view.
   */
  @NonNull
  public static WeatherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WeatherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WeatherItemBinding>inflateInternal(inflater, tv.huan.launcher.R.layout.weather_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WeatherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WeatherItemBinding>inflateInternal(inflater, tv.huan.launcher.R.layout.weather_item, null, false, component);
  }

  public static WeatherItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from weather_item.
   */
  @Deprecated
  public static WeatherItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (WeatherItemBinding)bind(component, view, tv.huan.launcher.R.layout.weather_item);
  }
}
