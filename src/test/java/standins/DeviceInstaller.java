package standins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowPackageParser;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The device's package installer in all tests (robolectric.properties): Robolectric's, which keeps
 * no apk and installs or removes nothing, made to do the device's part on the main looper. A
 * committed session's apk is read and its package installed (with the apk's activities and intent
 * filters); an uninstall removes the package. Each reports EXTRA_STATUS and EXTRA_PACKAGE_NAME to
 * the caller's IntentSender.
 */
@Implements(PackageInstaller.class)
public class DeviceInstaller extends ShadowPackageInstaller {
    /** Set by a test: the device refuses the installs that follow. */
    public boolean refuse;

    static PackageManager pm() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    @Implementation
    @Override
    protected void uninstall(String packageName, IntentSender statusReceiver) {
        super.uninstall(packageName, statusReceiver);
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean installed = shadowOf(pm()).getInternalMutablePackageInfo(packageName) != null;
            shadowOf(pm()).deletePackage(packageName);
            report(statusReceiver, installed ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE, packageName);
        });
    }

    static void report(IntentSender statusReceiver, int status, String packageName) {
        Intent fillIn = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, packageName);
        try {
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, fillIn, null, null);
        } catch (IntentSender.SendIntentException e) {
            throw new RuntimeException(e);
        }
    }

    @Implements(PackageInstaller.Session.class)
    public static class Session extends ShadowPackageInstaller.ShadowSession {
        private final ByteArrayOutputStream apk = new ByteArrayOutputStream();

        @Implementation
        @Override
        protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) {
            return apk;
        }

        @Implementation
        @Override
        protected void commit(IntentSender statusReceiver) {
            new Handler(Looper.getMainLooper()).post(() -> {
                DeviceInstaller device = Shadow.extract(pm().getPackageInstaller());
                PackageParser.Package read = null;
                try {
                    Path file = Files.createTempFile("session", ".apk");
                    file.toFile().deleteOnExit();
                    read = ShadowPackageParser.callParsePackage(Files.write(file, apk.toByteArray()));
                } catch (Exception e) {
                    // not an apk: the status says so
                }
                if (read != null && !device.refuse) shadowOf(pm()).addPackageInternal(read);
                report(statusReceiver, read == null ? PackageInstaller.STATUS_FAILURE_INVALID
                        : device.refuse ? PackageInstaller.STATUS_FAILURE : PackageInstaller.STATUS_SUCCESS,
                        read == null ? null : read.packageName);
            });
        }
    }
}
