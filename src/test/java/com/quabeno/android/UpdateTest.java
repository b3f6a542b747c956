/*
 * Tests the app update download. With a newer version on the server, accepting the prompt queues a
 * DownloadManager request for the APK. A completion broadcast then either starts the package
 * installer or deletes the file with the invalid_apk toast. complete writes the file, registers
 * its parsed package info and sends the broadcast, returning any activity started. The APK is
 * installed only when the completion's id matches the queued one, the file holds the app's own
 * manifest and is complete, and its signature matches the installed app's.
 */
package com.quabeno.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.quabeno.android.manager.AppData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.*;

public class UpdateTest extends AppTestCase {

    /**
     * Two different signatures; OURS is set below as the installed app's signature.
     */
    private static final Signature OURS = new Signature("0a0b"), OTHER = new Signature("0c0d");

    @Test
    public void upgradeDownloadsAndInstallsOnlyOurSignedApk() throws Exception {
        server.setLatestVersion("1.1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity(); // the permission request
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's work on the main looper finish before AppData's download id is read.
        ShadowLooper.idleMainLooper();
        long id = AppData.getInstance(app).getDownloadId();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = shadowOf(shadowOf(dm).getRequest(id)).getUri();
        assertEquals(server.baseUrl() + "/download/quabeno-1.1.apk", uri.toString());
        byte[] apkBytes;
        try (InputStream in = new URL(uri.toString()).openStream()) {
            apkBytes = in.readAllBytes();
        }
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "quabeno-1.1.apk");
        // Gives the installed app the OURS signature, the one a downloaded archive is compared
        // against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{OURS};

        // A completion for another id starts nothing and leaves the file in place.
        assertNull(complete(activity, id + 1, apk, apkBytes, OURS));
        assertTrue(apk.exists());
        Intent install = complete(activity, id, apk, apkBytes, OURS);
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Changes the package name in the manifest by one letter, so the length stays the same;
        // both names are encoded as UTF-16LE to match the bytes being searched.
        String otherPackage = new String(manifest(), StandardCharsets.ISO_8859_1)
                .replace(utf16("com.quabeno.android"), utf16("com.quabeno.androix"));
        // Three invalid cases, each with a matching id: the real APK signed with OTHER, an archive
        // holding only the altered manifest, and the first 3000 bytes of the APK. Each must start
        // nothing, delete the file and show invalid_apk.
        byte[][] bad = {apkBytes, manifestZip(otherPackage.getBytes(StandardCharsets.ISO_8859_1)), Arrays.copyOf(apkBytes, 3000)};
        for (int i = 0; i < bad.length; i++) {
            // Clears earlier toasts, so each case must show its own toast.
            ShadowToast.reset();
            assertNull(complete(activity, id, apk, bad[i], i == 0 ? OTHER : OURS));
            assertFalse(apk.exists());
            assertEquals(app.getString(R.string.invalid_apk), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Writes the downloaded file as the system would (its parsed signature too) and reports completion. */
    private Intent complete(MainActivity activity, long id, File apk, byte[] bytes, Signature signature) throws IOException {
        // setPackageArchiveInfo decides what the package manager reports for this path, so the
        // signature passed here is the one the app sees.
        Files.write(apk.toPath(), bytes);
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the receiver's work for the broadcast before the test asks for the started intent.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String utf16(String s) {
        // Maps each UTF-16LE byte to one char through ISO-8859-1, which round-trips all 256 byte
        // values, so String.replace can act on raw bytes.
        return new String(s.getBytes(StandardCharsets.UTF_16LE), StandardCharsets.ISO_8859_1);
    }

    private static byte[] manifest() throws IOException {
        // Reads the app's compiled manifest from the resource package in target.
        try (ZipFile zip = new ZipFile("target/resources.ap_")) {
            return zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes();
        }
    }

    /**
     * Builds a zip whose only entry is AndroidManifest.xml with the given bytes.
     */
    private static byte[] manifestZip(byte[] manifest) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest);
        }
        return out.toByteArray();
    }
}
