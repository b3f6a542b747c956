/*
 * Handles in-app updates. showUpdateDialog offers a newer version and then either installs an APK
 * already in the public Downloads folder, or queues it with DownloadManager and stores the
 * download id in AppData. It opens the browser when queuing fails or the platform is older than
 * Gingerbread. installApk checks the downloaded file's package name and signing certificates
 * against the running app before launching the system installer. Both the download and the later
 * lookup name the file with buildApkFileName, so they resolve to the same path.
 */
package com.quabeno.android.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.quabeno.android.R;
import com.quabeno.android.manager.AppData;
import com.quabeno.tools.utils.intent.BrowserIntents;
import com.squareup.phrase.Phrase;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class UpdateUtils {
    public static boolean isApkDownloaded(String newVersion) {
        // Before Gingerbread this code never downloads through DownloadManager, so no file is
        // looked for.
        if (!ApiUtils.HAS_GINGERBREAD) {
            return false;
        }

        return getApkFile(newVersion).exists();
    }

    public static void showUpdateDialog(final Context context, final AppData.CheckUpdateResult result) {
        if (!result.hasUpdate()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through its buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.update_title);
        // With no description a fixed message is shown; otherwise Phrase fills the version, size
        // and description keys of update_message_advance.
        if (TextUtils.isEmpty(result.description)) {
            builder.setMessage(R.string.update_message);
        } else {
            CharSequence msg = Phrase.from(context, R.string.update_message_advance)
                    .put("version", result.version)
                    .put("size", result.size)
                    .put("description", result.description)
                    .format();
            builder.setMessage(msg);
        }

        builder.setNegativeButton(R.string.later, null);

        // The button label is chosen once, when the dialog is built. The click handler checks
        // again because the file may appear or vanish while the dialog is open.
        boolean downloaded = isApkDownloaded(result.version);
        builder.setPositiveButton(downloaded ? R.string.install : R.string.upgrade, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // Download in background
                    if (isApkDownloaded(result.version)) {
                        installApk(context, result.version);
                    } else {
                        String title = context.getString(R.string.download_update_title, result.version);
                        long downloadId = enqueueDownload(context, result.downloadUrl, buildApkFileName(result.version), title);
                        // A negative id, such as the -1 that enqueueDownload returns on failure,
                        // means nothing was queued.
                        if (downloadId < 0) {
                            openInBrowser(context, result.downloadUrl);
                        } else {
                            // The id is kept so the queued download can be identified later.
                            AppData.getInstance(context).setDownloadId(downloadId);
                        }
                    }

                } else {
                    // Navigate to download page
                    openInBrowser(context, result.downloadUrl);
                }
            }
        });

        builder.show();
    }

    /**
     * Returns quietly when no file exists for the version. The package name in the manifest must
     * equal this app's, and the archive signatures must equal the installed ones. Any mismatch, or
     * any Throwable on the way, deletes the file and shows the invalid_apk toast, so a bad
     * download is not offered again.
     */
    public static void installApk(Context context, String version) {
        File apkFile = getApkFile(version);
        if (!apkFile.exists()) {
            return;
        }

        try {
            String apkFilePath = apkFile.getAbsolutePath();
            String manifest = ApkParser.parseManifest(apkFilePath);
            String packageName = ApkParser.extractPackageName(manifest);
            if (!context.getPackageName().equals(packageName)) {
                apkFile.delete();
                ToastUtils.showResToast(context, R.string.invalid_apk);
                return;
            }

            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !sameSignatures(archiveInfo.signatures, installedInfo.signatures)) {
                apkFile.delete();
                ToastUtils.showResToast(context, R.string.invalid_apk);
                return;
            }

            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(getApkFile(version)), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK lets the installer start even when the context is not an
            // Activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);

        } catch (Throwable ignore) {
            apkFile.delete();
            ToastUtils.showResToast(context, R.string.invalid_apk);
        }
    }

    /**
     * Compares the signatures as sets, so {A, B} matches {B, A}. A null or empty array on either
     * side counts as a mismatch, so an archive without signatures is rejected.
     */
    private static boolean sameSignatures(Signature[] a, Signature[] b) {
        if (a == null || b == null || a.length == 0 || b.length == 0) {
            return false;
        }
        Set<Signature> setA = new HashSet<Signature>(Arrays.asList(a));
        Set<Signature> setB = new HashSet<Signature>(Arrays.asList(b));
        return setA.equals(setB);
    }

    /**
     * Version "1.2.0" gives "quabeno-1.2.0.apk".
     */
    private static String buildApkFileName(String newVersion) {
        return "quabeno-" + newVersion + ".apk";
    }

    private static File getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    private static File getApkFile(String newVersion) {
        return new File(getDownloadDir(), UpdateUtils.buildApkFileName(newVersion));
    }

    private static void openInBrowser(Context context, String url) {
        Intent openInBrowser = BrowserIntents.newBuilder().setUrl(url).build();
        openInBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openInBrowser);
    }

    /**
     * Returns the DownloadManager id. It returns -1 for a null context, a Downloads directory that
     * cannot be created, or any exception, such as one from a malformed URL.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long enqueueDownload(final Context context, String url,
                                       String targetName, final String downloadTitle) {
        if (context == null) {
            return -1;
        }

        // Empty names become "quabeno.apk", and "update" becomes "update.apk".
        if (TextUtils.isEmpty(targetName)) {
            targetName = "quabeno.apk";
        }

        if (!targetName.endsWith(".apk")) {
            targetName += ".apk";
        }

        try {
            final DownloadManager manager = (DownloadManager) context.getSystemService(
                    Context.DOWNLOAD_SERVICE);

            Uri downloadUri = Uri.parse(url);
            final DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.addRequestHeader("User-Agent", AppData.getInstance(context).getUserAgent());
            // setNotificationVisibility lives in a HONEYCOMB-targeted nested class and is reached
            // only after this version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                new RequestVisibleNotify().apply(request);
            }

            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle(downloadTitle);
            File dest = getDownloadDir();
            // The public Downloads directory must exist before DownloadManager writes there. If it
            // cannot be created, -1 sends showUpdateDialog to the browser fallback.
            if (!dest.exists()) {
                boolean isSuccess = dest.mkdirs();
                if (!isSuccess) {
                    return -1;
                }
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, targetName);

            return manager.enqueue(request);

        } catch (Throwable ignored) {
            return -1;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class RequestVisibleNotify {
        public void apply(DownloadManager.Request request) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
    }
}
