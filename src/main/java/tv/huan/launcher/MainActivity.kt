/*
 * Runs a TV launcher home screen as a vertical Leanback list. Row 0 is a weather item carrying up
 * to six top apps, and each later row holds up to six further apps. HomeViewModel supplies city,
 * weather, installed apps and wallpaper through LiveData observed in onCreate, and EventBus
 * delivers install, uninstall, network and weather messages on the main thread. The activity is
 * itself the click, focus, key and dismiss listener handed to the presenters, so those callbacks
 * edit topApps, otherApps and systemApps in place and then push the result back into rowsAdapter.
 * A main-looper handler runs an idle task after fifteen minutes; onResume, focus loss and the
 * first key after the timeout reschedule it, and onPause cancels it.
 */
package tv.huan.launcher

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.launcher.listener.BackDismissKeyListener
import app.launcher.listener.FocusStyleListener
import app.launcher.listener.MainActivityTask
import app.launcher.listener.PinAppClickListener
import app.launcher.listener.recordOpenApp
import app.launcher.listener.saveAppSort
import app.launcher.listener.UninstallClickListener
import app.launcher.listener.WeatherUpdateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.huan.common.utils.SPUtils
import tv.huan.common.utils.Utils
import tv.huan.launcher.adapter.InstallerAppTextPresenter
import tv.huan.launcher.adapter.ItemPresenterSelector
import tv.huan.launcher.adapter.SystemAppPresenter
import tv.huan.launcher.adapter.intface.OnItemFocusChangedListener
import tv.huan.launcher.adapter.intface.OnItemKeyListener
import tv.huan.launcher.adapter.intface.OnItemViewClickedListener
import tv.huan.launcher.adapter.intface.OnItemViewLongClickedListener
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.base.WeatherBase
import tv.huan.launcher.base.WeatherItemInfo
import tv.huan.launcher.bean.EventBusMessageBean
import tv.huan.launcher.bean.InstallerNotBGAppBean
import tv.huan.launcher.databinding.HomeActivityBinding
import tv.huan.launcher.fragment.SystemAppFragmentDialog
import tv.huan.launcher.fragment.intface.DismissCallBackListener
import tv.huan.launcher.receiver.InstallAppReceiver
import tv.huan.launcher.viewmodel.HomeViewModel

/**
 * initView passes this instance four times to ItemPresenterSelector, so presenter click, focus and
 * key callbacks arrive back here.
 */
