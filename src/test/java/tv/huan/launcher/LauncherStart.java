/*
 * Installs the apps listed in a text file, starts MainActivity and waits for the home rows. It
 * then prints each row's app names and draws the decor view into a 1280×720 PNG. Each line of the
 * file is split into package, kind and label, and a kind of "system" marks a system app. Missing
 * weather data only prints a note, while a first row that never fills fails through Device.await's
 * timeout.
 */
package tv.huan.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import tv.huan.launcher.base.AppInfo;
import tv.huan.launcher.base.WeatherItemInfo;
import tv.huan.launcher.bean.InstallerNotBGAppBean;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the launcher from its manifest with the apps that
 * stubs/device-apps.txt lists, prints what the home screen shows and writes it to
 * app/target/launcher-home.png. Not a test: run it with -Dtest=LauncherStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        // The launcher.apps system property overrides the default list path, which is resolved
        // against the working directory.
        Path apps = Path.of(System.getProperty("launcher.apps", "../stubs/device-apps.txt"));
        long time = System.currentTimeMillis();
        for (String line : Files.readAllLines(apps, StandardCharsets.UTF_8)) {
            // A limit of 3 keeps spaces inside the label: "a.b system My App" gives [a.b, system,
            // My App]. Lines with fewer fields are skipped.
            String[] f = line.trim().split("\\s+", 3);
            if (f.length == 3 && !line.startsWith("#")) {
                // time -= 60_000 is evaluated before the call. The first listed app is one minute
                // older than now, each following line one minute older again, so earlier lines
                // count as newer installs.
                Device.install(f[0], f[2], f[1].equals("system"), time -= 60_000);
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.await(() -> activity.getRowsAdapter() != null && activity.getRowsAdapter().size() > 0
                && ((WeatherItemInfo) activity.getRowsAdapter().get(0)).getData() != null);
        try {
            // Weather needs an answer from the launcher API, so a timeout here is caught and
            // reported rather than failing.
            Device.await(() -> ((WeatherItemInfo) activity.getRowsAdapter().get(0)).getWeatherBase() != null);
        } catch (AssertionError noWeather) {
            System.out.println("(no weather: the launcher API stand-in does not answer)");
        }
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 1280×720 matches the bitmap the screen is drawn
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        WeatherItemInfo weather = (WeatherItemInfo) activity.getRowsAdapter().get(0);
        ViewGroup weatherView = root.findViewById(R.id.weather_view);
        StringBuilder text = new StringBuilder("weather row:");
        for (int i = 0; i < weatherView.getChildCount(); i++) {
            text.append(' ').append(((TextView) weatherView.getChildAt(i)).getText());
        }
        System.out.println(text);
        System.out.println("row 0 (top apps): " + names(weather.getData()));
        for (int i = 1; i < activity.getRowsAdapter().size(); i++) {
            System.out.println("row " + i + ": " + names(((InstallerNotBGAppBean) activity.getRowsAdapter().get(i)).getData()));
        }
        System.out.println("system apps (dialog): " + names(activity.getSystemApps()));
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        // two frames a second apart: the first starts the icons' cross-fades, the second shows them ended
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher-home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: app/target/launcher-home.png");
    }

    /**
     * Joins app names with ", "; an empty list gives an empty string.
     */
    static String names(List<AppInfo> apps) {
        StringBuilder sb = new StringBuilder();
        for (AppInfo app : apps) {
            sb.append(sb.length() == 0 ? "" : ", ").append(app.getName());
        }
        return sb.toString();
    }
}
