/*
 * Drives SurfaceCameraActivity through the old Camera API. The JpegCamera shadow remembers the
 * last camera that started its preview and answers takePicture with a real JPEG. setUp registers a
 * back camera 0 at 90 degrees and a front camera 1 at 270 degrees, and gives the back one three
 * flash modes. The tests steer the screen through calla_prfs: "count" controls the one-time hint,
 * "film" holds the selected film and "calla_bnw" unlocks B1, and the shutter leaves its shot there
 * under "Bitmap".
 */
package com.quaravio.calla.lsi_add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SurfaceCameraActivityTest.JpegCamera.class)
public class SurfaceCameraActivityTest {

    /** The host camera as a device has it: the shutter hands over a real 160x120 JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static and overwritten on each startPreview, so after a camera switch it points at the
         * new camera's shadow.
         */
        static JpegCamera previewing;
        /**
         * The real Camera object, passed to the picture callback as the camera that took it.
         */
        @RealObject Camera real;

        @Implementation
        protected void startPreview() {
            // Keeps ShadowCamera's preview state, which isPreviewing and getPreviewDisplay report.
            super.startPreview();
            previewing = this;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Photos.gradient(160, 120).compress(Bitmap.CompressFormat.JPEG, 95, out);
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    private SharedPreferences calla;

    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        Camera back = Camera.open(0);
        // The supported modes auto, on and off are what the flash button cycles through. The later
        // Camera.open(0) calls read the chosen mode back.
        shadowOf(back.getParameters()).setSupportedFlashModes("auto", "on", "off");
        back.release();
        // The same file name as MainActivity's PREFERENCE_NAME.
        calla = RuntimeEnvironment.getApplication().getSharedPreferences("calla_prfs", Context.MODE_PRIVATE);
    }

    private static Camera.CameraInfo info(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    private SurfaceCameraActivity start() {
        SurfaceCameraActivity activity = Robolectric.buildActivity(SurfaceCameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SurfaceCameraActivity.class)).setup().get();
        // Runs the work the activity posts during setup, such as showing the hint dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A horizontal drag through the view's centre: down, a move halfway and up at dx, 20 ms apart.
     * A positive dx drags to the right.
     */
    private static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView label(RecyclerView strip, int position) {
        // Returns null for a position that is not laid out; all five films fit, so every position
        // has a holder here.
        return strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filterName);
    }

    private static void assertFramed(RecyclerView strip, int framed) {
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // The framed film is the only item whose label background is a GradientDrawable.
            assertEquals("item " + i, i == framed, label(strip, i).getBackground() instanceof GradientDrawable);
        }
    }

    @Test
    public void hintOnce_stripOfUnlockedFilms_tapAndWrappingSwipesMoveFrameAndSaveFilm() {
        // "calla_bnw" set to UNLOCK adds B1 to the strip. P1 is preselected, and with no "count"
        // yet the hint shows.
        calla.edit().putString("calla_bnw", "UNLOCK").putString("film", "P1").commit();
        SurfaceCameraActivity activity = start();

        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(activity.getString(R.string.camera_first),
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        // After the hint, "count" becomes "1", which keeps the hint away on later starts.
        assertEquals("1", calla.getString("count", null));

        // the four starter films and the unlocked BNW, in catalogue order; the saved film is framed
        RecyclerView strip = activity.findViewById(R.id.recylcerViewfilter);
        assertEquals(5, strip.getAdapter().getItemCount());
        String[] codes = {"A1", "Y1", "W1", "P1", "B1"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], label(strip, i).getText().toString());
        }
        // Position 3 holds P1, the saved film.
        assertFramed(strip, 3);

        // a tap moves the frame from the saved film to the tapped one
        strip.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("B1", calla.getString("film", null));
        assertFramed(strip, 4);

        View preview = activity.findViewById(R.id.camera_view);
        // A right swipe from B1 at index 4 wraps to A1 at index 0. A left swipe goes back,
        // wrapping from 0 to 4 and then moving from 4 to 3.
        swipe(preview, 200);
        assertEquals("A1", calla.getString("film", null));
        assertFramed(strip, 0);
        swipe(preview, -200);
        assertEquals("B1", calla.getString("film", null));
        assertFramed(strip, 4);
        swipe(preview, -200);
        assertEquals("P1", calla.getString("film", null));
        assertFramed(strip, 3);

        activity.finish();
        start();
        // The restart shows no new dialog, so the latest dialog is still the first hint.
        assertEquals(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void flashCycles_switchRestartsPreview_shutterStoresShotAndOpensVideoPlayer() {
        // With "count" already "1", the hint is skipped.
        calla.edit().putString("count", "1").commit();
        SurfaceCameraActivity activity = start();
        CameraSurfaceView view = activity.findViewById(R.id.camera_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The fake holder never calls its callbacks itself. Calling surfaceCreated is what opens
        // the back camera and starts its preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        JpegCamera back = JpegCamera.previewing;
        assertTrue(back.isPreviewing());
        assertEquals(holder, back.getPreviewDisplay());
        // The display orientation matches the back sensor's 90 degrees.
        assertEquals(90, back.getDisplayOrientation());

        View flash = activity.findViewById(R.id.light);
        String[] modes = {"on", "off", "auto"};
        int[] icons = {R.drawable.flash_on, R.drawable.flash_off, R.drawable.flash_auto};
        // Starting from auto, each click moves on to on, then off, then back to auto, with a
        // matching icon.
        assertEquals("auto", Camera.open(0).getParameters().getFlashMode());
        for (int i = 0; i < modes.length; i++) {
            flash.performClick();
            assertEquals(modes[i], Camera.open(0).getParameters().getFlashMode());
            assertEquals(icons[i], shadowOf(((ImageView) flash).getDrawable()).getCreatedFromResId());
        }

        // the back sensor lies at 90 degrees: its 160x120 frame is stored upright
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        View shutter = activity.findViewById(R.id.take_photo);
        shutter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] stored = Base64.decode(calla.getString("Bitmap", ""), Base64.DEFAULT);
        Bitmap shot = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // The 160x120 frame, turned by the sensor's 90 degrees, is stored as 120x160.
        assertEquals(120, shot.getWidth());
        assertEquals(160, shot.getHeight());
        assertEquals(VideoPlayer.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The shutter is enabled again after the shot, and the same camera is still previewing.
        assertTrue(shutter.isEnabled());
        assertTrue(back.isPreviewing());

        activity.findViewById(R.id.changeFB).performClick();
        // Switching releases the back camera, opens id 1 and starts a new preview on it.
        assertTrue(back.isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(JpegCamera.previewing == back);
        assertTrue(JpegCamera.previewing.isPreviewing());
        assertTrue(view.getCameraProxy().isFrontCamera());
    }
}
