/*
 * Sets up a CameraX preview and still capture inside a layout chosen by the orientation at
 * creation. The camera starts only once the camera and storage permissions are held, either right
 * away or from the permission result callback. Each binding pass unbinds everything, builds a
 * Preview and an ImageCapture, points the shutter at that capture and binds both to this
 * activity's lifecycle; the switch button reruns the lens-aware pass with the other facing. A
 * captured frame goes through imageProxyToBitmap to saveImage, and every preview output update
 * reattaches the TextureView and reruns updateTransform.
 */
package com.quaravio.calla.old_calla;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.OrientationListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaravio.calla.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Full-screen camera screen. The preview is a 3:4 box, and the bottom controls fill the rest of
 * the screen. The bindings made in startCamera and in bindCameraUseCases both connect the shutter
 * to capturing and saving a JPEG.
 */
public class CamActivity extends AppCompatActivity {
    /**
     * Checked in onRequestPermissionsResult, so only the answer to this activity's own request can
     * start the camera.
     */
    private int REQUEST_CODE_PERMISSIONS = 101; //permission request code
    /**
     * Both entries must be granted; if either is missing, allPermissionsGranted returns false and
     * the camera waits for the permission result.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[] {"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"}; // Required permission list
    private boolean isCameraInit;
    /**
     * Set once in onCreate from the default locale; saveImage reads it to pick Korean or English
     * dialog text.
     */
    private boolean isKorean;
    private OrientationListener orientationListener;

    /**
     * Only onCreate sets this, and both the layout sizing and startCamera's aspect-ratio branch
     * read it.
     */
    private int previewOrientation;

    TextureView viewFinder;

    ImageButton imgCapture;
    private LinearLayout bottomView;

    /**
     * Read by bindCameraUseCases; startCamera sets no lens facing in its configs.
     */
    private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
    private ImageCapture imageCapture= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        previewOrientation = 0 ;

        // The same orientation value decides the 3:4 or 4:3 sizing below and in startCamera.
        previewOrientation = getResources().getConfiguration().orientation;
        if(previewOrientation == Configuration.ORIENTATION_PORTRAIT){
            setContentView(R.layout.activity_cam);
        } else{
            setContentView(R.layout.activity_cam_land);
        }
        Log.d("camActivity","created");

        // Compares only the language code, so any Korean region sets the flag.
        if(Locale.getDefault().getLanguage().equals("ko")){
            isKorean = true;
        } else isKorean = false;

        viewFinder = findViewById(R.id.view_finder);
        imgCapture = findViewById(R.id.shutterBtn);
        bottomView = findViewById(R.id.bottomView);

        // The real size covers the whole physical display, including the system bar areas, for the
        // current rotation.
        int widthPixels = getScreenSize()[0];
        int heightPixels = getScreenSize()[1];
        Log.d("getScreenSize size","width  :  "+widthPixels);
        Log.d("getScreenSize size","height  :  "+heightPixels);

        ViewGroup.LayoutParams boxLP = viewFinder.getLayoutParams();
        ViewGroup.LayoutParams bottomLP = bottomView.getLayoutParams();
        if(previewOrientation == Configuration.ORIENTATION_PORTRAIT){ // if Orientation is Portrait
            Log.d("updateTransform","ORIENTATION_PORTRAIT: ");
            // Example: width 1080 gives 1080/3=360, then 360*4=1440 preview rows, and a 1920-high
            // screen leaves 480 for the controls. The division truncates before the multiply, so
            // the height can fall a little short of an exact 4/3.
            boxLP.width = widthPixels;
            boxLP.height = boxLP.width /3*4;
            bottomLP.width = widthPixels;
            bottomLP.height = heightPixels - boxLP.height;
        } else{ // if Orientation is LandScape
            Log.d("updateTransform","ORIENTATION_LANDSCAPE: ");
            // Example: height 1080 gives a 1440-wide preview, and a 2340-wide screen leaves 900
            // for the controls.
            boxLP.width = heightPixels /3*4;
            boxLP.height = heightPixels;
            bottomLP.width = widthPixels - boxLP.width;
            bottomLP.height = heightPixels;
        }
        Log.d("updateTransform","view finder size: "+boxLP.width+"  "+boxLP.height);
        viewFinder.setLayoutParams(boxLP);
        bottomView.setLayoutParams(bottomLP);

