/*
 * Runs a full-screen Camera2 viewfinder that shows a 4:3 preview, takes one JPEG into the cache
 * directory and then starts NewLoadingActivity with that file's name. Control runs from the
 * texture becoming available to OpenCam, then to onOpened, StartCamPreview and a configured
 * session that installs the repeating preview request. Pinch zoom, tap focus, the focus ring and
 * capture all edit the one shared myCaptureRequestBuilder. TryCapture swaps it for a still-capture
 * builder, and StartCamPreview later replaces it again, so zoom and focus are kept in fields and
 * copied across. The same activity also handles swipes and a horizontal list that pick the current
 * "film" and store it in shared preferences.
 */
package com.quaravio.calla.new_calla;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.R;
import com.quaravio.calla.old_calla.FilmCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Acts as its own gesture and touch listener: onTouch passes every event on the texture view to
 * both the pinch detector and the gesture detector.
 */
public class Camera2Activity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Returns to the previous screen when tapped, and blinks without end once a shot has been
     * saved.
     */
    private ImageView CALLA;
    private static final boolean USE_FOCUS = true;
    private static final boolean REQUEST_PREVIEW = true;

    /**
     * Overlay tinted with the current film's colour, faded out on each film change.
     */
    private View viewFilmChange;
    private GestureDetectorCompat mDetector;
    /**
     * Minimum travel in pixels, along the swipe's axis, for onFling to count a swipe.
     */
    float SWIPE_MIN_DISTANCE = 100;
    /**
     * Minimum fling velocity, in pixels per second as GestureDetector reports it.
     */
    float SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Static, so the names read from the intent stay in place for the whole process and form the
     * cache file name "APP_NAME_FILE_NAME.jpg".
     */
    private static String APP_NAME;
    private static String FILE_NAME;

    /**
     * Pinch detector that drives the digital zoom through ScaleListener.
     */
    private ScaleGestureDetector myDetector;

    private TextureView textureView;
    /**
     * Reader that belongs to the current preview session. StartCamPreview closes it and makes a
     * new one each time.
     */
    private ImageReader imageReader;
    private CameraDevice myCamera;
    private CameraCaptureSession myCaptureSession;

    /**
     * Request builder shared by preview, zoom, focus ring, tap focus and capture. Whichever code
     * set it last decides what the next repeating request contains.
     */
    private CaptureRequest.Builder myCaptureRequestBuilder;

    /**
     * The flash button steps it 0 to 1 to 2 and back to 0, and TryCapture reads it for the capture
     * request.
     */
    private int FLASH_ON = 0;//0: auto , 1: on , 2: off

    /**
     * Zoom step kept in [0.1, 50]. Its integer part is the number of hundredths of the crop range
     * taken off each side.
     */
    private float myScaleFactor = 1.0f;

    /**
     * Degrees sent as JPEG_ORIENTATION, refreshed by the orientation listener.
     */
    private int IMAGE_ORIENTATION = 0;

    /**
     * First 4:3 SurfaceTexture output size found with height at most 2160. It sizes the preview
     * buffer and both readers.
     */
    private Size currentPreviewSize;

    private CircularSeekBar seekbarFocus;

    /**
     * Crop region from the last pinch. It stays null until the first pinch.
     */
    private Rect zoom;
    private CameraCaptureSession.CaptureCallback focusCallback;

    /**
     * Lens focus distance from the ring, progress divided by 100, so 0 to 10 for the ring's 0 to
     * 1000 range.
     */
    private float focus;
    private OrientationEventListener listener;

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    private static SharedPreferences sp;
    private FilmCommon filmCommon;

    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private final List<String> filmList = new ArrayList<>();
    /**
     * Films switched on in preferences. This is the adapter's content and the order that swipes
     * step through.
     */
    private final List<String> usableFilmList = new ArrayList<>();
    /**
     * Pixel offset by which the film list is pushed down out of view.
     */
    private int moveY;
    /**
     * True while the film list sits shifted down by moveY.
     */
    private boolean isDown = true;
    /**
     * Currently chosen film name, saved under "currentFilm".
     */
    private String film;
    private ImageView imgDot;
    private ImageReader.OnImageAvailableListener availableListener;
    /**
     * Index into the camera id list: 0 or 1, toggled by the switch button.
     */
    private int cam = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The pinch detector gets its events from onTouch once InitOther has registered the
        // activity as the view's touch listener.
        myDetector = new ScaleGestureDetector(this, new ScaleListener());
        Intent startIntent = getIntent();
        // A missing extra yields null, which the string concatenation later writes as "null".
        if(startIntent != null){
            APP_NAME = startIntent.getStringExtra("APP_NAME");
            FILE_NAME = startIntent.getStringExtra("FILE_NAME");
        } else {
            APP_NAME = "QUARAVIO";
            FILE_NAME = "QUARAVIO";
        }
        textureView = findViewById(R.id.textureView);
        // InitOther goes first because it runs InitRecycler, which loads filmCommon before the dot
        // and overlay are tinted. The image listener comes after the names are set, since it fixes
        // the file path when it is created.
        InitOther();
        InitFocusCallback();
        InitImageAvailableListener();
        InitOrientationListener();
        // Only registers the texture listener; the camera opens once the surface exists.
        InitCam();
        InitFocus();
        findViewById(R.id.btnCapture).setOnClickListener(v -> TryCapture());
    }

    /**
     * Used with one-shot AF trigger captures. When such a capture completes, the trigger is
     * cleared in the shared builder and the repeating request is reinstalled. Without this, every
     * repeating frame would carry the trigger again.
     */
    private void InitFocusCallback() {
        focusCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);
                try {
                    myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                    myCaptureSession.setRepeatingRequest(myCaptureRequestBuilder.build(), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    /**
     * The file path is fixed here, so every shot overwrites the same cache file.
     */
    private void InitImageAvailableListener() {
        File file = new File(getCacheDir().getAbsolutePath() + "/" + APP_NAME + "_" + FILE_NAME + ".jpg");
        availableListener = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                Image image = null;
                try {
                    // Takes the newest image and drops any older ones queued in the reader.
                    image = imageReader.acquireLatestImage();
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    // A JPEG image has a single plane, and the whole buffer is copied as the
                    // encoded file.
                    byte[] bytes = new byte[buffer.capacity()];
                    buffer.get(bytes);
                    Save(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (image != null) {
                        image.close();
                    }
                    // Closes the reader that delivered the image, which for a shot is the one
                    // TryCapture made just for it.
                    imageReader.close();
                }
            }

            // Writes the bytes. Whether or not the write succeeds, the finally block closes the
            // stream, rebuilds the preview and moves on to the loading screen.
            private void Save(byte[] bytes) throws IOException {
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    outputStream.write(bytes);
                    Log.d("ImageSave", "Success");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    // The capture callback in TryCapture also calls StartCamPreview, so the
                    // preview may be set up from both paths.
                    StartCamPreview();
                    DoAfterSave();
                }
            }
        };
    }

    private void InitCam() {

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The camera opens only once the texture exists, because StartCamPreview reads its
                // SurfaceTexture. A texture made again on return reopens the lens that was in use.
                OpenCam(cam);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The camera closes with the texture, e.g. in the background, and the view releases
                // the SurfaceTexture.
                if (myCaptureSession != null)
                    myCaptureSession.close();
                if (myCamera != null)
                    myCamera.close();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Picks a preview size for the requested lens, checks the permission, then opens the device.
     * onOpened stores it and builds the preview. An index past the id list throws, and the catch
     * below swallows it.
     */
    private void OpenCam(int index) {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = cameraManager.getCameraIdList()[index];
            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Sizes the camera can stream into a SurfaceTexture, in the order the device lists
            // them.
            Size[] sizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
            for (Size s : sizes) {
                Log.d("CaptureSize", s.toString());
                int h = s.getHeight();
                int w = s.getWidth();
                // The aspect check uses integer division. Example: height 1080 gives 1080/3*4 =
                // 1440, so 1440x1080 matches while 1920x1080 does not. If nothing matches,
                // currentPreviewSize keeps its earlier value.
                if (h <= 2160) {
                    if ((h / 3 * 4) == w) {
                        currentPreviewSize = s;
                        break;
                    }
                }
            }
            // Without the permission, this asks for it and stops. onRequestPermissionsResult then
            // calls OpenCam(0) again.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1000);
                return;
            }
            // A null handler delivers the device callbacks on the calling thread's looper.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    myCamera = camera;
                    StartCamPreview();
                }

                // Both close the camera that reports, which may come before onOpened set myCamera.
                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    camera.close();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                    myCamera = null;
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires myCamera to be open, the texture to exist and currentPreviewSize to be set. It
     * builds a fresh preview builder and a session with both outputs, and onConfigured starts the
     * repeating request.
     */
    private void StartCamPreview() {
        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        // Sets the texture's buffer to the chosen size; the view's own size is not used.
        surfaceTexture.setDefaultBufferSize(currentPreviewSize.getWidth(), currentPreviewSize.getHeight());
        Surface previewSurface = new Surface(surfaceTexture);
        // The reader uses the preview size and is part of the session, so a request may target it
        // without reconfiguring. The previous preview's reader is closed first.
        if (imageReader != null)
            imageReader.close();
        imageReader = ImageReader.newInstance(currentPreviewSize.getWidth(), currentPreviewSize.getHeight(), ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(availableListener, null);
        try {
            // A fresh builder here discards any still-capture settings TryCapture left in the
            // shared field.
            myCaptureRequestBuilder = myCamera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            myCaptureRequestBuilder.addTarget(previewSurface);
            // Autofocus is off so the ring's LENS_FOCUS_DISTANCE controls focus.
            myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            // A preview rebuilt after a shot keeps the pinch zoom and the ring's focus distance.
            myCaptureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);
            myCaptureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focus);
            // Opening a new session on the device replaces whichever session was open before.
            myCamera.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    myCaptureSession = session;
                    updatePreview();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {

                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends whatever the shared builder holds as the repeating request, without a capture
     * listener.
     */
    private void updatePreview() {
        try {
            myCaptureSession.setRepeatingRequest(myCaptureRequestBuilder.build(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes one shot. It stops the preview, opens a new session with a fresh reader and the
     * texture, sends one still capture and rebuilds the preview when it completes. The image
     * listener saves the JPEG.
     */
    private void TryCapture() {

        // With no open device, a press does nothing.
        if (myCamera != null) {
            // Made fresh for each shot at the preview size; the image listener closes it after
            // reading.
            ImageReader imageReaderCapture = ImageReader.newInstance(currentPreviewSize.getWidth(), currentPreviewSize.getHeight(), ImageFormat.JPEG, 2);
            imageReaderCapture.setOnImageAvailableListener(availableListener, null);
            List<Surface> surfaces = new ArrayList<>();

            surfaces.add(imageReaderCapture.getSurface());
            surfaces.add(new Surface(textureView.getSurfaceTexture()));
            try {
                // The shot keeps the preview's focus: the tap's autofocus, or the ring's distance.
                Integer afMode = myCaptureRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE);
                myCaptureRequestBuilder = myCamera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                // Auto mode: auto-exposure fires the flash as needed and white balance is set to
                // daylight.
                if (FLASH_ON == 0) {
                    myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    myCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                    myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT);
                } else if (FLASH_ON == 1) {
                    myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    myCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                    myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT);
                } else {
                    myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    myCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }
                myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
                myCaptureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focus);

                // Uses the angle the orientation listener last worked out.
                myCaptureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, IMAGE_ORIENTATION);
                myCaptureRequestBuilder.addTarget(imageReaderCapture.getSurface());
                myCaptureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);
                // The preview's repeating request is stopped before the session is replaced.
                myCaptureSession.stopRepeating();
                myCamera.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        try {
                            // Builds the request when the session is ready, from the shared field
                            // as it stands at that moment.
                            session.capture(myCaptureRequestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                                @Override
                                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                                    super.onCaptureCompleted(session, request, result);
                                    // Brings the preview back once the camera reports the shot
                                    // finished.
                                    StartCamPreview();
                                }
                            }, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {

                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
                // Shows a short failure toast when building the request or the session throws.
                Toast.makeText(this, "캡쳐 실패", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // An interrupted request comes back with no results and counts as a refusal.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
                finish();
            } else {
                OpenCam(0);
            }
        }
    }

    /**
     * Each scale event moves the zoom by one whole step, whatever the gesture's size. The result
     * becomes a centred crop of the active sensor array, applied at once to the repeating request.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {
                CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(myCamera.getId());
                float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                Rect m = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                // A factor under 1 means the fingers are closing, so zoom goes out a step; any
                // other factor goes in a step.
                if (detector.getScaleFactor() < 1.0f) {
                    myScaleFactor -= 1.0f;
                } else {
                    myScaleFactor += 1.0f;
                }
                Log.d("ScaleFactor", "" + detector.getScaleFactor());
                Log.d("myScaleFactor", "" + myScaleFactor);
                // Stepping out from 1 gives 0, which is clamped to 0.1, and its integer part 0
                // means no crop.
                myScaleFactor = Math.max(0.1f, Math.min(myScaleFactor, 50.0f));
                // Smallest crop the maximum digital zoom allows; the span between it and the full
                // array is split into hundredths.
                int minW = (int) (m.width() / maxZoom);
                int minH = (int) (m.height() / maxZoom);
                int difW = m.width() - minW;
                int difH = m.height() - minH;
                // Example: array 4000x3000 and max zoom 8 give minW 500 and difW 3500, so step 10
                // gives 35*10 = 350. At step 50, 1750 comes off each side, leaving 500 wide, the
                // maximum zoom.
                int cropW = difW / 100 * (int) myScaleFactor;
                int cropH = difH / 100 * (int) myScaleFactor;
                // Rounds the offsets down to multiples of 4. Example: 350 & 3 = 2, so 350 becomes
                // 348.
                cropW -= cropW & 3;
                cropH -= cropH & 3;
                // Offsets are taken from zero and the array's own width and height, which keeps
                // the crop centred.
                zoom = new Rect(cropW, cropH, m.width() - cropW, m.height() - cropH);
                myCaptureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);
                try {
                    myCaptureSession.setRepeatingRequest(myCaptureRequestBuilder.build(), null, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The base listener returns false, so the detector keeps measuring the factor from the
            // gesture's start span rather than from the last event.
            return super.onScale(detector);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops orientation updates, then closes the camera before its session, then the preview's
        // reader.
        if (listener != null)
            listener.disable();
        if (myCamera != null)
            myCamera.close();
        if (myCaptureSession != null)
            myCaptureSession.close();
        if (imageReader != null)
            imageReader.close();
        super.onDestroy();
    }

    /**
     * The ring's range is 0 to 1000. Touching it turns autofocus off, and each move sets a manual
     * lens distance on the repeating request.
     */
    private void InitFocus() {
        seekbarFocus = findViewById(R.id.seekbarFocus);
        seekbarFocus.setVisibility(View.VISIBLE);
        seekbarFocus.setMax(1000);
        seekbarFocus.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {
                // Example: progress 250 gives 2.5. LENS_FOCUS_DISTANCE is in diopters, so that is
                // about 0.4 m, and 0 means infinity.
                focus = progress / 100;
                Log.d("Focus", "" + focus);
                try {
                    myCaptureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focus);
                    myCaptureSession.setRepeatingRequest(myCaptureRequestBuilder.build(), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                try {
                    // Any autofocus run from a tap is cancelled and the mode set to off, so the
                    // ring's distance can take effect.
                    myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                    myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                    // A single capture carries the cancel; focusCallback then clears the trigger
                    // and restores the repeating request with autofocus still off.
                    myCaptureSession.capture(myCaptureRequestBuilder.build(), focusCallback, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }

        });
    }

    /**
     * Maps the device angle to the JPEG rotation, swapping the result between lens 0 and lens 1.
     * It is disabled in onDestroy.
     */
    private void InitOrientationListener() {
        listener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 45 to 315 covers the two sideways bands. Everything else, including 0 to 44, 316
                // to 359 and the unknown value -1, takes the else branch.
                if (orientation <= 315 && orientation >= 45) {
                    // Example: 270 lies in 236 to 315, so lens 0 gets 0 and lens 1 gets 180. At
                    // 90, lens 0 gets 180.
                    if (orientation > 235) {
                        if(cam == 0)
                            IMAGE_ORIENTATION = 0;
                        else
                            IMAGE_ORIENTATION = 180;
                    } else {
                        if(cam == 0)
                            IMAGE_ORIENTATION = 180;
                        else
                            IMAGE_ORIENTATION = 0;
                    }

                } else {
                    // Upright band: lens 0 gets 90 and lens 1 gets 270.
                    if(cam == 0)
                        IMAGE_ORIENTATION = 90;
                    else
                        IMAGE_ORIENTATION = 270;
                }
                Log.d("ori", "change " + orientation);
                Log.d("ori", "now " + IMAGE_ORIENTATION);
            }
        };
        listener.enable();
    }

    private void DoAfterSave() {
        Intent intent = new Intent(Camera2Activity.this, NewLoadingActivity.class);
        // Passes only the file name; the file itself sits in the cache directory, where the image
        // listener wrote it.
        intent.putExtra("fileName", APP_NAME + "_" + FILE_NAME + ".jpg");
        startActivity(intent);
        overridePendingTransition(R.anim.anim_show_quaravio, R.anim.anim_null);
        // Fades CALLA fully in and out every 400 ms until the activity goes away.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        CALLA.startAnimation(animation);
    }

    /**
     * Sets up touch handling, the flash and lens buttons, the 4:3 guide lines and the film list,
     * then tints the dot and the overlay with the current film's colour.
     */
    private void InitOther() {
        mDetector = new GestureDetectorCompat(this, this);
        textureView.setOnTouchListener(this);
        // Being clickable lets the view take the down event through its own handling even when
        // onTouch returns false, so later move and up events still arrive for flings and taps.
        textureView.setClickable(true);
        textureView.setFocusable(true);
        ImageView btnFlash = findViewById(R.id.btnFlash);
        btnFlash.setOnClickListener(view -> {
            // Cycles auto, on, off and swaps the button icon to match; TryCapture reads the mode
            // at shot time.
            switch (FLASH_ON) {
                case 0:
                    FLASH_ON = 1;
                    btnFlash.setImageResource(R.drawable.flash_on);
                    break;
                case 1:
                    FLASH_ON = 2;
                    btnFlash.setImageResource(R.drawable.flash_off);
                    break;
                case 2:
                    FLASH_ON = 0;
                    btnFlash.setImageResource(R.drawable.flash_auto);
                    break;
            }
        });

        findViewById(R.id.btnChangeCam).setOnClickListener(view -> {
            // Closes the session and device, where they exist, before the other camera opens.
            // Toggling cam also flips the JPEG orientation mapping.
            if (myCaptureSession != null)
                myCaptureSession.close();
            if (myCamera != null)
                myCamera.close();
            if(cam == 0)
                cam = 1;
            else
                cam = 0;
            OpenCam(cam);
        });
        // Sets both guide lines to a 4:3 height for the screen width. Example: 1080 px wide gives
        // 1080/3*4 = 1440.
        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) findViewById(R.id.line1).getLayoutParams();
        int w = getResources().getDisplayMetrics().widthPixels;
        cl.height = w / 3 * 4;
        findViewById(R.id.line1).setLayoutParams(cl);
        ConstraintLayout.LayoutParams cl2 = (ConstraintLayout.LayoutParams) findViewById(R.id.line2).getLayoutParams();
        cl2.height = w / 3 * 4;
        findViewById(R.id.line2).setLayoutParams(cl2);
        // Must come before the tinting below, because it loads filmCommon and the current film.
        InitRecycler();

        CALLA = findViewById(R.id.CALLA);
        CALLA.setOnClickListener(view -> onBackPressed());

        imgDot = findViewById(R.id.imgDot);
        imgDot.setColorFilter(filmCommon.getFilmColor(film));

        viewFilmChange = findViewById(R.id.viewFilmChange);
        viewFilmChange.setBackgroundColor(filmCommon.getFilmColor(film));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_littlemove_right, R.anim.anim_hide_detail);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * Maps the tap into sensor coordinates, cancels any running autofocus, then starts an
     * autofocus run on a 300x300 area around the point.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent)  {
        Log.d("onSingleTapUp","onTouch");
        try{
            CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(myCamera.getId());
            Rect m = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // The axes are crossed because the sensor array is landscape while the view is
            // portrait: view x scales by the array height and view y by its width.
            int x = (int) (motionEvent.getX() / textureView.getWidth() * m.height());
            int y = (int) (motionEvent.getY() / textureView.getHeight() * m.width());
            // Example: a 1080x1440 view, a tap at (540, 720) and a 4000x3000 array give x 1500 and
            // y 2000, so the area starts at (1850, 1350). Its left and top are clamped at 0.
            MeteringRectangle focusAreaTouch = new MeteringRectangle(Math.max(y - 150, 0), Math.max(x - 150, 0), 300, 300, MeteringRectangle.METERING_WEIGHT_MAX - 1);

            // Each capture completes into focusCallback, which clears the trigger and resends the
            // repeating request.
            myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            myCaptureSession.capture(myCaptureRequestBuilder.build(), focusCallback, null);

            // Auto mode, the start trigger and the region go out together in one capture. The
            // repeating request keeps AUTO afterwards, and a later shot copies that mode.
            myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            myCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusAreaTouch});
            myCaptureSession.capture(myCaptureRequestBuilder.build(), focusCallback, null);

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * A horizontal swipe picks the next or previous usable film, wrapping at either end. A
     * vertical swipe either way shows or hides the film list. Horizontal checks come first, so a
     * diagonal that passes both counts as horizontal.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Log.d("DetailActivity", "onFling");
        if (motionEvent == null || motionEvent1 == null) {
            return false;
        }
        int len = usableFilmList.size();
        int index = usableFilmList.indexOf(film);

        // A left swipe moves forward. Example: with three films at index 2, index becomes -1 and
        // get(0) wraps to the first.
        if (motionEvent.getX() - motionEvent1.getX() > SWIPE_MIN_DISTANCE && Math.abs(v) > SWIPE_THRESHOLD_VELOCITY) {
            if (index == len - 1)
                index = -1;
            OnClick(usableFilmList.get(index + 1));
            return true;
        } else if (motionEvent1.getX() - motionEvent.getX() > SWIPE_MIN_DISTANCE && Math.abs(v) > SWIPE_THRESHOLD_VELOCITY) {
            if (index == 0)
                index = len;

            OnClick(usableFilmList.get(index - 1));
            return true;
        } else if (motionEvent1.getY() - motionEvent.getY() > SWIPE_MIN_DISTANCE && Math.abs(v1) > SWIPE_THRESHOLD_VELOCITY) {
            MoveFilmRecycler();
            return true;
        } else if (motionEvent.getY() - motionEvent1.getY() > SWIPE_MIN_DISTANCE && Math.abs(v1) > SWIPE_THRESHOLD_VELOCITY) {
            MoveFilmRecycler();
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d("HERE", "ONTOUCH");
        // Both detectors get every event and run before the result is combined, so a pinch and a
        // fling can both be tracked.
        boolean myDetectorResult = myDetector.onTouchEvent(event);
        boolean mGestureDetectorResult = mDetector.onTouchEvent(event);
        // If neither detector handled the event, it falls back to the activity's own touch
        // handling.
        return myDetectorResult || mGestureDetectorResult || super.onTouchEvent(event);
    }

    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerHolder> {

        /**
         * The adapter's own copy, replaced wholesale by SetList.
         */
        List<String> list = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_edit, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            String film = list.get(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Items are sized from the screen height so the list's height matches the moveY
            // offset.
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Item width is 5% of the screen height. Example: 2400 px gives 120.
            lp.width = (int) (screenHeight * 0.05);
            holder.itemView.setLayoutParams(lp);
            holder.txtFilm.setText(film);
            // Text size in pixels is the screen width over 40. Example: 1080 gives 27 px.
            holder.txtFilm.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 40f);
            holder.txtFilm.setBackgroundColor(filmCommon.getFilmColor(film));
            // Only the item equal to the current film shows the marker image.
            if (film.equals(Camera2Activity.this.film))
                holder.imgView.setVisibility(View.VISIBLE);
            else
                holder.imgView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(view -> OnClick(film));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Copies the entries, so later changes to the source list need another call before they
         * show.
         */
        public void SetList(List<String> filmList) {
            list.clear();
            list.addAll(filmList);
        }
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView txtFilm;
        ImageView imgView;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            txtFilm = itemView.findViewById(R.id.txtFilm);
            imgView = itemView.findViewById(R.id.imgView);
        }
    }


    class CustomDecoration3 extends RecyclerView.ItemDecoration {
        public CustomDecoration3() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Leaves a 20 dp gap after every item.
            outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
    }

    /**
     * Loads preferences and film data, sets up a horizontal list of enabled films, then moves it
     * down by moveY at once, so it starts hidden with isDown true.
     */
    private void InitRecycler() {
        sp = getSharedPreferences("PRFS", MODE_PRIVATE);
        filmCommon = ((FilmCommon) getApplication());
        // Keeps every film except the "ALL" entry.
        filmList.addAll(filmCommon.getFilmList());
        filmList.remove("ALL");
        // The stored choice, or "A1" when none has been saved yet.
        film = sp.getString("currentFilm", "A1");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new CustomDecoration3());
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        adapter = new RecyclerAdapter();
        // Must run before SetList, which copies usableFilmList into the adapter.
        SetFilmList();
        adapter.SetList(usableFilmList);
        recyclerView.setAdapter(adapter);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Item width plus 22 dp. Example: a 2400 px screen at density 3 gives 120 + 66 = 186 px.
        moveY = (int) (dm.heightPixels * 0.05) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, dm);
        Animation transAnimation = new TranslateAnimation(0, 0, 0, moveY);
        transAnimation.setFillAfter(true);
        // With no duration set and fill-after on, the list jumps straight to the shifted-down
        // position.
        recyclerView.startAnimation(transAnimation);
    }

    /**
     * Toggles the list between shown and shifted down, sliding it in 300 ms and flipping isDown to
     * match.
     */
    private void MoveFilmRecycler() {
        Animation transAnimation;
        if (isDown) {
            isDown = false;
            transAnimation = new TranslateAnimation(0, 0, moveY, 0);
            transAnimation.setDuration(300);
            transAnimation.setFillAfter(true);
        } else {
            isDown = true;
            transAnimation = new TranslateAnimation(0, 0, 0, moveY);
            transAnimation.setDuration(300);
            transAnimation.setFillAfter(true);
        }
        recyclerView.startAnimation(transAnimation);
    }

    private void SetFilmList() {
        usableFilmList.clear();
        for (String name : filmCommon.getFilmList()) {
            // A film counts as usable when the boolean "calla_" plus its lowercased film name is
            // true in preferences; "ALL" is always skipped.
            String key = "calla_" + filmCommon.getFilmName(name).toLowerCase();
            if (sp.getBoolean(key, false))
                if (!name.equals("ALL"))
                    usableFilmList.add(name);
        }
    }

    /**
     * Selects a film, from a list tap or a swipe. It brings the list up if it is down, refreshes
     * the marker, scrolls to the film, saves it and fades the overlay in the new colour.
     */
    private void OnClick(String name) {
        // Only slides the list up; choosing a film never hides it.
        if (isDown) {
            isDown = false;
            Animation transAnimation = new TranslateAnimation(0, 0, moveY, 0);
            transAnimation.setDuration(300);
            transAnimation.setFillAfter(true);
            recyclerView.startAnimation(transAnimation);
        }
        film = name;
        adapter.notifyDataSetChanged();
        // Scrolls to the film's position in the usable list, the same order the adapter shows.
        recyclerView.smoothScrollToPosition(usableFilmList.indexOf(film));
        // Saved here so the next launch starts on this film.
        sp.edit().putString("currentFilm", film).apply();
        imgDot.setColorFilter(filmCommon.getFilmColor(film));
        viewFilmChange.setBackgroundColor(filmCommon.getFilmColor(film));
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(500);
        viewFilmChange.startAnimation(animation);
    }
}
