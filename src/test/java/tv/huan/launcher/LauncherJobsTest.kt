/*
 * Robolectric tests of MainActivity's home screen. Each test installs packages through
 * Device.install, builds the activity, and uses Device.await to pump the main looper until
 * background loading has filled the rows. Row 0 of rowsAdapter is a WeatherItemInfo holding the
 * top apps, and later rows are InstallerNotBGAppBean lists. The top, row and app helpers turn
 * these into package names or find an AppInfo across topApps, otherApps and systemApps. Saved
 * order and flags live in SqlUtils/AppDataBase and SPUtils keys, which tests set before start() or
 * read afterwards. Popups are read from the shadow application's latest popup window, and the
 * system dialog from the fragment tagged systemApp.
 */
package tv.huan.launcher

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.leanback.widget.ForegroundLayout
import app.launcher.listener.FirstOpenTask
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.adapter.SystemAppPresenter
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.base.WeatherItemInfo
import tv.huan.launcher.bean.InstallerNotBGAppBean
import tv.huan.launcher.fragment.SystemAppFragmentDialog
import tv.huan.launcher.receiver.InstallAppReceiver
import tv.huan.launcher.sql.AppDataBase
import tv.huan.launcher.util.SqlUtils
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LauncherJobsTest {

    /**
     * A getter, so each use returns the Application of the test that is currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()


    /** Installs [users] user apps (app0 oldest) and two system apps, then starts the launcher. */
    private fun start(users: Int = 9): MainActivity {
        // An install time of 1000*i makes app8 the newest of nine user apps, which every ordering
        // assertion relies on. Both system apps get time 0.
        for (i in 0 until users) Device.install("com.example.app$i", "App $i", false, 1000L * i)
        Device.install("com.example.sys0", "Sys 0", true, 0)
        Device.install("com.example.sys1", "Sys 1", true, 0)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Polls until a row exists and topApps is filled. Device.await fails the test after 40 s.
        Device.await { (activity.rowsAdapter?.size() ?: 0) > 0 && activity.topApps.isNotEmpty() }
        return activity
    }

    /**
     * The casts and !! throw if the adapter or the row's data is not in the expected shape, which
     * fails the test at once.
     */
    private fun MainActivity.top() = (rowsAdapter!![0] as WeatherItemInfo).data!!.map { it.packageName }
    private fun MainActivity.row(i: Int) = (rowsAdapter!![i] as InstallerNotBGAppBean).data!!.map { it.packageName }
    /**
     * first throws when no list holds pkg, so an app that is missing from all three lists fails
     * the test immediately.
     */
    private fun MainActivity.app(pkg: String) = (topApps + otherApps + systemApps).first { it.packageName == pkg }

    /** L2: saved order first (newest saved first), then newest install; flags from prefs. */
    @Test
    fun appListOrderAndFlags() {
        runBlocking {
            SqlUtils.insertAppSort(app, "com.example.app2")
            // The 5 ms pause gives app5 a later save than app2, so app5 is ordered first.
            Thread.sleep(5)
            SqlUtils.insertAppSort(app, "com.example.app5")
        }
        // Marks app1 as a quick app. The value is a comma-terminated list of package names.
        SPUtils.saveStringData(app, "sp_quick_app_package_name_key", "com.example.app1,")
        val activity = start()
        // Worked order: saved app5 and app2 come first, then unsaved user apps newest first (app8,
        // app7, app6, app4) until the row holds six. app3, app1, app0 and the system tile spill
        // into row 1.
        assertEquals(listOf("com.example.app5", "com.example.app2", "com.example.app8", "com.example.app7",
            "com.example.app6", "com.example.app4"), activity.top())
        assertEquals(listOf("com.example.app3", "com.example.app1", "com.example.app0", "system"), activity.row(1))
        assertTrue(activity.app("com.example.app1").isQuickApp == true)
        assertFalse(activity.app("com.example.app3").isQuickApp == true)
        assertEquals(listOf("com.example.sys0", "com.example.sys1"), activity.systemApps.map { it.packageName!! }.sorted())
    }

    /** L3: a click starts the app's launch intent and records it once; a missing app gives a toast. */
    @Test
    fun openAppStartsItAndRecordsItOnce() {
        // installed now, after the first open: its tile does not record it, only the click does
        Device.await { !SPUtils.getBooleanData(app, "sp_first_open_this_key", true) }
        // Installed with the current time, so it is the newest app and sits in the top row.
        Device.install("com.example.new", "New", false, System.currentTimeMillis())
        val activity = start()
        val item = activity.app("com.example.new")
        shadowOf(Looper.getMainLooper()).idle()
        // Showing the tile has not recorded the app; only a click may do that.
        assertFalse(SPUtils.getStringData(app, "sp_open_app_key", "")!!.contains("com.example.new"))
        // Clicked twice, yet the record must hold the package only once.
        activity.onItemClicked(null, null, item)
        activity.onItemClicked(null, null, item)
        Device.await { SPUtils.getStringData(app, "sp_open_app_key", "")!!.contains("com.example.new") }
        assertEquals("com.example.new", shadowOf(app).nextStartedActivity.component?.packageName)
        // Splitting on the package gives one more piece than there are occurrences, so size - 1 is
        // the count.
        assertEquals(1, SPUtils.getStringData(app, "sp_open_app_key", "")!!.split("com.example.new").size - 1)
        // An AppInfo for a package that was never installed. The expected toast is its name
        // followed by a fixed suffix.
        activity.onItemClicked(null, null, AppInfo("Gone", true, false, false, null, "com.example.gone", 0))
        assertEquals("Gone未安装", ShadowToast.getTextOfLatestToast())
    }

    /** L4: MENU on a lower-row app opens the popup; topping moves it into slot 0 and saves it. */
    @Test
    fun menuPinsAppToTopRowAndUninstalls() {
        val activity = start()
        // Selecting row 1 makes the MENU key act on a lower-row app.
        activity.binding!!.installRecycleView.setSelectedPosition(1)
        val target = activity.app("com.example.app1")
        assertTrue(activity.onItemKey(KeyEvent.KEYCODE_MENU, activity.binding!!.installRecycleView, 1, target))
        val popup = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<TextView>(R.id.popup_topping).performClick()
        assertFalse(popup.isShowing)
        // Before topping, the top row was app8 to app3 and row 1 was app2, app1, app0, system.
        // Moving app1 into slot 0 pushes app3 down to the head of row 1, and app1 leaves that row.
        assertEquals("com.example.app1", activity.top()[0])
        assertEquals(listOf("com.example.app3", "com.example.app2", "com.example.app0", "system"), activity.row(1))
        // The sort entry is written in the background, so the DAO is polled until it is there.
        Device.await {
            runBlocking { AppDataBase.getInstance(app)!!.appSortDao().getByPackageName("com.example.app1") } != null
        }
        // uninstall from the same menu hands ACTION_DELETE to Android
        assertFalse(activity.onItemKey(KeyEvent.KEYCODE_MENU, null, 0, activity.app("system")))
        // Key code 256 at position 5 is expected to open the app popup too, because the next step
        // clicks its uninstall entry.
        activity.onItemKey(256, activity.binding!!.installRecycleView, 5, activity.app("com.example.app7"))
        shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.popup_uninstalled).performClick()
        // The delete intent is started from the activity, so it is read from the activity's
        // shadow.
        val delete = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals(Uri.parse("package:com.example.app7"), delete.data)
    }

    /** L5: the system tile opens the dialog of system apps; topping from it moves the app up. */
    @Test
    fun systemDialogPinsSystemApp() {
        val activity = start()
        activity.onItemClicked(activity.binding!!.installRecycleView, null, activity.app("system"))
        // Idling runs the fragment transaction that adds the dialog tagged systemApp.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("systemApp") as tv.huan.launcher.fragment.SystemAppFragmentDialog
        // One grid item per installed system app.
        assertEquals(2, dialog.binding.tabVerticalGridView.adapter!!.itemCount)
        val sys = activity.app("com.example.sys1")
        dialog.showPopup(sys, dialog.binding.tabVerticalGridView, 0)
        shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.popup_topping).performClick()
        assertEquals("com.example.sys1", activity.top()[0])
        // Topping takes sys1 out of systemApps and dismisses the dialog.
        assertEquals(listOf("com.example.sys0"), activity.systemApps.map { it.packageName })
        assertTrue(activity.supportFragmentManager.findFragmentByTag("systemApp") == null)
    }

    private fun MainActivity.openSystemDialog(): SystemAppFragmentDialog {
        onItemClicked(binding!!.installRecycleView, null, app("system"))
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentByTag("systemApp") as SystemAppFragmentDialog
    }

    /** L5: with no system apps left the dialog opens empty. */
    @Test
    fun systemDialogOpensWithNoSystemApps() {
        val activity = start()
        // Clearing the list before opening leaves the dialog's adapter with zero items.
        activity.systemApps.clear()
        assertEquals(0, activity.openSystemDialog().binding.tabVerticalGridView.adapter!!.itemCount)
    }

    /** L5: MENU on the first column of the grid's second row opens the popup on the item's right. */
    @Test
    fun systemDialogPopupRightOfLeftColumn() {
        val activity = start()
        val dialog = activity.openSystemDialog()
        val grid = dialog.binding.tabVerticalGridView
        dialog.showPopup(activity.app("com.example.sys0"), grid, 4)
        // The x of the popup window's layout params is compared with the grid's right edge on
        // screen.
        val x = (shadowOf(app).latestPopupWindow.contentView.rootView.layoutParams as WindowManager.LayoutParams).x
        val location = IntArray(2).also { grid.getLocationOnScreen(it) }
        assertTrue(x >= location[0] + grid.width)
    }

    /** L4/L5: on an xhdpi screen the app popups are dp_188 wide, converted once. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun popupsSizedOnceOnDenseScreens() {
        val activity = start()
        // getDimension already applies the xhdpi density, so equal widths show that the popups did
        // not scale the value a second time.
        val width = app.resources.getDimension(R.dimen.dp_188).toInt()
        activity.onItemKey(KeyEvent.KEYCODE_MENU, activity.binding!!.installRecycleView, 1, activity.app("com.example.app1"))
        assertEquals(width, shadowOf(app).latestPopupWindow.width)
        val dialog = activity.openSystemDialog()
        dialog.showPopup(activity.app("com.example.sys0"), dialog.binding.tabVerticalGridView, 0)
        assertEquals(width, shadowOf(app).latestPopupWindow.width)
    }

    /** L5: an icon converted late for the holder's previous app does not replace the new app's icon. */
    @Test
    fun recycledSystemHolderKeepsItsNewIcon() {
        val release = CountDownLatch(1)
        val drawn = CountDownLatch(1)
        val slow = object : Drawable() {
            // draw blocks up to 10 s on release and then counts down drawn. This holds the
            // conversion of app A's icon until after the holder is rebound to B.
            override fun draw(canvas: Canvas) { release.await(10, TimeUnit.SECONDS); drawn.countDown() }
            override fun getIntrinsicWidth() = 1
            override fun getIntrinsicHeight() = 1
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            @Deprecated("") override fun getOpacity() = PixelFormat.OPAQUE
        }
        // An ApplicationInfo whose loadIcon returns the given drawable, so no package lookup is
        // needed.
        fun info(icon: Drawable) = object : ApplicationInfo() { override fun loadIcon(pm: PackageManager?) = icon }
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val presenter = SystemAppPresenter(app.packageManager)
        val holder = presenter.onCreateViewHolder(FrameLayout(app)) as SystemAppPresenter.ViewHolder
        presenter.onBindViewHolder(holder, AppInfo("A", false, false, false, null, "a", 0, 0, info(slow)))
        // Rebinds the same holder to B right away, as a recycled view would be.
        presenter.onBindViewHolder(holder, AppInfo("B", false, false, false, null, "b", 0, 0, info(BitmapDrawable(app.resources, bitmap))))
        val icon = holder.binding!!.appIcon
        // B's bitmap must appear while A's conversion is still blocked.
        Device.await { (icon.drawable as? BitmapDrawable)?.bitmap === bitmap }
        // Releasing A lets its late result arrive. After the sleep and a looper idle, the holder
        // must still show B's bitmap.
        release.countDown()
        drawn.await(10, TimeUnit.SECONDS)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((icon.drawable as BitmapDrawable).bitmap === bitmap)
    }

    /** L6: removed and added packages reach the list through InstallAppReceiver. */
    @Test
    fun packageChangesUpdateTheRows() {
        // Twelve user apps plus the system tile make 13 tiles: 6 in the top row, 6 in row 1 and 1
        // in row 2, which gives 3 rows.
        val activity = start(users = 12)
        // Idling 3 s lets the delayed registration of InstallAppReceiver run before broadcasts are
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(3, activity.rowsAdapter!!.size())
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app11")))
        Device.await { "com.example.app11" !in activity.top() }
        // Without app11 the top row is app10 down to app5, so app5 is in slot 5. The 12 remaining
        // tiles fill exactly 2 rows.
        assertEquals("com.example.app5", activity.top()[5])
        assertEquals(2, activity.rowsAdapter!!.size())
        Device.install("com.example.new", "New", false, 99_000)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")))
        // An install time of 99 000 is newer than app10's 10 000, so the new app takes slot 0.
        Device.await { activity.top().firstOrNull() == "com.example.new" }
    }

    /** L6: the launcher closed within 3 s, before its package receiver is registered. */
    @Test
    fun destroyBeforeReceiverRegistered() {
        // Destroys the activity at once, then idles past the 3 s delay. No InstallAppReceiver may
        // be registered afterwards.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is InstallAppReceiver })
    }

    /** L10: after 15 idle minutes the list hides and the live wallpaper starts; a key brings it back. */
    @Test
    fun idleStartsLiveWallpaperAndKeyRestoresList() {
        // The live wallpaper package that the launcher starts, installed as a system app.
        Device.install("es.com.livewallpaper.tv", "Live", true, 0)
        val activity = start()
        // The weather's row-0 rebind (a focus loss restarts the countdown) comes before the wait.
        Device.await { activity.weatherItem.weatherBase != null }
        // Advancing the looper clock 15 minutes fires the idle timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        assertEquals(View.GONE, activity.binding!!.installRecycleView.visibility)
        assertEquals("es.com.livewallpaper.tv", shadowOf(app).nextStartedActivity.component?.packageName)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals(View.VISIBLE, activity.binding!!.installRecycleView.visibility)
        activity.binding!!.installRecycleView.setSelectedPosition(1)
        activity.selectedPosition = 1
        // BACK with the selection on row 1 is consumed and moves the selection back to row 0.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, null))
        assertEquals(0, activity.selectedPosition)
    }

    /** L11: the first open fetches the quick apps, records the installed apps and clears its flag. */
    @Test
    fun firstOpenRecordsInstalledApps() {
        Device.install("com.example.app0", "App 0", false, 0)
        // Runs the first-open task directly inside a blocking coroutine.
        runBlocking { FirstOpenTask(app as BaseApplication).invoke(this) }
        // Only app0 is installed, so the record is exactly that name with a trailing comma.
        Device.await { SPUtils.getStringData(app, "sp_open_app_key", "") == "com.example.app0," }
        assertFalse(SPUtils.getBooleanData(app, "sp_first_open_this_key", true))
        assertNotNull(SPUtils.getStringData(app, "sp_quick_app_package_name_key"))
    }

    /** Library piece: a foreground set after an earlier one was drawn covers the whole view too. */
    @Test
    fun foregroundLayoutGivesANewForegroundItsBounds() {
        val layout = ForegroundLayout(app, null, 0)
        layout.layout(0, 0, 100, 50)
        val canvas = Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        // A transparent ColorDrawable; only its bounds matter.
        layout.foreground = ColorDrawable(0)
        layout.draw(canvas)
        val second = ColorDrawable(0)
        layout.foreground = second
        layout.draw(canvas)
        // The second foreground must get the full 100×50 bounds of the laid-out view.
        assertEquals(Rect(0, 0, 100, 50), second.bounds)
    }
}