class MainActivity : AppCompatActivity(
), OnItemViewClickedListener,
    OnItemViewLongClickedListener,
    OnItemFocusChangedListener,
    OnItemKeyListener,
    DismissCallBackListener {


    var binding: HomeActivityBinding? = null
    var viewModel: HomeViewModel? = null

    /**
     * Row layout every update relies on: index 0 is the weather item, and index 1 onward are
     * InstallerNotBGAppBean chunks of otherApps, six apps each.
     */
    var rowsAdapter: ArrayObjectAdapter? = null

    /**
     * True once focus has moved below row 0 and the dp_73 alignment offset was applied; cleared
     * when row 0 gets focus again.
     */
    private var awayFromTopRow = false

    /**
     * This class only ever clears it. While it is true, the next key event makes the list visible,
     * resets it to row 0 and restarts the idle timer.
     */
    var timeoutActive = false

    /**
     * Position last reported by onItemFocusChanged, reset to 0 whenever the list is sent back to
     * the top.
     */
    var selectedPosition = 0

    /**
     * Built on the first click on the "system" tile and dropped in dismissCallBack, so a later
     * click builds it again from the current systemApps.
     */
    private var systemAppDialog: SystemAppFragmentDialog? = null

    /**
     * Null until onCreate creates it on the main looper, so the safe-called posts and removals
     * before then do nothing.
     */
    private var handler: Handler? = null

    /**
     * User or sorted apps beyond the first six; chunked by six into rows 1 and up.
     */
    val otherApps = arrayListOf<AppInfo>()

    /**
     * At most six apps shown in row 0; pinning inserts at the front and evicts the sixth into
     * otherApps.
     */
    val topApps = arrayListOf<AppInfo>()

    /**
     * Apps that are neither user nor sorted; listed in the system dialog and removed from here
     * when pinned or uninstalled there.
     */
    val systemApps = arrayListOf<AppInfo>()

    /**
     * One instance is reused for row 0; its data and weatherBase are changed in place, then passed
     * to replace so the adapter rebinds it.
     */
    val weatherItem = WeatherItemInfo(null, null)

    var wallpaperImageUri: String? = ""

    /**
     * A single instance is always removed before being reposted, so at most one idle callback is
     * pending.
     */
    private val idleRunnable = MainActivityTask(this, 2)

    val installAppReceiver = InstallAppReceiver()

    /**
     * 拆分应用：系统应用、前六个置顶应用、其余应用按每行六个分组
     */
    fun addItem(list: List<AppInfo>) {
        // Appends to the three lists rather than replacing them. Example: 10 user apps and 3
        // system apps give 3 systemApps, 6 topApps and 4 otherApps, which form one row numbered 1
        // of 1.
        val systemList = list.filter { it.isUser == false && it.isSort == false }
        val userList = list.filter { it.isUser == true || it.isSort == true }
        systemApps.addAll(systemList)
        // With six or fewer user apps, all of them go to topApps and no app rows are added.
        if (userList.size > 6) {
            topApps.addAll(userList.subList(0, 6))
            otherApps.addAll(userList.subList(6, userList.size))
            // Example: 14 otherApps chunk into sizes 6, 6 and 2, appended as rows numbered 1 to 3,
            // each with a total of 3.
            val tempList = otherApps.chunked(6)
            tempList.indices.forEach {
                rowsAdapter?.add(InstallerNotBGAppBean(tempList[it], it + 1, tempList.size))
            }
        } else {
            topApps.addAll(userList)
        }
        weatherItem.data = topApps
        // The app rows were appended above, so inserting the weather item at 0 shifts them to
        // positions 1 and up; if row 0 already holds a weather item, it is replaced instead.
        if ((rowsAdapter?.size() ?: 0) > 0 && rowsAdapter?.get(0) is WeatherItemInfo) {
            rowsAdapter?.replace(0, weatherItem)
        } else {
            rowsAdapter?.add(0, weatherItem)
        }
        // Task 3 is queued on the list view, so it runs after this call and the adapter changes
        // above have returned.
        binding?.installRecycleView?.post(MainActivityTask(this, 3))
    }

    /**
     * 重置对齐
     */
    fun resetAlignment() {
        // Clearing the offset undoes the dp_73 shift applied when focus left row 0; task 0 is then
        // queued on the list view.
        binding?.installRecycleView?.setItemAlignmentOffset(0)

        binding?.installRecycleView?.post(MainActivityTask(this, 0))
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The first key after the idle timeout restores the list, returns it to row 0 and restarts
        // the 15-minute (900000 ms) timer; the event is still passed on to super.
        if (timeoutActive) {
            if (timeoutActive) {
                binding?.installRecycleView?.visibility = View.VISIBLE
                selectedPosition = 0
                resetAlignment()
            }
            handler?.removeCallbacks(idleRunnable)
            handler?.postDelayed(idleRunnable, 15 * 60 * 1000L)
            timeoutActive = false
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 加载背景
     */
    fun loadWallpaper(packageName: String?) {
        // A null or empty package falls back to the default wallpaper package, so the view model
        // always receives a name.
        viewModel?.getWallpaper(this, if (packageName.isNullOrEmpty()) "es.com.livewallpaper.tv" else packageName)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("MainActivity", "onCreate")
        // The binding must exist before initView and before any observer touches the views.
        binding = DataBindingUtil.setContentView(this, R.layout.home_activity)
        // 注册eventbus
        EventBus.getDefault().register(this)
        viewModel = HomeViewModel.getInstance(this)
        // initView must run before any data arrives, because rowsAdapter stays null until then and
        // every row update goes through it with safe calls.
        initView()
        // The observers below are lifecycle-bound, so values produced by getCity and
        // getInstallerApp before onStart are still delivered once the activity starts.
        Log.d("MainActivity", "start init data")
        // 获取当前城市
        viewModel?.getCity()
        // 获取app
        viewModel?.getInstallerApp(this)
        // 城市数据更新
        viewModel?.cityData?.observe(this, Observer(
             WeatherUpdateCallback(this, 0)
        ))
        // 更新天气
        viewModel?.weatherData?.observe(this, Observer(
            WeatherUpdateCallback(this, 1)
        ))
        // 应用更新
        viewModel?.installerApplication?.observe(this, Observer(
             InstalledAppsListener(this)
        ))
        // 壁纸更新
        viewModel?.wallpaper?.observe(this, Observer(
             WallpaperBackgroundUpdater(this)
        ))

        // Task 1 is the only delayed post from onCreate; the idle task is first posted in
        // onResume.
        handler = Handler(mainLooper)
        handler?.postDelayed(MainActivityTask(this, 1), 3000)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Task 1 registers the receiver 3 s after creation; destroyed before then, it is dropped
        // and there is no receiver to unregister.
        handler?.removeCallbacksAndMessages(null)
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, and that exception is swallowed here.
        try {
            unregisterReceiver(installAppReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * 在view旁边显示应用操作弹窗（置顶/卸载）
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showPopup(appInfo: AppInfo, view: View?, position: Int? = 0, isShowTopping: Boolean = true) {

        // Inflated with a null parent because PopupWindow supplies its own container; its size
        // comes from the dp_188 and dp_71 dimensions.
        val popupView =
            LayoutInflater.from(view?.context).inflate(
                R.layout.pupop_windows, null, false
            )
        val width = resources.getDimension(R.dimen.dp_188).toInt()
        val height = resources.getDimension(R.dimen.dp_71).toInt()
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        // 参数4：focus 指定PopupWindow能够获得焦点
        val popWindow = PopupWindow(
            popupView,width, height, true
        )
        // isShowTopping, false when the list is on row 0 (see onItemKey), is handed to the pin
        // listener.
        val toppingTV = popupView.findViewById<TextView>(R.id.popup_topping)
        toppingTV.onFocusChangeListener = FocusStyleListener(0,toppingTV,this)
        toppingTV.setOnClickListener(PinAppClickListener(isShowTopping,this,appInfo,popWindow))

        val uninstalledTV = popupView.findViewById<TextView>(R.id.popup_uninstalled)
        uninstalledTV.onFocusChangeListener = FocusStyleListener(1,uninstalledTV,this)
        // setCompoundDrawables needs explicit bounds, so the delete icon is given a dp_24 square,
        // or 36 px when resources is null, and placed on the right.
        val drawable = getDrawable(R.mipmap.delete)
        drawable?.setBounds(
            0, 0, (resources?.getDimension(R.dimen.dp_24)?.toInt() ?: 36),
            (resources?.getDimension(R.dimen.dp_24)?.toInt() ?: 36)
        ) // 设置位置

        uninstalledTV.setCompoundDrawables(null, null, drawable, null)
        uninstalledTV.setOnClickListener(UninstallClickListener(appInfo,this,popWindow))
        // 按键监听事件
        popupView.setOnKeyListener(BackDismissKeyListener(popWindow,0))

        // 使PopupWindow接收到触摸事件，这是返回键可用的前提
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Screen coordinates of the focused tile anchor the popup.
        val showLocation = IntArray(2)
        view?.getLocationOnScreen(showLocation)

        // 靠右的应用在左侧显示弹窗，其余在右侧显示
        val showX: Int
        val offsetX: Float
        // Example: a tile at x=1200 with position 4 or more opens at 1200 minus the popup width
        // plus dp_10 in px; a tile at position 2, x=300, width 200, opens at 500 plus 30 dp in px.
        // A null position takes the right-side branch.
        if (position != null && position >= 4) {
            showX = showLocation[0] - popWindow.width
            offsetX = resources.getDimension(R.dimen.dp_10)
        } else {
            showX = showLocation[0] + (view?.width ?: 0)
            offsetX = Utils.dp2px(this, 30F).toFloat()
        }
        // offsetX is in pixels in both branches: dp_10 as read, 30 dp converted.
        val x = offsetX.toInt() + showX
        Log.d("MainActivity","show local x = $x , y = ${showLocation[1]} ,location[0] = ${showLocation[0]},view?.width = ${view?.width},popupView?.width = ${popupView.width}")
        // Because the gravity is NO_GRAVITY, x and y are absolute screen coordinates; the popup
        // top sits dp_30 below the tile's top edge.
        popWindow.showAtLocation(
            view,
            Gravity.NO_GRAVITY,
            x,
            showLocation[1] + resources.getDimension(R.dimen.dp_30).toInt()
        )
    }

    /**
     * The dialog fragment is removed synchronously with commitNow before the lists change, and the
     * field is cleared so the next click builds a fresh dialog.
     */
    override fun dismissCallBack(view: View?, appInfo: AppInfo, operateType: Int, position: Int?) {
        systemAppDialog?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow();
        }
        systemAppDialog = null
        when(operateType){
            SystemAppFragmentDialog.TOPPING -> {
                // Pinning keeps row 0 at six apps. The app at index 5 is evicted and becomes the
                // first entry of otherApps, so every lower row shifts by one.
                val earliestStartBean = topApps.getOrNull(5)
                if (earliestStartBean != null) {
                    topApps.removeAt(5)
                }
                topApps.add(0,appInfo)
                val systemPos = systemApps.indexOfFirst { systemApp ->
                    appInfo.packageName == systemApp.packageName
                }
                systemApps.removeAt(systemPos)
                if (earliestStartBean != null) {
                    otherApps.add(0,earliestStartBean)
                }
                weatherItem.data = topApps
                rowsAdapter?.replace(0,weatherItem)
                binding?.installRecycleView?.scrollToPosition(0)
                selectedPosition = 0
                resetAlignment()
                // wallpaper update
                loadWallpaper(appInfo.packageName)
                // refresh the remaining app rows
                val tempList =  otherApps.chunked(6)
                tempList.indices.forEach {
                    if (it < (rowsAdapter?.size() ?: 0) - 1){
                        rowsAdapter?.replace(it+1,InstallerNotBGAppBean(tempList[it], it + 1, tempList.size))
                    }else{
                        rowsAdapter?.add(InstallerNotBGAppBean(tempList[it], it + 1, tempList.size))
                    }
                }
                // Restores the 1.25 scale that the focus handler gave the tile that opened the
                // dialog.
                view?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(100)?.start()
                // Runs in GlobalScope on the IO dispatcher, so saving the sort order is not tied
                // to the activity's lifecycle.
                GlobalScope.launch(Dispatchers.IO) { saveAppSort(this@MainActivity, appInfo) }
            }
            SystemAppFragmentDialog.UNINSTALL -> {
                // Only systemApps changes here; the adapter rows are left as they are.
                val systemPos = systemApps.indexOfFirst { systemApp ->
                    appInfo.packageName == systemApp.packageName
                }
                systemApps.removeAt(systemPos)
                view?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(100)?.start()
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventBusMessage(msg: EventBusMessageBean) {
        // "install" reloads the whole app list through the view model.
        if (msg.type == "install"){
            viewModel?.getInstallerApp(this)
        }else if (msg.type == "uninstall"){
            // msg.msg carries the package name, and it is matched only against topApps.
            if (msg.msg.isNotEmpty()){
                val uninstall = topApps.firstOrNull {
                    it.packageName == msg.msg
                }
                uninstall?.let {
                    val uninstallPos = topApps.indexOfFirst { appInfo ->
                        appInfo.packageName == msg.msg
                    }
                    topApps.removeAt(uninstallPos)
                    // The first app of otherApps is promoted into slot 5 to refill row 0, shifting
                    // every lower row by one.
                    if (otherApps.size > 0){
                        topApps.add(5,otherApps[0])
                        otherApps.removeAt(0)
                    }

                    weatherItem.data = topApps
                    rowsAdapter?.replace(0,weatherItem)
                    val tempList =  otherApps.chunked(6)
                    tempList.indices.forEach {
                        rowsAdapter?.replace(it+1,
                            InstallerNotBGAppBean(tempList[it], it + 1, tempList.size)
                        )
                    }
                    // Promotion can empty the last row. Example: 7 otherApps in 2 rows drop to 6
                    // in 1 chunk, so an adapter size of 3 exceeds 2 and the last row is removed.
                    if ((rowsAdapter?.size() ?: 0) > tempList.size + 1){
                        rowsAdapter?.removeItems((rowsAdapter?.size() ?: 0) - 1, 1)
                    }
                }
            }
        }else if (msg.type == "netWorkChange"){
            // On a network change, getCity is retried only when no city has been stored under
            // sp_city_key yet.
            if (SPUtils.getStringData(this,"sp_city_key","") == ""){
                viewModel?.getCity()
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "RestrictedApi")
    private fun initView() {
        // A single column with 8 dp between rows makes the grid a vertical list of rows.
        binding?.installRecycleView?.setVerticalSpacing(Utils.dp2px(this, 8F))
        binding?.installRecycleView?.setNumColumns(1)
        val presenterSelector = ItemPresenterSelector(
            packageManager,
            this,
            this,
            this,
            this
        )
        rowsAdapter = ArrayObjectAdapter(presenterSelector)
        // ItemBridgeAdapter connects the ArrayObjectAdapter and its presenters to the grid view;
        // the !! holds because rowsAdapter was assigned on the line above.
        val rowBridgeAdapter = ItemBridgeAdapter(rowsAdapter!!)
        binding?.installRecycleView?.adapter = rowBridgeAdapter

    }

    override fun onItemClicked(
        focusView: View?,
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?
    ) {
        if (item is AppInfo) {
            if (item.packageName.isNullOrEmpty()) {
                return
            }
            // The "system" tile opens the system app dialog instead of launching anything; an
            // existing dialog is reused, and showNow shows it synchronously.
            if (item.packageName == "system") {
                if (systemAppDialog == null) {
                    systemAppDialog = SystemAppFragmentDialog.newInstance(
                        systemApps,focusView,
                        this,
                        this,
                        this,
                        this
                    )
                }
                systemAppDialog?.showNow(supportFragmentManager, "systemApp")
                return
            }
            // The app is launched first. The open count is then recorded in lifecycleScope, so
            // that work is cancelled if the activity is destroyed.
            Utils.startActivityByPackageName(this, item.packageName ?: "", item.name ?: "")
            // 记录打开次数
            this.lifecycleScope.launch { recordOpenApp(this@MainActivity, item, itemViewHolder) }
        }
    }

    override fun onItemLongClicked(
        focusView: View?,
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?
    ): Boolean {
        // Returning false leaves long presses unconsumed.
        return false
    }

    override fun onItemFocusChanged(
        focusView: View?,
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        hasFocus: Boolean,
        position: Int
    ) {
        Log.d("MainActivity", "onItemFocusChanged = ${binding?.installRecycleView?.selectedPosition}")
        // Both tile presenters show the app name only while the tile has focus.
        if (itemViewHolder is InstallerAppTextPresenter.ViewHolder) {
            itemViewHolder.showAppName(hasFocus)
        }
        if (itemViewHolder is SystemAppPresenter.ViewHolder){
            itemViewHolder.showAppName(hasFocus)
        }

        // On focus gain the tile scales to 1.25. Returning to row 0 reloads the wallpaper for the
        // focused app and clears the offset. Staying on row 0, or moving between lower rows, does
        // nothing more. The first move below row 0 hides and suspends the video, posts task 4 and
        // shifts alignment by dp_73.
        if (hasFocus) {
            selectedPosition = position
            focusView?.animate()?.scaleX(1.25f)?.scaleY(1.25f)?.setDuration(100)?.start()
            if (binding?.installRecycleView?.selectedPosition == 0 && awayFromTopRow) {
                if (item is AppInfo) {
                    loadWallpaper(item.packageName)
                }
                awayFromTopRow = false
                binding?.installRecycleView?.setItemAlignmentOffset(0)
                return
            }
            if (binding?.installRecycleView?.selectedPosition == 0) {
                return
            }
            if (awayFromTopRow) {
                return
            }
            if (binding?.videoView?.visibility == View.VISIBLE){
                binding?.videoView?.visibility = View.GONE
                binding?.videoView?.suspend()
            }
            binding?.appCompatImageView?.post(MainActivityTask(this, 4))
            // awayFromTopRow marks that the list has left row 0. Later focus changes in lower rows
            // return early until row 0 is focused again.
            awayFromTopRow = true
            binding?.installRecycleView?.setItemAlignmentOffset(
                resources.getDimension(R.dimen.dp_73).toInt()
            )

        } else {
            // On focus loss the scale is restored, and unless the idle timeout is active the idle
            // timer restarts for another 15 minutes.
            focusView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(100)?.start()
            if (!timeoutActive) {
                handler?.removeCallbacks(idleRunnable)
                handler?.postDelayed(idleRunnable, 15 * 60 * 1000L)
            }
        }
    }

    override fun onItemKey(
        keyCode: Int?,
        focusView: View?,
        position: Int?,
        item: Any?
    ): Boolean {
        // The popup opens on KEYCODE_MENU or KEYCODE_TV_CONTENTS_MENU, but never for the "system" tile or an
        // app without a package name.
        if ((keyCode == KeyEvent.KEYCODE_MENU ) || (keyCode == KeyEvent.KEYCODE_TV_CONTENTS_MENU)) {
            if (item is AppInfo) {
                if (item.packageName.isNullOrEmpty() || item.packageName.equals("system")) {
                    return false
                }
                // The pin option is flagged only when the list is below row 0.
                showPopup(item, focusView, position, binding?.installRecycleView?.selectedPosition != 0)
                return true
            }
        }
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        Log.d("MainActivity", "onKeyUp keycode = $keyCode")

        // HOME and BACK are always consumed here instead of reaching super.onKeyUp. When no system
        // dialog is visible they return the list to row 0, or do nothing if it is already there.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            if (systemAppDialog == null || systemAppDialog?.isHidden == true){
                if (binding?.installRecycleView?.selectedPosition == 0){
                    return true
                }
                binding?.installRecycleView?.scrollToPosition(0)
                selectedPosition = 0
                resetAlignment()
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The idle timer is stopped while paused and reposted in onResume.
        handler?.removeCallbacks(idleRunnable)
    }

    override fun onResume() {
        super.onResume()
        Log.d("MainActivity", "onResume")
        // The default wallpaper is requested on every resume, and the list is scrolled to the top
        // with its offset cleared whenever it has items.
        loadWallpaper("es.com.livewallpaper.tv")
        handler?.postDelayed(idleRunnable, 15 * 60 * 1000L)
        if (binding?.installRecycleView?.adapter?.itemCount ?: 0 > 0){
            binding?.installRecycleView?.scrollToPosition(0)
            binding?.installRecycleView?.setItemAlignmentOffset(0)
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun updateWeather(msg: WeatherBase) {
        // When row 0 already holds the weather item, it is replaced; otherwise the item is
        // inserted at 0. Nothing happens before initView has created rowsAdapter.
        weatherItem.weatherBase = msg
        rowsAdapter?.let{
            if (it.size() > 0){
                if (it[0] is WeatherItemInfo){
                    rowsAdapter?.replace(0,weatherItem)
                }else{
                    rowsAdapter?.add(0, weatherItem)
                }
            }else{
                rowsAdapter?.add(0, weatherItem)
            }
        }
    }
}
