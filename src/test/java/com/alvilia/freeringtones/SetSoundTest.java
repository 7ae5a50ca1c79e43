/*
 * Exercises the dialog opened from the first Normal row's right area, which sets that sound as
 * ringtone, notification or alarm. A save copies the raw resource to media/alarms/NAME on external
 * storage. It inserts a MediaStore row holding the file path in _data and points the matching
 * Settings.System key at a URI under that row. Further tests cover asking for storage permission
 * and retrying once it is granted, offering the write-settings screen when that right is denied,
 * and deleting the older row when the same sound is saved again.
 */
package com.alvilia.freeringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.alvilia.freeringtones.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetSoundTest {
    /**
     * Title of the first Normal row, also used as the saved file's name with no extension added.
     */
    private static final String NAME = "Jingle Bells Rock Version";

    /**
     * Grants the permission on the application's shadow, which is where checkSelfPermission looks.
     * Tests that skip this take the permission-request path.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the first Normal row's right area and returns the dialog it opens. */
    private static Dialog openSetDialog(MainActivity activity) {
        StartApp.list(activity, 0).getChildAt(0).findViewById(R.id.lnRight).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Settings.System.getString returns null for a key never written, which the tests use to prove
     * a setting was left alone.
     */
    private static String setting(String name) {
        return Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), name);
    }

    private static File savedFile() {
        return new File(Environment.getExternalStorageDirectory(), "media/alarms/" + NAME);
    }

    @Test
    public void ringtoneIsCopiedRegisteredAndMadeTheDefault() throws Exception {
        grantStorage();
        MainActivity activity = StartApp.launch();
        Dialog dialog = openSetDialog(activity);
        assertEquals(NAME, ((TextView) dialog.findViewById(R.id.tvSong)).getText());

        dialog.findViewById(R.id.lnSetRingtone).performClick();

        // Compares byte for byte, so the saved file must be an exact copy of the raw resource.
        byte[] raw = activity.getResources().openRawResource(R.raw.normal_jingle_bells_rock).readAllBytes();
        assertArrayEquals(raw, Files.readAllBytes(savedFile().toPath()));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(savedFile().getAbsolutePath(), inserts.get(0).getContentValues().getAsString("_data"));
        // The ringtone setting must be the inserted table URI followed by a further path segment,
        // that is, a URI naming a row under it.
        assertTrue(setting(Settings.System.RINGTONE).startsWith(inserts.get(0).getUri().toString() + "/"));
        assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelSetsNothingWhileNotificationAndAlarmSetTheirOwnSetting() throws Exception {
        grantStorage();
        MainActivity activity = StartApp.launch();
        Dialog dialog = openSetDialog(activity);
        // Cancel only dismisses the dialog and writes no file.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(savedFile().exists());

        // Each choice writes only its own key. The ringtone key stays null after the notification
        // and alarm saves.
        openSetDialog(activity).findViewById(R.id.lnSetNotification).performClick();
        assertTrue(setting(Settings.System.NOTIFICATION_SOUND).startsWith("content://media/"));
        assertEquals("Notification sound set successfully", ShadowToast.getTextOfLatestToast());

        openSetDialog(activity).findViewById(R.id.lnSetAlarm).performClick();
        assertTrue(setting(Settings.System.ALARM_ALERT).startsWith("content://media/"));
        assertEquals("Alarm sound set successfully", ShadowToast.getTextOfLatestToast());
        assertNull(setting(Settings.System.RINGTONE));
    }

    @Test
    public void withoutStorageTheSaveAsksAndAGrantRepeatsIt() throws Exception {
        MainActivity activity = StartApp.launch();
        Dialog dialog = openSetDialog(activity);
        dialog.findViewById(R.id.lnSetRingtone).performClick();

        // Without storage the save stops and asks for WRITE_EXTERNAL_STORAGE under
        // MainActivity.MULTIPLE_PERMISSIONS. The set dialog stays open.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.MULTIPLE_PERMISSIONS, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(savedFile().exists());
        assertTrue(dialog.isShowing());

        // The grant is made in the shadow as well, so the app's permission state agrees with the
        // GRANTED result passed to the callback. That callback repeats the save.
        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(savedFile().exists());
        assertTrue(setting(Settings.System.RINGTONE).startsWith("content://media/"));
    }

    @Test
    public void withoutTheWriteSettingsRightItsSystemScreenIsOffered() throws Exception {
        grantStorage();
        Application application = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) application.getSystemService(Context.APP_OPS_SERVICE);
        // Setting this app op to MODE_ERRORED makes Settings.System.canWrite report false for this
        // package.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                application.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity activity = StartApp.launch();

        openSetDialog(activity).findViewById(R.id.lnSetRingtone).performClick();
        // Without the write right nothing is set, and DialogWriteSetting is shown instead.
        assertNull(setting(Settings.System.RINGTONE));
        Dialog writeSetting = ShadowDialog.getLatestDialog();
        assertTrue(writeSetting.isShowing());

        writeSetting.findViewById(R.id.tvOpenSetting).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        // The screen opens for this app's own package.
        assertEquals(Uri.parse("package:com.alvilia.freeringtones"), started.getData());
        assertFalse(writeSetting.isShowing());
    }

    @Test
    public void savingTheSameSoundAgainDeletesItsOlderRow() throws Exception {
        grantStorage();
        MainActivity activity = StartApp.launch();
        openSetDialog(activity).findViewById(R.id.lnSetRingtone).performClick();
        openSetDialog(activity).findViewById(R.id.lnSetRingtone).performClick();

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Two saves give two inserts and two deletes. The second delete matches _data against the
        // saved path, removing the row the first save inserted before the new one is added.
        assertEquals(2, resolver.getInsertStatements().size());
        List<ShadowContentResolver.DeleteStatement> deletes = resolver.getDeleteStatements();
        assertEquals(2, deletes.size());
        assertEquals("_data=?", deletes.get(1).getWhere());
        assertArrayEquals(new String[]{savedFile().getAbsolutePath()}, deletes.get(1).getSelectionArgs());
    }
}
