/*
 * Exercises the camera screen under Robolectric, covering the permission request, preview binding,
 * lens switching, and saving shots into the CALLA folder with a confirmation dialog. shoot()
 * clicks the shutter and drains the main looper, so the saved file and its dialog exist when the
 * next line checks them. The first test grants both permissions before start so the preview binds,
 * and deletes each saved file so every check sees exactly one file. The second test leaves the
 * permissions ungranted to reach the refusal path.
 */
package com.quaravio.calla.old_calla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.widget.TextView;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CamActivityTest {
    /**
     * Granted before the screen starts; without them the screen requests permissions instead of
     * binding the preview.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static CamActivity start() {
        CamActivity activity = Robolectric.buildActivity(CamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CamActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void shoot(CamActivity activity) {
        activity.findViewById(R.id.shutterBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewBinds_shutterSaves_lensSwitchRebinds_shutterSavesInCallaWithDialog_missingFolderIsMade() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        File calla = Photos.callaDir();
        CamActivity activity = start();
        TextureView viewFinder = activity.findViewById(R.id.view_finder);
        SurfaceTexture back = viewFinder.getSurfaceTexture();
        // A SurfaceTexture on the view finder shows that the preview is bound.
        assertNotNull(back);
        // the shutter saves right after opening, before any lens switch
        shoot(activity);
        assertEquals(1, calla.listFiles().length);
        calla.listFiles()[0].delete();
        // Dismissing each dialog lets the later checks tell the next save's dialog apart from this
        // one.
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.changeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(viewFinder.getSurfaceTexture());
        // Switching the lens gives the view finder a new SurfaceTexture, so the preview was
        // rebound rather than reused.
        assertNotEquals(back, viewFinder.getSurfaceTexture());

        // shot in a zone where it is now 15:xx, the name carries the 24-hour hour
        TimeZone zone = TimeZone.getDefault();
        // The offset (39 - UTC hour) % 24 puts local time at hour 15. At UTC hour 10 it is GMT+5,
        // giving 15. At UTC hour 20 it is GMT+19, and 20 + 19 = 39, which is hour 15 of the next
        // day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (39 - System.currentTimeMillis() / 3600000 % 24) % 24));
        try {
            shoot(activity);
        } finally {
            TimeZone.setDefault(zone);
        }
        File[] saved = calla.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("calla_\\d{14}\\.jpg"));
        // Characters 14 and 15 are the two digits after "calla_" and an eight-digit date; the
        // check allows values above 15 because the hour can tick over before the save.
        assertTrue(Integer.parseInt(saved[0].getName().substring(14, 16)) >= 15);
        Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG decodes to a 640x480 frame.
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SAVE TO ALBUM", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        // without DCIM/CALLA the save makes it
        saved[0].delete();
        calla.delete();
        shoot(activity);
        assertEquals(1, calla.listFiles().length);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotEquals(dialog, second);
        // each save closes its frame, so a third shot on this binding still reaches a save
        second.dismiss();
        // The third shot checks that the same binding can save again after the folder was
        // recreated.
        shoot(activity);
        assertNotEquals(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedPermissionClosesTheScreen() {
        CamActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 101 is the code of the screen's permission request; the result is fed back with that
        // code and with both entries denied.
        assertEquals(101, request.requestCode);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("Permissions not granted by the user.", ShadowToast.getTextOfLatestToast());
    }
}
