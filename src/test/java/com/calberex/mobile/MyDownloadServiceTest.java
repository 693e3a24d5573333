/*
 * Drives MyDownloadService under Robolectric the same way an ad click does. a.a(Context, type)
 * records a start intent, and the test passes that intent to onStartCommand by hand. The test
 * plays the system's part through ShadowDownloadManager: it creates the downloaded file and sends
 * ACTION_DOWNLOAD_COMPLETE. It then checks the installer intent, the alert dialog, the
 * notification and pendingPackages. Files live in Downloads/FMSD and are named by each type's
 * packageName from the settings loaded when the activity starts.
 */
package com.calberex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrizo.wl.babydinosaurspuzzle.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadServiceTest {
    private Application app;
    private AppActivity act;
    private MyDownloadService service;
    private ShadowDownloadManager downloads;
    private File dir;

    @Before
    public void start() {
        // Setting up the activity loads the bundled settings that every packageOf call relies on.
        act = Robolectric.buildActivity(AppActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        // Robolectric only records started services, so onStartCommand is called on this instance
        // directly.
        service = Robolectric.buildService(MyDownloadService.class).create().get();
        downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FMSD");
        // Created up front so tests can place files there before the service runs.
        dir.mkdirs();
    }

    /** Starts the service with the extras that a click on an ad of that type sends. */
    private void click(String adType) {
        a.b().a(app, adType);
        // Forwards the intent that a.a just recorded, with startId 1.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    private static String packageOf(String adType) {
        return SDKSettings.getSetting(adType).optString("packageName");
    }

    /** The system's part: the .apk.bin is written and ACTION_DOWNLOAD_COMPLETE sent. */
    private void complete(String adType) throws Exception {
        // createNewFile must succeed, so the .apk.bin must not already exist. After completion,
        // the service is expected to leave it as .apk (checked below).
        assertTrue(new File(dir, packageOf(adType) + ".apk.bin").createNewFile());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloads.getRequestCount() - 1L));
        // Idling the main looper delivers the broadcast to the service's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(dir, packageOf(adType) + ".apk").exists());
    }

    private void assertInstallerOpened(String adType) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // This is the standard package-archive MIME type, which opens the system installer.
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(new File(dir, packageOf(adType) + ".apk").getPath(), intent.getData().getPath());
    }

    @Test
    public void apkAlreadyThereOpensInstaller() throws Exception {
        // A finished .apk already on disk must open the installer without queuing any download.
        assertTrue(new File(dir, packageOf(SDKSettings.DataAppType_SCREEN) + ".apk").createNewFile());
        click(SDKSettings.DataAppType_SCREEN);
        assertInstallerOpened(SDKSettings.DataAppType_SCREEN);
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void downloadQueuedOnceAndAgainAfterFailure() {
        click(SDKSettings.DataAppType_BANNER);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(Uri.parse(SDKSettings.getSetting(SDKSettings.DataAppType_BANNER).optString("url")),
                request.getUri());
        // While the first request is running, a second click must not queue another request.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        click(SDKSettings.DataAppType_BANNER);
        assertEquals(1, downloads.getRequestCount());

        // Once the first request has failed, a click queues a fresh one, which brings the count to
        // 2.
        request.setStatus(DownloadManager.STATUS_FAILED);
        click(SDKSettings.DataAppType_BANNER);
        assertEquals(2, downloads.getRequestCount());
    }

    @Test
    public void completedDownloadInstallsByManner() throws Exception {
        // USER
        click(SDKSettings.DataAppType_LEFTRIGHT);
        complete(SDKSettings.DataAppType_LEFTRIGHT);
        // The leftright setting's manner is expected to ask through this dialog before installing.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("L级广告已下载成功，是否立即安装？", dialog.getMessage().toString());
        // The dialog's context wraps the activity, so the test compares its base context with the
        // game activity.
        assertSame(act, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());

        // NOTIFY
        click(SDKSettings.DataAppType_BANNER);
        complete(SDKSettings.DataAppType_BANNER);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification uses the library's custom layout; applying it to a view lets the test
        // read the title and text.
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("H级广告下载完成", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("点击进行安装", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        // a second NOTIFY download; a tap on the first notification installs the first app
        click(SDKSettings.DataAppType_VIDEO);
        complete(SDKSettings.DataAppType_VIDEO);
        // Sends the banner notification's PendingIntent after the video download has also
        // finished. Forwarding the resulting intent must install the banner app, so each
        // notification keeps its own package.
        notification.contentIntent.send();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        assertInstallerOpened(SDKSettings.DataAppType_BANNER);

        // AUTO
        click(SDKSettings.DataAppType_POPUP);
        complete(SDKSettings.DataAppType_POPUP);
        assertInstallerOpened(SDKSettings.DataAppType_POPUP);

        String installed = packageOf(SDKSettings.DataAppType_POPUP);
        // After an AUTO install, the package waits in pendingPackages.
        assertTrue(service.pendingPackages.contains(installed));
        // PACKAGE_ADDED for that package must remove only it, leaving the other three downloads of
        // this test pending.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.pendingPackages.contains(installed));
        assertEquals(3, service.pendingPackages.size());
    }
}