        // Posting defers startCamera to a later pass of the main thread, after the new layout
        // params are applied, because startCamera reads the view's width and height.
        if (allPermissionsGranted()) {
            viewFinder.post(new Runnable() {
                @Override
                public void run() {
                    startCamera();
                }
            });
        } else {
            // When the user answers, onRequestPermissionsResult starts the camera or closes the
            // screen.
            ActivityCompat.requestPermissions(
                    this, REQUIRED_PERMISSIONS,
                    REQUEST_CODE_PERMISSIONS);
        }
        findViewById(R.id.flashBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.changeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than FRONT switches to FRONT.
                CameraX.LensFacing newFacing = (lensFacing== CameraX.LensFacing.FRONT) ? CameraX.LensFacing.BACK:CameraX.LensFacing.FRONT;
                try {
                    // Throws when no camera has the new facing. The catch then skips the rebind,
                    // and lensFacing keeps naming the lens of the binding that stays active.
                    CameraX.getCameraWithLensFacing(newFacing);
                    lensFacing = newFacing;
                    // bindCameraUseCases reads the field, so the field must be assigned before the
                    // call.
                    bindCameraUseCases();
                } catch (CameraInfoUnavailableException e) {
                }
            }
        });
    }
    //returns the device's real screen size
    private int[] getScreenSize(){
        // Returns {width, height} in pixels; onCreate calls this twice, once for each value.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(size);
        return new int[]{size.x,size.y};
    }

    /**
     * unbindAll runs first, so a repeat call replaces the earlier use cases instead of adding to
     * them.
     */
    private void startCamera(){
        CameraX.unbindAll();

        Rational aspectRatio;
        Size resolution;
        if(previewOrientation == Configuration.ORIENTATION_PORTRAIT){
            aspectRatio = new Rational(3,4);
            // Example: a 1080-wide portrait viewfinder asks for 1080x1440, and a landscape one
            // 1080 high asks for 1440x1080; CameraX treats these as targets and picks a supported
            // size.
            resolution = new Size(viewFinder.getWidth(),( viewFinder.getWidth() /3 *4) );
        } else {
            aspectRatio = new Rational(4,3);
            resolution = new Size( (viewFinder.getHeight() /3 *4), viewFinder.getHeight());
        }

        // This is a Surface.ROTATION_* constant, not degrees, and both configs use it as their
        // target rotation.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Log.d("rotation","viewfinder rotation : "+rotation);

        PreviewConfig pvConfig = new PreviewConfig.Builder()
                .setTargetAspectRatio(aspectRatio)
                .setTargetResolution(resolution)
                .setTargetRotation(rotation)
                .build();

        Preview preview = new Preview(pvConfig);

        preview.setOnPreviewOutputUpdateListener(
                new Preview.OnPreviewOutputUpdateListener() {
                    @Override
                    public void onUpdated(Preview.PreviewOutput output){
                        // Re-adding the view at index 0 keeps it drawn behind the parent's other
                        // children before the new texture is attached.
                        ViewGroup parent = (ViewGroup) viewFinder.getParent();
                        parent.removeView(viewFinder);
                        parent.addView(viewFinder, 0);

                        viewFinder.setSurfaceTexture(output.getSurfaceTexture());
                        // Runs after every output update, so the compensation follows the display
                        // rotation at that moment.
                        updateTransform();
                    }
                });

        ImageCaptureConfig imgCapConfig = new ImageCaptureConfig.Builder()
                .setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
                .setTargetRotation(this.getWindowManager().getDefaultDisplay().getRotation())
                .build();
        // The listener below captures this local, so each press goes to the capture bound in this
        // pass until a later pass replaces the listener.
        ImageCapture imgCap = new ImageCapture(imgCapConfig);

        imgCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Log.d("button clicked","camactivity");
               // Only onCaptureSuccess is overridden here, so this pass shows no failure toast as
               // bindCameraUseCases does.
               imgCap.takePicture(new ImageCapture.OnImageCapturedListener() {
                   @Override
                   public void onCaptureSuccess(ImageProxy image, int rotationDegrees) {
                       // The frame is decoded and saved before close, because the bytes belong to
                       // the proxy until it is closed.
                       saveImage(imageProxyToBitmap(image));
                       image.close();
                   }
               });
                 }
        });

        // bind to Lifecycle
        CameraX.bindToLifecycle(this, preview ,imgCap );
    }

    /**
     * Rebinds preview and capture for the current lensFacing, and wires the shutter to the new
     * capture's takePicture and saveImage.
     */
    private void bindCameraUseCases() { //viewfinder, capture button, buttoncontroller
        // Initialize CameraX, and prepare to bind the camera;
        CameraX.unbindAll();
        // Unlike startCamera, this pass sets only the lens and rotation, with no target aspect
        // ratio or resolution.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Log.d("rotation","viewfinder rotation : "+rotation);
        //config preview.
        PreviewConfig pvConfig = new PreviewConfig.Builder()
                .setLensFacing(lensFacing)
                .setTargetRotation(rotation)
                .build();

        Preview preview = new Preview(pvConfig); // create instance

        preview.setOnPreviewOutputUpdateListener( // notify when it's exist
                new Preview.OnPreviewOutputUpdateListener() {
                    @Override
                    public void onUpdated(Preview.PreviewOutput output){
                        ViewGroup parent = (ViewGroup) viewFinder.getParent();
                        parent.removeView(viewFinder);
                        parent.addView(viewFinder, 0);

                        viewFinder.setSurfaceTexture(output.getSurfaceTexture());
                        updateTransform();
                    }
                });

        ImageCaptureConfig imgCapConfig = new ImageCaptureConfig.Builder() // create config builder
                .setLensFacing(lensFacing)
                .build();
        imageCapture = new ImageCapture(imgCapConfig);
        ImageCapture imgCap = new ImageCapture(imgCapConfig);

        imgCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgCap.takePicture(new ImageCapture.OnImageCapturedListener() {
                    @Override
                    public void onCaptureSuccess(ImageProxy image, int rotationDegrees) {
                        // Use the image
                        Bitmap bitmap = imageProxyToBitmap(image);
                        saveImage(bitmap);
                        // Frees the frame, so the capture pipeline can deliver the next one.
                        image.close();
                    }

                    @Override
                    public void onError(ImageCapture.UseCaseError useCaseError, String message, Throwable cause) {
                        // The message goes to a long toast, and the cause, when present, goes only
                        // to the stack trace output.
                        String msg = "Pic capture failed : " + message;
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        if (cause != null) {
                            cause.printStackTrace();
                        }
                    }
                });
            }
        });

        // bind to Lifecycle
        CameraX.bindToLifecycle(this, preview ,imgCap );
    }

    /**
     * Copies the unread bytes of plane 0, from position to limit, and decodes them as an encoded
     * image, which fits the JPEG output of ImageCapture. decodeByteArray returns null when the
     * bytes cannot be decoded.
     */
    private Bitmap imageProxyToBitmap(ImageProxy image) {
        ImageProxy.PlaneProxy planeProxy = image.getPlanes()[0];
        ByteBuffer buffer = planeProxy.getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the bar colors each time the window regains focus, for example after the save
        // dialog closes.
        if (hasFocus) {
            applyColors();
        }
    }
    private void applyColors() {
        // dark status and navigation bars
        Window w =getWindow();
        // Parsed from the string each call to get the packed color int that the window setters
        // take.
        w.setStatusBarColor( Color.parseColor("#1a1a1a"));
        w.setNavigationBarColor(Color.parseColor("#1a1a1a"));
    }

    /**
     * Rotates the TextureView content about its center by the inverse of the display rotation.
     */
    private void updateTransform() {
        /*
        compensate the preview to the rotation
        */
        Matrix mx = new Matrix();
        // The integer division runs before the widening to float, so an odd width drops the half
        // pixel: 1081 gives 540, not 540.5.
        float w = viewFinder.getWidth() / 2;
        float h = viewFinder.getHeight() / 2;

        int rotationDgr;
        int rotation = viewFinder.getDisplay().getRotation();

        switch(rotation){ //get the device's current rotation relative to its natural orientation, then set difference

            case Surface.ROTATION_0:
                rotationDgr = 0;
                break;
            case Surface.ROTATION_90:
                rotationDgr = 90;
                break;
            case Surface.ROTATION_180:
                rotationDgr = 180;
                break;
            case Surface.ROTATION_270:
                rotationDgr=270;
                break;
            // An unknown value returns early and leaves the previous transform in place.
            default:
                return;
        }
        if(rotationDgr != 0){ // any non-zero rotation is turned back by the same angle.
            rotationDgr = 360 - rotationDgr;
        }
        Log.d("rotationDegrees", "updateTransform: "+viewFinder.getDisplay().getRotation()+"  /  "+rotationDgr);

        // Example: ROTATION_90 gives 270, ROTATION_180 gives 180 and ROTATION_270 gives 90.
        mx.postRotate((float)rotationDgr,w,h);
        viewFinder.setTransform(mx);
    }


    /**
     * The grantResults array is not read; allPermissionsGranted re-checks both permissions, and a
     * denial shows a toast and closes the screen.
     */
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(this,
                        "Permissions not granted by the user.",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private boolean allPermissionsGranted() {
        // Returns true only when every listed permission is granted; the first missing one returns
        // false at once.
        for(String permission : REQUIRED_PERMISSIONS) {
            if(ContextCompat.checkSelfPermission(this,permission)
                    != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to DCIM/CALLA/calla_<timestamp>.jpg, confirms with a
     * dialog, then asks MediaScanner to index the path. The folder is created when it is absent.
     * If the file still cannot be opened, the FileNotFoundException branch shows a toast.
     */
    private void saveImage(Bitmap bitmap){
        long now = System.currentTimeMillis(); //save milliseconds to long type
        Date mDate = new Date(now); //convert long type to date type
        // The pattern gives 14 digits down to the second, so two captures in the same second get
        // the same name, and the second write replaces the first file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        String getTime =simpleDateFormat.format(mDate);

        String filename = "calla_" + getTime+".jpg";
        // The trailing slash lets path + filename below form the full file path for the log and
        // the media scan.
        String path = Environment.getExternalStorageDirectory().toString()+"/DCIM/CALLA/";

        File outFile = new File(path, filename);

        Log.i("LOAD",path + filename);

        new File(path).mkdirs();
        // try-with-resources closes the stream on success and on both exception branches.
        try (FileOutputStream fos = new FileOutputStream(outFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);  // 캡쳐화면 jpeg 파일로 저장하는 부분
            fos.flush();

            String message;
            String button;

            if(isKorean){
                message = "앨범에 저장되었습니다";
                button = "확인";
            } else{
                message = "SAVE TO ALBUM";
                button = "OK";
            }

            AlertDialog alertDialog = new AlertDialog.Builder(this,R.style.MyDialogTheme)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(button, new DialogInterface.OnClickListener() { //OK Button. will just dismiss saving dialog.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss(); // 확인 누르면 아무것도 안하고 창만 닫힘
                        }
                    })
                    .show();

            // findViewById on an AlertDialog finds its views only after show(), so the message
            // color is set after the builder chain.
            TextView messageText = alertDialog.findViewById(android.R.id.message);
            messageText.setTextColor(Color.WHITE);

        } catch (FileNotFoundException exception) { // if the file cannot be opened for writing
            Log.e("MyTag","FileNotFoundException : " + exception.getMessage());
            Toast.makeText(this, "FileNotFoundException : "+ exception.getMessage(), Toast.LENGTH_LONG).show();

        } catch (IOException ioexception) {
            Log.e("MyTag","IOException : " + ioexception.getMessage());
            Toast.makeText(this, "IOException : "+ioexception.getMessage(), Toast.LENGTH_LONG).show();
        }


        // This sits outside the try, so a scan is requested even when the write failed.
        MediaScanner ms = MediaScanner.newInstance(getApplicationContext());
        try {
            //Media Scanning. 컨텐츠를 추가할때 사용
            ms.mediaScanning(path + filename);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(":::: Media Scan ERROR:::: = "+e);
        }
    }


    /**
     * Returns a copy turned by degree about the bitmap's center and recycles the input when a new
     * bitmap was made, so the caller must then use only the returned one. A zero degree or a null
     * bitmap returns the argument unchanged.
     */
    public Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, (float) bitmap.getWidth() / 2,
                    (float) bitmap.getHeight() / 2);
            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
                // createBitmap can hand back the source itself, and recycling only a distinct
                // result keeps the returned bitmap usable.
                if (bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch(OutOfMemoryError ex) {
                // 메모리가 부족하여 회전을 시키지 못할 경우 그냥 원본을 반환합니다.
            }
        }
        return bitmap;
    }
}
