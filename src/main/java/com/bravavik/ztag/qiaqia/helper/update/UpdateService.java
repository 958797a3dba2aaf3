/*
 * Downloads the update APK in the background. Each start intent is handled on the IntentService
 * worker thread, which streams the URL into a file in an app directory while posting a progress
 * notification. It then either launches the installer directly or posts a tap-to-install
 * notification. initData must run before the download because it fills the URL, the auto-install
 * flag and the finish callback from the intent extras. mIsUpdateFinished records the outcome, and
 * onDestroy reports it to the callback. Progress and completion both use notification id 0, so
 * each post replaces the previous one.
 */
package com.bravavik.ztag.qiaqia.helper.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.bravavik.ztag.qiaqia.R;
import com.bravavik.ztag.qiaqia.helper.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载服务
 */
public class UpdateService extends IntentService implements ApkUpdateConstants {

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * 10 KiB read chunk; each loop pass writes at most this many bytes.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private String mFileUrl;
    private boolean mIsInstalledAutomaticlly;
    private File mApkFile;
    /**
     * True only after the download and the chmod launch succeed and no later step throws;
     * onDestroy reports it.
     */
    private boolean mIsUpdateFinished;
    private UpdateServiceFinishCallback mServiceFinishCallback;

    public UpdateService() {
        // Name of the worker thread that IntentService creates.
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        String appName = getString(getApplicationInfo().labelRes);
        mBuilder.setContentTitle(appName).setSmallIcon(R.drawable.ic_language);
        // Must run before new URL(mFileUrl). When the URL extra is missing, mFileUrl is null, the
        // URL constructor throws, and the catch below records failure.
        initData(intent);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(mFileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // Asking for an unencoded body keeps Content-Length equal to the bytes actually read,
            // so the percentage below stays meaningful.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            // 连接上服务器
            urlConnection.connect();
            // This is -1 when the server sends no length. progress then stays 0, equal to
            // oldProgress, so no progress notification is ever posted.
            long bytetotal = urlConnection.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            is = urlConnection.getInputStream();
            File downloadPath = getCacheDirectory(this);
            // The file name is everything after the last slash; a URL ending in /files/app.apk
            // gives app.apk, and any query string stays in the name.
            String fileName = mFileUrl.substring(mFileUrl.lastIndexOf("/") + 1, mFileUrl.length());
            mApkFile = new File(downloadPath, fileName);
            fos = new FileOutputStream(mApkFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int oldProgress = 0;
            int progress = 0;
            while ((byteread = is.read(buffer)) != -1) {
                bytesum += byteread;
                fos.write(buffer, 0, byteread);
                // Example: with 5,000,000 total bytes and 1,250,000 read, 1,250,000*100/5,000,000
                // = 25. Multiplying in long before dividing avoids int overflow and avoids the
                // result truncating to 0 on large files.
                progress = bytetotal > 0 ? (int) (bytesum * 100L / bytetotal) : 0;
                // 如果进度与之前进度相等，则不更新
                if (progress != oldProgress) {
                    updateProgress(progress);
                }
                oldProgress = progress;
            }
            // Removes the progress bar from the builder. Only the manual-install notification
            // below reposts it; the auto-install path leaves the last progress notification
            // showing.
            mBuilder.setContentText("下载成功").setProgress(0, 0, false);
            /*****************************************************下面为安装部分*******************************/
            Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
            // chmod 644 gives other users read access to the file. The process is started but not
            // awaited, and its exit status is not checked.
            String[] command = {"chmod", "644", mApkFile.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
            // Marked successful before installing. An exception from the install step lands in the
            // catch and resets this to false.
            mIsUpdateFinished = true;
            if (mIsInstalledAutomaticlly) {
                autoInstall(this);
            } else {
                // Manual path: tapping the notification opens the package installer on a file Uri,
                // and FLAG_AUTO_CANCEL removes the notification once it is tapped.
                Uri dataUri = Uri.fromFile(mApkFile);
                installAPKIntent.setDataAndType(dataUri, "application/vnd.android.package-archive");
                PendingIntent contentIntent = PendingIntent.getActivity(
                        this, 0, installAPKIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
                // Android 8.0 and later require a channel. Creating the same id again on a later
                // call updates that channel rather than adding another.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String id = "379";
                    String name = "qiaqia_install";
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                    mNotifyManager.createNotificationChannel(mChannel);
                    mBuilder.setChannelId(id);
                }
                Notification noti = mBuilder.build();
                noti.flags = Notification.FLAG_AUTO_CANCEL;
                mNotifyManager.notify(0, noti);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e("download apk file error:" + e.getMessage());
            // Any failure reports false: a bad URL, a connection or I/O error, or an install
            // error. A partly written file stays on disk.
            mIsUpdateFinished = false;
        } finally {
            // Each stream is closed in its own try, so a failing close on one does not skip the
            // other.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initData(Intent intent) {
        if (intent == null) {
            LogHelper.e("intent is null");
            return;
        }
        mFileUrl = intent.getStringExtra(ApkUpdateConstants.BUNDLE_KEY_APK_DOWNLOAD_URL);
        // Auto-install defaults to true when the extra is absent. The callback comes back through
        // the Serializable extra and may be null if none was sent.
        mIsInstalledAutomaticlly = intent.getBooleanExtra(ApkUpdateConstants.BUNDLE_KEY_INSTALLED_AUTOMATICLLY, true);
        mServiceFinishCallback = (UpdateServiceFinishCallback)intent.getSerializableExtra(ApkUpdateConstants.BUNDLE_KEY_FINISH_CALLBACK);
    }

    /**
     * 使用文件 Uri 的自动安装方法
     */
    private void autoInstall() {
        String type = "application/vnd.android.package-archive";
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mApkFile), type);
        startActivity(intent);
    }

    /**
     * 自动安装，android 7.0 及以上使用 FileProvider
     *
     * @param context
     */
    private void autoInstall(Context context) {
        LogHelper.d("开始执行安装: " + mApkFile.getPath());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required to start an activity from a service. setFlags runs first because it
        // replaces all flags, and the read grant is added after it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 a file Uri passed to another app is rejected, so the APK is shared as a
        // FileProvider content Uri. Its authority is the package name plus .fileprovider, and it
        // carries a read grant. getUriForFile throws if no provider with that authority covers the
        // file, which makes the catch record failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogHelper.d("版本大于 N ，开始使用 fileProvider 进行安装");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    context
                    , context.getPackageName() + ".fileprovider"
                    , mApkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            LogHelper.d("正常进行安装");
            intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // IntentService stops itself once its queue is empty, so the callback gets the result of
        // the last handled intent.
        if (mServiceFinishCallback != null) {
            mServiceFinishCallback.isDownloadApkSuccessful(mIsUpdateFinished);
        }
        super.onDestroy();
    }

    /**
     * Reposts under id 0 so each new percent replaces the previous notification. It uses channel
     * 377, separate from the install channel 379.
     */
    private void updateProgress(int progress) {
        mBuilder.setContentText(getString(R.string.update_download_progress, progress))
                .setProgress(100, progress, false);
        // FLAG_CANCEL_CURRENT discards any matching earlier PendingIntent with request code 0
        // before this one is created.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "377";
            String name = "qiaqia_update";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mNotifyManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(id);
        }
        mNotifyManager.notify(0, mBuilder.build());
    }

    /**
     * Prefers the external files directory from getExternalFilesDir(null) when storage is mounted
     * and write permission is granted. Otherwise it falls back to the internal cache directory. A
     * null result is only logged and is still returned.
     */
    private File getCacheDirectory(Context context) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            LogHelper.d("Can't define system cache directory! The app should be re-installed.");
        }
        return appCacheDir;
    }

    private File getExternalCacheDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    private boolean hasExternalStoragePermission(Context context) {
        // Outside an incoming IPC call, the caller is this app itself, so this checks the app's
        // own grant.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
