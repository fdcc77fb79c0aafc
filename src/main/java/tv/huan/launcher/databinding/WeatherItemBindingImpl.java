/*
 * Binds a WeatherBase to the weather_item layout by filling four text views with the city,
 * temperature, a formatted weather line and a low-to-high range. setWeather or setVariable stores
 * the value, sets a dirty bit and requests a rebind; executeBindings then snapshots and clears the
 * flags under the lock, reads the weather fields and writes all four texts. The constructor calls
 * invalidateAll, so the first pass runs even if no weather is ever set.
 */
package tv.huan.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.leanback.widget.VerticalGridView;

import tv.huan.launcher.base.WeatherBase;
import tv.huan.launcher.util.Utils;
import tv.huan.launcher.widget.CenterTextView;

public class WeatherItemBindingImpl extends WeatherItemBinding  {

    /**
     * Slot 0 is the root and slots 1 to 4 are the four id-less text views, so the ids start at 5
     * and mapBindings needs 11 entries.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(tv.huan.launcher.R.id.weather_view, 5);
        sViewsWithIds.put(tv.huan.launcher.R.id.quick_application, 6);
        sViewsWithIds.put(tv.huan.launcher.R.id.wifi, 7);
        sViewsWithIds.put(tv.huan.launcher.R.id.setting, 8);
        sViewsWithIds.put(tv.huan.launcher.R.id.time, 9);
        sViewsWithIds.put(tv.huan.launcher.R.id.vertical_grid_view, 10);
    }

    // bit 0x1: weather changed, bit 0x2: full rebind
    public long mDirtyFlags = -1L;
    /**
     * Hold, in order, the city, temperature, weather description and temperature range texts.
     */
    public final TextView mboundView1;
    public final TextView mboundView2;
    public final TextView mboundView3;
    public final TextView mboundView4;

    public WeatherItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private WeatherItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CenterTextView) bindings[6]
            , (CenterTextView) bindings[8]
            , (TextClock) bindings[9]
            , (VerticalGridView) bindings[10]
            , (LinearLayout) bindings[5]
            , (CenterTextView) bindings[7]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Each text view's tag is cleared after mapBindings used it to place the view in its slot.
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, but a pending 0x1 is not lost because executeBindings
            // recomputes on either bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1 is the weather; any other id returns false so the caller knows this
        // layout does not hold it.
        boolean variableSet = true;
        if (1 == variableId) {
            setWeather((WeatherBase) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWeather(@Nullable WeatherBase Weather) {
        this.mWeather = Weather;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 1 that setVariable maps to the weather.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means a setWeather arriving during this pass
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WeatherBase weather = mWeather;
        String weatherCity = null;
        String tempText = null;
        String weatherText = null;
        String tempRangeText = null;

        // 0x3 covers both the weather bit and the full-rebind bit, so either recomputes all four
        // texts.
        if ((dirtyFlags & 0x3L) != 0) {
            String windLevel = null;
            String temp = null;
            String weatherWeatherType = null;
            String wind = null;
            String lowTemp = null;
            String highTemp = null;
            // When weather is null every field stays null, and the concatenations below turn each
            // into the text "null".
            if (weather != null) {
                windLevel = weather.getWindLevel();
                weatherCity = weather.getCity();
                temp = weather.getTemp();
                weatherWeatherType = weather.getWeatherType();
                wind = weather.getWind();
                lowTemp = weather.getLowTemp();
                highTemp = weather.getHighTemp();
            }
            tempText = temp + "\u2103";
            // The weather type code is converted by Utils.getWeatherForCode and used as the first
            // argument to the string format below.
            String weatherName = Utils.getWeatherForCode(weatherWeatherType);
            String lowTempDash = lowTemp + "-";
            // Formats R.string.weather with three arguments in this order: weather name, wind,
            // wind level, using mboundView3's resources.
            weatherText = this.mboundView3.getResources().getString(tv.huan.launcher.R.string.weather, weatherName, wind, windLevel);
            tempRangeText = lowTempDash + highTemp + "\u2103";
        }
        // Uses the same mask as the computation, so views are written exactly when their texts
        // were just computed.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, weatherCity);
            TextViewBindingAdapter.setText(this.mboundView2, tempText);
            TextViewBindingAdapter.setText(this.mboundView3, weatherText);
            TextViewBindingAdapter.setText(this.mboundView4, tempRangeText);
        }
    }
}
