/*
 * Downloads APK files through the system DownloadManager, opens the package installer for them,
 * and then watches whether the installed app's process starts. onStartCommand registers two
 * receivers once. For each start intent it either installs a finished file through tryInstall or
 * queues a download with startDownload, stored in downloadBundles by download id. The completion
 * receiver renames the finished .apk.bin file to .apk and adds the package to pendingPackages
 * through watchPackage. It then asks the user, posts a notification that restarts this service
 * with the same extras, or installs at once, depending on the ad type's "manner" setting. The
 * polling timer and the package-added receiver both remove names from pendingPackages while
 * holding the service's lock, and the timer stops itself when the list is empty.
 */
package com.calberex.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyDownloadService extends Service {
    /**
     * Maps each DownloadManager id to the bundle built in startDownload (localPath, localName,
     * packageName, adType, id). An entry is removed only when onStartCommand retries a failed
     * download, so finished downloads stay here for the life of the service.
     */
    HashMap<Long, Bundle> downloadBundles = new HashMap<Long, Bundle>();

    /**
     * Holds one bundle (packageName, adType) for each package that tryInstall has opened the
     * installer for; tryInstall checks packageName before adding, so each package appears at most
     * once.
     */
    List<Bundle> installedBundles = new ArrayList<Bundle>();

    // 等待检查进程是否运行的包名
    List<String> pendingPackages = new ArrayList<String>();

    /**
     * Fetched lazily from DOWNLOAD_SERVICE by whichever of onStartCommand or startDownload needs
     * it first.
     */
    private DownloadManager downloadManager;

    /**
     * Non-null only while watchPackage has packages to poll; the task sets it back to null when
     * pendingPackages empties. It is read and replaced only while holding the service's monitor.
     */
    Timer timer;
    TimerTask timerTask;

    private BroadcastReceiver completeReceiver;
    private BroadcastReceiver packageReceiver;

    /**
     * onStartCommand runs for every startService call, so this flag stops the two receivers from
     * being created and registered a second time.
     */
    private boolean receiversRegistered = false;
    /**
     * Taken from the "log" extra of the latest start intent and copied into notification intents,
     * so a restart from a notification keeps the same setting.
     */
    boolean logEnabled = false;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means no client can bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(completeReceiver);
        unregisterReceiver(packageReceiver);
        // The lock is the service itself because watchPackage and the timer task also read and
        // replace timer under it.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
            }
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("FMSD", "MyDownloadService->onStartCommand : " + receiversRegistered);

        if (!receiversRegistered) {
            receiversRegistered = true;

            completeReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Defaults to 0 when the extra is missing; the containsKey check below then
                    // ignores it, as it ignores any download this service did not start.
                    long dtId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    if (downloadBundles.containsKey(dtId)) {
                        Bundle bundle = downloadBundles.get(dtId);

                        // 判断是否成功下载完成
                        if (new File(bundle.getString("localPath")).exists()) {
                            // DownloadManager sends this broadcast for failed downloads as well,
                            // which is why the existence of the file serves as the success test.
                            File file = new File(bundle.getString("localPath"));

                            // The file was saved as <packageName>.apk.bin and is renamed to
                            // <packageName>.apk, the exact path tryInstall looks for; for a
                            // package com.x.y it ends up at Download/FMSD/com.x.y.apk.
                            String apkPath = Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                    + "/FMSD/"
                                    + bundle.getString("packageName") + ".apk";
                            // A failed rename is only logged and the flow goes on; tryInstall
                            // later does nothing if the .apk is absent.
                            if (file.renameTo(new File(apkPath))) {
                                if (logEnabled) {
                                    Log.i("FMSD", "MyDownloadService-->onReceive(重新命名成功): " + apkPath);
                                }
                            } else {
                                if (logEnabled) {
                                    Log.i("FMSD", "MyDownloadService-->onReceive(重新命名失败): "
                                            + bundle.getString("localPath"));
                                }
                            }

                            if (new File(apkPath).exists()) {
                                Log.i("FMSD", "MyDownloadService-->onReceive(重新命名后文件存在)");
                            } else {
                                Log.i("FMSD", "MyDownloadService-->onReceive(重新命名后文件不存在)");
                            }

                            // AUTO remains the choice when no setting exists for the ad type, when
                            // the setting has no "manner" key, or when getInt throws
                            // JSONException, because the catch leaves the value unchanged.
                            int manner = AD_NOTIFY_MANNER.AUTO;

                            JSONObject setting = SDKSettings.getSetting(bundle.getString("adType"));
                            if (setting != null) {
                                try {
                                    if (setting.has("manner")) {
                                        manner = setting.getInt("manner");
                                    }
                                } catch (JSONException e) {

                                }
                            }

                            String adType = bundle.getString("adType");
                            String packageName = bundle.getString("packageName");

                            // The package is watched before any install step, so polling for its
                            // process starts whichever manner follows.
                            watchPackage(packageName);

                            // A manner that matches none of the three cases does nothing beyond
                            // the watch above.
                            switch (manner) {
                                case AD_NOTIFY_MANNER.USER: {// 用户确认
                                    // Stays empty for an ad type that matches no branch, so the
                                    // dialog then shows no message.
                                    String tempTxt = "";
                                    if (SDKSettings.DataAppType_BANNER.equals(adType)) {
                                        tempTxt = "H级广告已下载成功，是否立即安装？";
                                    } else if (SDKSettings.DataAppType_LEFTRIGHT.equals(adType)) {
                                        tempTxt = "L级广告已下载成功，是否立即安装？";
                                    } else if (SDKSettings.DataAppType_POPUP.equals(adType)) {
                                        tempTxt = "M级广告已下载成功，是否立即安装？";
                                    } else if (SDKSettings.DataAppType_SCREEN.equals(adType)) {
                                        tempTxt = "G级广告已下载成功，是否立即安装？";
                                    } else if (SDKSettings.DataAppType_VIDEO.equals(adType)) {
                                        tempTxt = "V级广告已下载成功，是否立即安装？";
                                    } else if (SDKSettings.DataAppType_SPLASH.equals(adType)) {
                                        tempTxt = "S级广告已下载成功，是否立即安装？";
                                    } else if (SDKSettings.DataAppType_UPDATE.equals(adType)) {
                                        tempTxt = "新版本已下载成功，是否立即安装？";
                                    }
                                    // 对话框需显示在游戏界面上，服务自身没有窗口
                                    Activity act = a.b().g();
                                    // With no usable activity the dialog is skipped, and the
                                    // renamed .apk stays in place for a later tryInstall from
                                    // onStartCommand.
                                    if (act != null && !act.isFinishing()) {
                                        new AlertDialog.Builder(act)
                                                .setMessage(tempTxt)
                                                .setPositiveButton("安装",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                                // packageName and adType are effectively final
                                                                // locals, which lets the anonymous listener capture
                                                                // them.
                                                                tryInstall(packageName,
                                                                        adType);
                                                            }
                                                        })
                                                .setNegativeButton("取消", null)
                                                .show();
                                    }
                                    break;
                                }
                                case AD_NOTIFY_MANNER.NOTIFY: {// 消息通知
                                    String notifyTitle = "";
                                    String notifyText = "";

                                    if (SDKSettings.DataAppType_BANNER.equals(adType)) {
                                        notifyTitle = "H级广告下载完成";
                                        notifyText = "点击进行安装";
                                    } else if (SDKSettings.DataAppType_LEFTRIGHT.equals(adType)) {
                                        notifyTitle = "L级广告下载完成";
                                        notifyText = "点击进行安装";
                                    } else if (SDKSettings.DataAppType_POPUP.equals(adType)) {
                                        notifyTitle = "M级广告下载完成";
                                        notifyText = "点击进行安装";
                                    } else if (SDKSettings.DataAppType_SCREEN.equals(adType)) {
                                        notifyTitle = "G级广告下载完成";
                                        notifyText = "点击进行安装";
                                    } else if (SDKSettings.DataAppType_VIDEO.equals(adType)) {
                                        notifyTitle = "V级广告下载完成";
                                        notifyText = "点击进行安装";
                                    } else if (SDKSettings.DataAppType_SPLASH.equals(adType)) {
                                        notifyTitle = "S级广告下载完成";
                                        notifyText = "点击进行安装";
                                    } else if (SDKSettings.DataAppType_UPDATE.equals(adType)) {
                                        notifyTitle = "新版本下载完成";
                                        notifyText = "点击立即更新";
                                    }

                                    // Both branches below assign this, so build() is never called
                                    // on null.
                                    NotificationCompat.Builder mBuilder = null;
                                    // From Jelly Bean on, a custom RemoteViews layout is used;
                                    // older versions get the standard title and text fields plus a
                                    // decoded large icon.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        RemoteViews mRemoteViews = new RemoteViews(
                                                getApplicationContext().getPackageName(),
                                                R.layout.notification_view);
                                        // 指定定制的 Notification Layout
                                        mRemoteViews.setImageViewResource(
                                                R.id.notification_small_icon,
                                                R.drawable.notification_view_icon);
                                        mRemoteViews.setImageViewResource(
                                                R.id.notification_large_icon,
                                                R.drawable.notification_view_icon);
                                        mRemoteViews.setTextViewText(R.id.notification_title,
                                                notifyTitle);
                                        mRemoteViews.setTextViewText(R.id.notification_text,
                                                notifyText);

                                        // The content intent restarts this service with the log,
                                        // packageName and adType extras; onStartCommand then calls
                                        // tryInstall, which finds the renamed .apk and opens the
                                        // installer. (int) dtId serves both as the PendingIntent
                                        // request code and, below, as the notification id.
                                        // FLAG_UPDATE_CURRENT refreshes the extras when the same
                                        // id comes back.
                                        mBuilder =
                                                new NotificationCompat.Builder(
                                                        MyDownloadService.this)
                                                        .setSmallIcon(
                                                                R.drawable.notification_view_icon)
                                                        .setPriority(
                                                                NotificationCompat.PRIORITY_MAX)
                                                        .setDefaults(
                                                                Notification.DEFAULT_ALL)
                                                        .setTicker(notifyTitle)
                                                        .setContentIntent(
                                                                PendingIntent
                                                                        .getService(
                                                                                MyDownloadService.this,
                                                                                (int) dtId,
                                                                                new Intent(MyDownloadService.this,
                                                                                        MyDownloadService.class)
                                                                                        .putExtra(
                                                                                                "log",
                                                                                                logEnabled)
                                                                                        .putExtra(
                                                                                                "packageName",
                                                                                                packageName)
                                                                                        .putExtra(
                                                                                                "adType",
                                                                                                adType),
                                                                                PendingIntent.FLAG_UPDATE_CURRENT))
                                                        .setOngoing(false).setAutoCancel(true)
                                                        .setOnlyAlertOnce(true)
                                                        .setContent(mRemoteViews);
                                    } else {
                                        mBuilder =
                                                new NotificationCompat.Builder(
                                                        MyDownloadService.this)
                                                        .setSmallIcon(
                                                                R.drawable.notification_view_icon)
                                                        .setLargeIcon(
                                                                BitmapFactory
                                                                        .decodeResource(
                                                                                getResources(),
                                                                                R.drawable.notification_view_icon))
                                                        .setContentTitle(notifyTitle)
                                                        .setContentText(notifyText)
                                                        .setDefaults(
                                                                Notification.DEFAULT_ALL)
                                                        .setPriority(
                                                                NotificationCompat.PRIORITY_MAX)
                                                        .setTicker(notifyTitle)
                                                        .setContentIntent(
                                                                PendingIntent
                                                                        .getService(
                                                                                MyDownloadService.this,
                                                                                (int) dtId,
                                                                                new Intent(MyDownloadService.this,
                                                                                        MyDownloadService.class)
                                                                                        .putExtra(
                                                                                                "log",
                                                                                                logEnabled)
                                                                                        .putExtra(
                                                                                                "packageName",
                                                                                                packageName)
                                                                                        .putExtra(
                                                                                                "adType",
                                                                                                adType),
                                                                                PendingIntent.FLAG_UPDATE_CURRENT))
                                                        .setAutoCancel(true);
                                    }

                                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(
                                            (int) dtId, mBuilder.build());

                                    break;
                                }
                                case AD_NOTIFY_MANNER.AUTO: {// 直接安装
                                    // Opens the installer at once, with no dialog or notification
                                    // first.
                                    tryInstall(packageName, adType);
                                    break;
                                }
                            }
                        }
                    }
                }
            };

            packageReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    StringBuilder sb = new StringBuilder();
                    String action = intent.getAction();
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action) /* 添加 */
                            || Intent.ACTION_PACKAGE_REMOVED.equals(action)) { /* 卸载 */
                        Uri data = intent.getData();
                        // Package broadcasts carry a URI of the form package:<name>, so the
                        // scheme-specific part is the bare package name.
                        String packageName =
                                data.getEncodedSchemeSpecificPart();

                        // The two actions differ only in the log text; either one removes a
                        // matching name from pendingPackages below.
                        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) { /* 添加 */
                            sb.append("安装成功");

                            if (logEnabled) {
                                Log.i("FMSD", "MyDownloadService-->PACKAGE_ADDED");
                            }
                        } else { /* 卸载 */
                            sb.append("卸载");

                            if (logEnabled) {
                                Log.i("FMSD", "MyDownloadService-->PACKAGE_REMOVED");
                            }
                        }

                        sb.append("->包名:" + packageName);
                        // 计时器线程同时在检查此列表
                        synchronized (MyDownloadService.this) {
                            // binarySearch needs a sorted list, so the list is sorted each time.
                            // For example, [b, a] becomes [a, b], and searching for a gives index
                            // 0, which is then removed. The timer walks the list by index and does
                            // not depend on its order.
                            Collections.sort(pendingPackages);
                            int index =
                                    Collections.binarySearch(pendingPackages, packageName);
                            if (index >= 0) {
                                sb.append("->安装了");
                                pendingPackages.remove(index);
                            } else {
                                sb.append("->没有安装");
                            }
                        }
                    }

                    if (logEnabled) {
                        Log.i("FMSD", "MyDownloadService-->packageReceiver->onReceive " + sb.toString());
                    }
                }
            };

            // These receivers are registered at runtime, so they get broadcasts only while this
            // service is alive.
            registerReceiver(completeReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            IntentFilter intentFilter =
                    new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, and a filter with actions but no data
            // scheme would not match them.
            intentFilter.addDataScheme("package");

            registerReceiver(packageReceiver, intentFilter);
        }

        // 粘性服务被系统重启时 intent 为 null
        Bundle bundle = intent == null ? null : intent.getExtras();
        // The receivers are already registered above, so a start with no extras keeps them
        // listening and simply returns.
        if (bundle == null) {
            return START_STICKY;
        }
        // getBoolean gives false when "log" is absent, so a start intent without it turns logging
        // off.
        logEnabled = bundle.getBoolean("log");
        String packageName = bundle.getString("packageName");
        // tryInstall succeeds only when Download/FMSD/<packageName>.apk already exists; otherwise
        // the download state below decides whether to queue a download.
        if (!tryInstall(packageName, bundle.getString("adType"))) {
            // 下载状态：1 未下载，2 需重新下载，3 下载中或已完成
            long downloadId = 0;
            int downloadState = 1;
            // The loop stops at the first bundle for this package, so if there are several, only
            // that one's status is checked.
            for (Bundle downloadingBundle : downloadBundles.values()) {
                if (packageName.equals(downloadingBundle.getString("packageName"))) {
                    if (downloadManager == null) {
                        downloadManager =
                                (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    }

                    downloadId = downloadingBundle.getLong("id");
                    DownloadManager.Query dmQuery = new DownloadManager.Query();
                    dmQuery.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(dmQuery);
                    boolean needDownloadAgain = false;
                    // A null cursor or an empty result, as when the download entry no longer
                    // exists, counts as needing a new download.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnStatus =
                                cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnStatus);
                        // Only FAILED and unrecognised statuses force a retry; SUCCESSFUL,
                        // RUNNING, PAUSED and PENDING all leave the existing download alone.
                        switch (status) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                needDownloadAgain = false;
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                needDownloadAgain = false;
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                needDownloadAgain = false;
                                break;
                            case DownloadManager.STATUS_FAILED:
                                needDownloadAgain = true;
                                break;
                            case DownloadManager.STATUS_PENDING:
                                needDownloadAgain = false;
                                break;
                            default:
                                needDownloadAgain = true;
                        }
                    } else {
                        needDownloadAgain = true;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // Example: a FAILED download gives state 2, so its stale entry is removed from
                    // downloadBundles and a fresh download is queued. A RUNNING one gives state 3,
                    // and the method returns without queuing.
                    downloadState = needDownloadAgain ? 2 : 3;
                    break;
                }
            }

            if (logEnabled) {
                Log.i("FMSD", "MyDownloadService->onStartCommand_downloadState : " + downloadState);
            }

            switch (downloadState) {
                case 1: {// 开始下载
                    break;
                }
                case 2: {// 重新下载
                    if (downloadBundles.containsKey(downloadId)) {
                        downloadBundles.remove(downloadId);
                    }

                    break;
                }
                // State 3: the existing download is left to finish, and the completion receiver
                // handles it.
                default: {
                    return START_STICKY;
                }
            }

            // Reached only for states 1 and 2.
            startDownload(bundle.getString("url"), bundle.getString("appName"), packageName, bundle.getString("adType"));
        }

        return START_STICKY;
    }

    /**
     * Queues an APK download into Download/FMSD under a temporary .apk.bin name and stores its
     * bundle under the returned id, which the completion receiver looks up later.
     */
    private void startDownload(String url, String appName, String packageName, String adType) {
        if (logEnabled) {
            Log.i("FMSD", "MyDownloadService->startDownload " + url);
        }

        if (downloadManager == null) {
            downloadManager =
                    (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // DownloadManager.Request uses this type in place of the one the server sends.
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(appName);

        File fileDir =
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
                                + "/FMSD");
        // Creates only the FMSD level; the return value is not checked, so an existing directory
        // causes no trouble.
        fileDir.mkdir();

        // The .bin suffix keeps the download apart from the final <packageName>.apk that
        // tryInstall checks for, until the completion receiver renames it.
        String apkName = packageName + ".apk.bin";
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, "/FMSD/" + apkName);

        long downloadId = downloadManager.enqueue(request);
        Bundle bundle = new Bundle();
        // localPath must match the destination given to the request above, because the completion
        // receiver tests and renames exactly this path.
        bundle.putString(
                "localPath",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + "/FMSD/" + apkName);
        bundle.putString("localName", apkName);
        bundle.putString("packageName", packageName);
        bundle.putString("adType", adType);
        bundle.putLong("id", downloadId);

        downloadBundles.put(downloadId, bundle);
    }

    /**
     * Returns true after opening the system installer when Download/FMSD/<packageName>.apk exists;
     * otherwise it returns false with no side effects, which onStartCommand takes as the cue to
     * download.
     */
    private boolean tryInstall(String packageName, String adType) {
        boolean res = false;

        String downloadPath =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/FMSD/" + packageName + ".apk";
        if (new File(downloadPath).exists()) {
            // 记录尚未登记过的安装包
            boolean needInstall = true;
            if (installedBundles.size() > 0) {
                for (int i = 0; i < installedBundles.size(); i++) {
                    if (installedBundles.get(i).getString("packageName")
                            .equals(packageName)) {
                        needInstall = false;
                        break;
                    }
                }
            }

            if (needInstall) {
                Bundle bundle = new Bundle();
                bundle.putString("packageName", packageName);
                bundle.putString("adType", adType);
                installedBundles.add(bundle);
            }

            Intent intent =
                    new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because startActivity is called from a Service rather than an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(
                    Uri.fromFile(new File(downloadPath)),
                    "application/vnd.android.package-archive");
            startActivity(intent);

            res = true;
        }

        return res;
    }

    /**
     * Adds the name without duplicates and starts the polling timer if none is running. Being
     * synchronized, it shares the service lock used by the timer task and packageReceiver.
     */
    private synchronized void watchPackage(String packageName) {
        if (!pendingPackages.contains(packageName)) {
            pendingPackages.add(packageName);
        }

        // 定时检查待确认的应用进程是否已运行
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (MyDownloadService.this) {
                        // Walks from the end, so removing index i does not shift entries not yet
                        // visited; with three entries, removing index 2 leaves 0 and 1 where they
                        // were.
                        for (int index = pendingPackages.size() - 1; index >= 0; index--) {
                            String pendingPackage = pendingPackages.get(index);
                            if (isProcessRunning(pendingPackage)) {
                                if (logEnabled) {
                                    Log.i("FMSD", "MyDownloadService-->timer 进程已运行: " + pendingPackage);
                                }
                                pendingPackages.remove(index);
                            }
                        }

                        if (pendingPackages.isEmpty()) {
                            // Cancels both the task and the timer, then sets both to null so the
                            // next watchPackage call builds a new Timer, because a cancelled Timer
                            // cannot be scheduled again.
                            cancel();
                            timer.cancel();
                            timer = null;
                            timerTask = null;
                        }
                    }
                }
            };
            // The first check runs after 500 ms and then every 5000 ms, until pendingPackages is
            // empty.
            timer.schedule(timerTask, 500L, 5000L);
        }
    }

    /**
     * Returns true when any running process listed by AndroidProcesses has exactly this package
     * name. It runs on the timer thread, and the process list is fetched again for each pending
     * package.
     */
    private boolean isProcessRunning(String packageName) {
        for (AndroidAppProcess process : AndroidProcesses.getRunningAppProcesses()) {
            if (packageName.equals(process.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
