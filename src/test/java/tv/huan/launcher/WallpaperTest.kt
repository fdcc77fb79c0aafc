/*
 * Tests that a content provider stores one wallpaper row per package, and that the main activity
 * shows the focused app's wallpaper behind its list. The memory helper sets the device's total
 * memory before each insert, because the stored show type follows it. The insert and rows helpers
 * write and read the provider through the app's content resolver. The png and shown helpers write
 * a single-colour image and read back the colour on screen, so an assertion can tell which app's
 * image is showing.
 */
package tv.huan.launcher

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import tv.huan.launcher.sql.AppDataBase
import java.io.File

/** L9: wallpapers through WallpaperContentProvider, shown behind the list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://com.lanbefen.launcher.wallpaper/wallpaper_bean_info")


    /**
     * Puts a MemoryInfo with the given totalMem on the shadowed ActivityManager; the provider
     * reads it at insert time, so later inserts are unaffected until this is called again.
     */
    private fun memory(total: Long) {
        val info = ActivityManager.MemoryInfo().apply { totalMem = total }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(info)
    }

    /**
     * Puts camel-case keys into the ContentValues, while rows() reads snake-case columns; the
     * result is whatever the provider's insert returns (the table URI on success, null when
     * refused).
     */
    private fun insert(pkg: String, image: String?, video: String?) = app.contentResolver.insert(uri,
        ContentValues().apply { put("packageName", pkg); put("imageUri", image); put("videoUri", video) })

    /**
     * Reads every row as "package:showType"; the sequence ends when moveToNext is false, use
     * closes the cursor, and !! fails the test if the query returns null.
     */
    private fun rows(): List<String> = app.contentResolver.query(uri, null, null, null, null)!!.use { c ->
        generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("package_name")) + ":" +
            c.getInt(c.getColumnIndexOrThrow("show_type")) else null }.toList()
    }

    /** Other apps insert and query; showType follows the device's memory; the rest is refused. */
    @Test
    fun providerStoresOneRowPerPackage() {
        // 1 000 000 000 bytes of total memory gives com.example.a show type 1 (see the list
        // asserted below).
        memory(1_000_000_000)
        assertEquals(uri, insert("com.example.a", "file:///a.png", null))
        // 4 000 000 000 bytes gives show type 2 for the next inserts.
        memory(4_000_000_000)
        insert("com.example.b", "file:///b.png", "file:///b.mp4")
        // Inserts are not visible at once, so this polls until both rows are there.
        Device.await { rows().size == 2 }
        // A second insert for the same package replaces its row; the DAO check shows the new
        // imageUri arrived, not a third row.
        insert("com.example.b", "file:///b2.png", "file:///b.mp4")
        Device.await { AppDataBase.getInstance(app)!!.wallpaperDao().selectByPackageName("com.example.b")?.imageUri == "file:///b2.png" }
        // Still two rows, and b keeps type 2 because memory was not changed; sorting makes the
        // query order irrelevant.
        assertEquals(listOf("com.example.a:1", "com.example.b:2"), rows().sorted())
        assertNull(app.contentResolver.insert(uri, null))
        assertNull(app.contentResolver.query(Uri.parse("content://com.lanbefen.launcher.wallpaper/other"), null, null, null, null))
        assertEquals("vnd.android.cursor.dir/vnd.com.lanbefen.launcher.wallpaper.wallpaper_bean_info", app.contentResolver.getType(uri))
        assertEquals(0, app.contentResolver.delete(uri, null, null))
    }

    /**
     * Writes a 30×30 PNG filled with one colour into filesDir and returns its file: URI, so the
     * colour identifies which app's image is shown.
     */
    private fun png(name: String, color: Int): String {
        val file = File(app.filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.toURI().toString()
    }

    /** The middle pixel of what the wallpaper view shows (the loaded layer of a cross-fade). */
    private fun shown(view: ImageView): Int? {
        // During a cross-fade the last layer is the image being faded in, so that is the one
        // checked.
        val d = view.drawable.let { if (it is TransitionDrawable) it.getDrawable(it.numberOfLayers - 1) else it }
        // Anything but a bitmap gives null, which keeps a Device.await polling.
        val bitmap = (d as? BitmapDrawable)?.bitmap ?: return null
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }

    /**
     * Focus back in row 0 shows the focused app's own image or video; leaving row 0 after a video
     * shows the blurred image; a bad video falls back to the image.
     */
    @Test
    fun focusedAppWallpaperIsShownBehindTheList() {
        // Same memory as the 4 GB insert above, so all three rows get show type 2.
        memory(4_000_000_000)
        insert("com.example.app7", png("red.png", Color.RED), null)
        insert("com.example.app5", png("blue.png", Color.BLUE), null)
        insert("com.example.app6", png("green.png", Color.GREEN), "file:///video.mp4")
        // Installs app0 to app7; only app5, app6 and app7 have wallpaper rows.
        for (i in 0 until 8) Device.install("com.example.app$i", "App $i", false, 1000L * i)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.await { activity.topApps.isNotEmpty() && rows().size == 3 }
        val binding = activity.binding!!
        Device.await { binding.appCompatImageView.drawable != null }
        assertEquals("", activity.wallpaperImageUri)  // no row for the live wallpaper package: the bundled bj

        // leave row 0 (the blurred background), come back and focus the app
        fun focusTop(pkg: String) {
            // Reporting focus at position 1 with no item puts the activity outside row 0, so the
            // next focus at position 0 counts as coming back.
            binding.installRecycleView.setSelectedPosition(1)
            activity.onItemFocusChanged(binding.installRecycleView, null, null, true, 0)
            binding.installRecycleView.setSelectedPosition(0)
            activity.onItemFocusChanged(binding.installRecycleView, null, activity.topApps.first { it.packageName == pkg }, true, 0)
        }
        focusTop("com.example.app7")
        // Red is the colour of app7's image.
        Device.await { shown(binding.appCompatImageView) == Color.RED }
        // app7 has no videoUri, so the video view stays hidden.
        assertEquals(View.GONE, binding.videoView.visibility)
        focusTop("com.example.app5")
        Device.await { shown(binding.appCompatImageView) == Color.BLUE }

        focusTop("com.example.app6")
        // app6 has a videoUri, so the video view is given that URI instead of the image.
        Device.await { shadowOf(binding.videoView).videoURIString == "file:///video.mp4" }
        val video = DataSource.toDataSource("file:///video.mp4")
        // The shadow player needs media info for this source to prepare: a 1000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(video, ShadowMediaPlayer.MediaInfo(1000, 0))
        val player = MediaPlayer().apply { setDataSource("file:///video.mp4"); prepare() }
        // The prepared callback is fired by hand, because the shadow VideoView never prepares on
        // its own.
        shadowOf(binding.videoView).onPreparedListener.onPrepared(player)
        assertTrue(player.isPlaying)
        assertEquals(View.GONE, binding.appCompatImageView.visibility)
        assertEquals(View.VISIBLE, binding.videoView.visibility)

        // Leaving row 0 while the video plays hides the video at once and shows app6's own image
        // (green).
        binding.installRecycleView.setSelectedPosition(1)
        activity.onItemFocusChanged(binding.installRecycleView, null, null, true, 0)
        assertEquals(View.GONE, binding.videoView.visibility)
        Device.await { binding.appCompatImageView.visibility == View.VISIBLE && shown(binding.appCompatImageView) == Color.GREEN }

        binding.installRecycleView.setSelectedPosition(0)
        activity.onItemFocusChanged(binding.installRecycleView, null, activity.topApps.first { it.packageName == "com.example.app6" }, true, 0)
        Device.await { binding.videoView.visibility == View.VISIBLE }
        // The error listener returns true (error handled) and swaps back from the video to the
        // image.
        assertTrue(shadowOf(binding.videoView).onErrorListener.onError(MediaPlayer(), 1, 0))
        assertEquals(View.VISIBLE, binding.appCompatImageView.visibility)
        assertEquals(View.GONE, binding.videoView.visibility)
    }
}
