/*
 * Exposes city, weather, installed-app and wallpaper data as LiveData for the launcher's home
 * screen. Each get method launches a loader in viewModelScope on the IO dispatcher and hands it
 * this view model. The calls therefore return at once, and the work runs off the main thread.
 * Callers observe the LiveData fields, since none of the get methods returns a value.
 */
package tv.huan.launcher.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.loader.CityLocationLoader
import app.home.loader.InstallerAppLoader
import app.home.loader.WallpaperLoader
import app.home.loader.WeatherLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tv.huan.common.base.CityData
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.base.WeatherBase
import tv.huan.launcher.sql.WallpaperBean

/**
 * Only one instance is ever created: it keeps the application context of the first getInstance
 * call, and contexts passed to later calls are ignored.
 */
class HomeViewModel private constructor(val context: Context) : ViewModel() {

    val cityData = MutableLiveData<CityData>()

    val weatherData = MutableLiveData<WeatherBase>()

    val installerApplication = MutableLiveData<List<AppInfo>>()

    val wallpaper = MutableLiveData<WallpaperBean>()

    companion object {
        private var instance: HomeViewModel? = null
        // The private constructor makes this the only way to obtain an instance; it is not created
        // through a ViewModelProvider.
        fun getInstance(context: Context): HomeViewModel? {
            if (instance == null) {
                instance = HomeViewModel(context.applicationContext)
            }
            return instance
        }
    }

    /**
     * Passes on the context given here, not the stored application context.
     */
    fun getWallpaper(context: Context, packageName: String) {
        viewModelScope.launch(Dispatchers.IO) { WallpaperLoader(context, packageName, this@HomeViewModel).load() }
    }

    fun getCity() {
        viewModelScope.launch(Dispatchers.IO) { CityLocationLoader(this@HomeViewModel).load() }
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun getInstallerApp(context: Context?) {
        viewModelScope.launch(Dispatchers.IO) { InstallerAppLoader(context, this@HomeViewModel).load() }
    }

    fun getWeather(cityData: CityData) {
        viewModelScope.launch(Dispatchers.IO) { WeatherLoader(cityData, this@HomeViewModel).load() }
    }
}
