/*
 * Tests Camera2Activity on a back camera "0" and a front camera "1" with the same characteristics.
 * Each test opens the screen through MainActivity's button, so the real intent extras arrive. The
 * Session shadow records every repeating and single request in the static requests list. When a
 * capture targets a JPEG ImageReader it marks that reader as shot and posts its image-available
 * callback, then posts the capture completion. The Reader shadow fills readers as the app asks for
 * surfaces, and it hands out an image wrapping the jpeg bytes only from the shot reader. The
 * @Before method resets all of this static state before each test.
 */
package com.quaravio.calla.new_calla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;
import com.quaravio.calla.old_calla.FilmCommon;
import com.quaravio.calla.sj_activity.MainActivity;

import me.tankery.lib.circularseekbar.CircularSeekBar;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Camera2Activity on Robolectric's camera2 shadows (a back camera "0" and a front camera "1"),
 * plus the device's part that they leave out: a null handler means the caller's looper, and a
 * request aimed at a JPEG ImageReader gets a real JPEG frame, then completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Camera2ActivityTest.Device.class, Camera2ActivityTest.Session.class, Camera2ActivityTest.Reader.class})
public class Camera2ActivityTest {
    // Every request in the order it was submitted; last() is the most recent one.
    static final List<CaptureRequest> requests = new ArrayList<>();
    // Filled on each getSurface call, so capture can find the reader behind a request's target
    // surface.
    static final Map<Surface, ImageReader> readers = new HashMap<>();
    // The bytes of a 120x160 JPEG that the shot reader returns and that the saved file must equal.
    static byte[] jpeg;
    // The JPEG reader hit by the latest capture; it is the only reader whose acquireLatestImage
    // returns an image.
    static ImageReader shot;

    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            // A null handler is replaced by one on the calling thread's looper, which in these
            // tests is the main looper, so the callbacks run on idle().
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @RealObject CameraCaptureSessionImpl session;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            requests.add(request);
            // Returns a sequence id and calls no callback for repeating requests.
            return 1;
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            requests.add(request);
            // Both posts run at the next idle, after capture has returned. The image is posted
            // first, so it is handled before the capture completes.
            Handler looper = new Handler(Looper.myLooper());
            for (Surface target : request.getTargets()) {
                ImageReader reader = readers.get(target);
                if (reader != null && reader.getImageFormat() == ImageFormat.JPEG) {
                    shot = reader;
                    // ImageReader has no getter for its listener, so the private field is read by
                    // reflection.
                    ImageReader.OnImageAvailableListener listener = ReflectionHelpers.getField(reader, "mListener");
                    looper.post(() -> listener.onImageAvailable(reader));
                }
            }
            // An empty result object, which is enough for onCaptureCompleted.
            TotalCaptureResult result = Shadow.newInstanceOf(TotalCaptureResult.class);
            looper.post(() -> callback.onCaptureCompleted(session, request, result));
            return 1;
        }
    }

    @Implements(value = ImageReader.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class Reader extends ShadowNativeImageReader {
        @RealObject ImageReader reader;

        @Implementation
        @Override
        protected Surface getSurface() {
            Surface surface = super.getSurface();
            readers.put(surface, reader);
            return surface;
        }

        @Implementation
        protected Image acquireLatestImage() {
            // Any other reader, such as one for the preview, gets null as if no frame were
            // waiting.
            return reader == shot ? new Image() {
                public int getFormat() { return ImageFormat.JPEG; }
                public int getWidth() { return reader.getWidth(); }
                public int getHeight() { return reader.getHeight(); }
                public long getTimestamp() { return 1; }
                public int getTransform() { return 0; }
                public int getScalingMode() { return 0; }
                public void close() { }
                public Plane[] getPlanes() {
                    return new Plane[]{new Plane() {
                        // The strides are 0; the buffer is the JPEG itself.
                        public int getRowStride() { return 0; }
                        public int getPixelStride() { return 0; }
                        public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg); }
                    }};
                }
            } : null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void cameras() throws Exception {
        requests.clear();
        readers.clear();
        shot = null;
        // Written to the cache directory and read back, so the bytes are those of a real JPEG
        // file.
        jpeg = Files.readAllBytes(Photos.jpeg(app.getCacheDir(), "frame.jpg", 120, 160).toPath());
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        for (int facing = 0; facing < 2; facing++) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            // Loop index 0 becomes camera "0" facing back, and 1 becomes camera "1" facing front.
            shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing == 0 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            // map order: too tall for the 2160 limit, not 4:3, the first fit, a later fit
            shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(new Size(4000, 3000)).addOutputSize(new Size(1920, 1080))
                    .addOutputSize(new Size(1440, 1080)).addOutputSize(new Size(640, 480)).build());
            // The full sensor area that the focus regions and zoom crops below are measured in.
            shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
            shadowOf(c).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
            shadowOf(manager).addCamera(String.valueOf(facing), c);
        }
    }

    /** Opens the camera screen from MainActivity's button, then makes its TextureView's surface as the window would. */
    private Camera2Activity open(boolean granted) {
        // Without the grant the activity asks for the permission; the last test checks that
        // request.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click starts Camera2Activity with the APP_NAME and FILE_NAME extras set by
        // MainActivity.
        main.findViewById(R.id.btnCamera2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Camera2Activity activity = Robolectric.buildActivity(Camera2Activity.class, intent).setup().get();
        TextureView view = activity.findViewById(R.id.textureView);
        // Stands in for the texture the window would make; the listener call below then receives
        // the view's own size.
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CaptureRequest last() {
        return requests.get(requests.size() - 1);
    }

    private static CameraDevice camera(Camera2Activity activity) {
        // The activity's open camera, read from its private field; it is null when no camera is
        // open.
        return ReflectionHelpers.getField(activity, "myCamera");
    }

    // Takes x,y pairs: the first is a down, the last an up and any in between are moves. They are
    // 20 ms apart, since i steps by 2.
    private static void touch(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void shutterSavesTheFrameInCacheAndOpensLoading() throws Exception {
        Camera2Activity activity = open(true);
        assertEquals("0", camera(activity).getId());
        ImageReader preview = ReflectionHelpers.getField(activity, "imageReader");
        // The first 4:3 size no taller than the limit, as the map-order comment explains.
        assertEquals(new Size(1440, 1080), new Size(preview.getWidth(), preview.getHeight()));
        // The first preview request has autofocus off.
        assertEquals(CaptureRequest.CONTROL_AF_MODE_OFF, (int) last().get(CaptureRequest.CONTROL_AF_MODE));

        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        assertEquals(4, strip.getAdapter().getItemCount());
        RecyclerView.ViewHolder wine = strip.findViewHolderForAdapterPosition(2);
        assertEquals("W1", ((TextView) wine.itemView.findViewById(R.id.txtFilm)).getText().toString());
        wine.itemView.performClick();
        // Choosing a film is stored as "currentFilm" in the "PRFS" file, not in calla_prfs.
        assertEquals("W1", app.getSharedPreferences("PRFS", Context.MODE_PRIVATE).getString("currentFilm", null));

        activity.findViewById(R.id.btnCapture).performClick();
        idle();
        // The still is the only kind of request that sets JPEG_ORIENTATION. With flash on auto it
        // uses auto-flash exposure and a single flash.
        CaptureRequest still = requests.stream().filter(r -> r.get(CaptureRequest.JPEG_ORIENTATION) != null).findFirst().get();
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, (int) still.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(CaptureRequest.FLASH_MODE_SINGLE, (int) still.get(CaptureRequest.FLASH_MODE));
        // The frame is saved unchanged, byte for byte, under the CALLA_CALLA name taken from the
        // extras.
        assertArrayEquals(jpeg, Files.readAllBytes(new File(app.getCacheDir(), "CALLA_CALLA.jpg").toPath()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CALLA_CALLA.jpg", next.getStringExtra("fileName"));
    }

    @Test
    public void swipesWrapAroundTheUsableFilms() {
        Camera2Activity activity = open(true);
        View view = activity.findViewById(R.id.textureView);
        // Unlike SurfaceCameraActivity, a right swipe here steps back: from A1 it wraps to P1, and
        // a left swipe from P1 wraps to A1.
        touch(view, 50, 200, 150, 200, 250, 200);   // right from the first film: the last
        assertEquals("P1", app.getSharedPreferences("PRFS", Context.MODE_PRIVATE).getString("currentFilm", null));
        int colour = ((FilmCommon) app).getFilmColor("P1");
        // The Application is a FilmCommon, and the overlay takes the colour of the chosen film.
        assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.viewFilmChange).getBackground()).getColor());
        touch(view, 250, 200, 150, 200, 50, 200);   // left from the last film: the first
        assertEquals("A1", app.getSharedPreferences("PRFS", Context.MODE_PRIVATE).getString("currentFilm", null));
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "isDown"));
        // A vertical drag sets isDown when it goes down, which hides the strip, and clears it when
        // it goes up.
        touch(view, 150, 50, 150, 200, 150, 350);   // straight down: the strip hides
        assertTrue(ReflectionHelpers.<Boolean>getField(activity, "isDown"));
        touch(view, 150, 350, 150, 200, 150, 50);   // straight up: it shows again
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "isDown"));
    }

    @Test
    public void flashCyclesAutoOnOffAndTheShotFollows() {
        Camera2Activity activity = open(true);
        ImageView flash = activity.findViewById(R.id.btnFlash);
        flash.performClick();
        assertEquals(R.drawable.flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btnCapture).performClick();
        idle();
        CaptureRequest still = requests.stream().filter(r -> r.get(CaptureRequest.JPEG_ORIENTATION) != null).findFirst().get();
        // With the flash off, the still sets FLASH_MODE_OFF and plain auto exposure.
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) still.get(CaptureRequest.FLASH_MODE));
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON, (int) still.get(CaptureRequest.CONTROL_AE_MODE));
        flash.performClick();
        assertEquals(R.drawable.flash_auto, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void focusZoomAndSwitchSetTheCamera() {
        Camera2Activity activity = open(true);
        View view = activity.findViewById(R.id.textureView);
        // A tap at the centre: a down and an up at the same point.
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
        idle();
        CaptureRequest start = requests.stream().filter(r -> Integer.valueOf(CaptureRequest.CONTROL_AF_TRIGGER_START)
                .equals(r.get(CaptureRequest.CONTROL_AF_TRIGGER))).findFirst().get();
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) start.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) start.get(CaptureRequest.CONTROL_AF_MODE));
        // The centre of the 4000x3000 sensor is 2000,1500, and the region is a 300-pixel square
        // around it.
        assertEquals(new Rect(1850, 1350, 2150, 1650), start.get(CaptureRequest.CONTROL_AF_REGIONS)[0].getRect());
        // The repeating request sent after the trigger leaves the trigger unset.
        assertNull(last().get(CaptureRequest.CONTROL_AF_TRIGGER));   // the repeat after it drops the trigger

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long t = SystemClock.uptimeMillis();
        // The second pointer's down carries pointer index 1 in the action's index bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 3; i++) {
            // The fingers start 200 px apart and move to 300 px apart, spreading by a ratio of
            // 1.5.
            float spread = i < 2 ? 100 : 150;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 160 - spread;
            at[1].x = 160 + spread;
            at[0].y = at[1].y = 200;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], i == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // A centred crop, 60 px in from the left and right and 44 px in from the top and bottom of
        // the 4000x3000 sensor.
        assertEquals(new Rect(60, 44, 3940, 2956), last().get(CaptureRequest.SCALER_CROP_REGION));

        ((CircularSeekBar) activity.findViewById(R.id.seekbarFocus)).setProgress(250);
        // Ring progress 250 sets a focus distance of 2.5.
        assertEquals(2.5f, last().get(CaptureRequest.LENS_FOCUS_DISTANCE), 0f);

        // the shot keeps the tap's autofocus, the ring's distance and the zoom, and so does the
        // preview rebuilt after it
        activity.findViewById(R.id.btnCapture).performClick();
        idle();
        CaptureRequest still = requests.stream().filter(r -> r.get(CaptureRequest.JPEG_ORIENTATION) != null).findFirst().get();
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) still.get(CaptureRequest.CONTROL_AF_MODE));
        // Both the still and the preview rebuilt after it keep the focus distance and the crop.
        for (CaptureRequest request : new CaptureRequest[]{still, last()}) {
            assertEquals(2.5f, request.get(CaptureRequest.LENS_FOCUS_DISTANCE), 0f);
            assertEquals(new Rect(60, 44, 3940, 2956), request.get(CaptureRequest.SCALER_CROP_REGION));
        }

        CameraDevice back = camera(activity);
        activity.findViewById(R.id.btnChangeCam).performClick();
        idle();
        // A closed CameraDevice throws on createCaptureRequest, which shows that the switch closed
        // the back camera.
        assertThrows(IllegalStateException.class, () -> back.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
        assertEquals("1", camera(activity).getId());
    }

    /** Another app holds every camera: opening one ends in onError, as a device reports it. */
    @Implements(CameraManager.class)
    public static class BusyCameras extends ShadowCameraManager {
        /**
         * Each device that opened and was then reported busy, kept in order; it is static and
         * never cleared.
         */
        static final List<CameraDevice> refused = new ArrayList<>();

        @Implementation
        @Override
        protected CameraDevice openCameraDeviceUserAsync(String id, CameraDevice.StateCallback callback, Executor executor,
                                                         int uid, int oomScoreOffset, int rotationOverride) {
            // The real open succeeds, but the app's callback hears ERROR_CAMERA_IN_USE instead of
            // onOpened.
            return super.openCameraDeviceUserAsync(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    refused.add(camera);
                    callback.onError(camera, CameraDevice.StateCallback.ERROR_CAMERA_IN_USE);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    callback.onDisconnected(camera);
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    callback.onError(camera, error);
                }
            }, executor, uid, oomScoreOffset, rotationOverride);
        }
    }

    @Test
    @Config(shadows = BusyCameras.class)
    public void busyCameraIsClosedAndTheSwitchTriesTheOther() {
        Camera2Activity activity = open(true);
        activity.findViewById(R.id.btnChangeCam).performClick();
        idle();
        assertNull(camera(activity));
        // The first open of camera "0" is refused, then the switch tries camera "1", which is also
        // refused.
        assertEquals(2, BusyCameras.refused.size());
        for (CameraDevice refused : BusyCameras.refused) {
            // Both refused devices were closed by the activity.
            assertThrows(IllegalStateException.class, () -> refused.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
        }
        assertEquals("1", BusyCameras.refused.get(1).getId());
    }

    @Test
    public void refusedPermissionClosesTheScreen() {
        Camera2Activity activity = open(false);
        // The activity asks for the camera permission with request code 1000.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A switch tap before any camera is open must not fail.
        activity.findViewById(R.id.btnChangeCam).performClick();   // no camera is open yet
        // A denial finishes the activity and shows a "Permission denied" toast.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(camera(activity));
    }
}
