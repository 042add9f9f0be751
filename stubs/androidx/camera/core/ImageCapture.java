// Stand-in for CameraX alpha's androidx.camera.core.ImageCapture (the real artifact is not used): a bound capture
// delivers, on the main looper, a JPEG frame of the stand-in sensor (a plain grey 640x480 picture, upright, so
// rotationDegrees is 0) in plane 0 of an ImageProxy. An unbound capture reports onError. As on a device, the
// capture holds at most MAX_IMAGES frames that are not yet closed; with none free, a capture delivers nothing.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ImageCapture extends UseCase {
    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 480;
    static final int MAX_IMAGES = 2;

    private int openImages;

    public enum CaptureMode {
        MIN_LATENCY
    }

    public enum UseCaseError {
        UNKNOWN_ERROR
    }

    public abstract static class OnImageCapturedListener {
        public void onCaptureSuccess(ImageProxy image, int rotationDegrees) {
        }

        public void onError(UseCaseError useCaseError, String message, Throwable cause) {
        }
    }

    /** The stand-in sensor gives one kind of frame: the config's lens, mode and rotation don't change it. */
    public ImageCapture(ImageCaptureConfig config) {
    }

    public void takePicture(OnImageCapturedListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!CameraX.isBound(this)) {
            main.post(() -> listener.onError(UseCaseError.UNKNOWN_ERROR, "Not bound to a camera", null));
            return;
        }
        if (openImages == MAX_IMAGES) {
            return;
        }
        openImages++;
        main.post(() -> listener.onCaptureSuccess(jpegFrame(), 0));
    }

    private ImageProxy jpegFrame() {
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        ByteBuffer buffer = ByteBuffer.wrap(jpeg.toByteArray());
        ImageProxy.PlaneProxy plane = () -> buffer;
        return new ImageProxy() {
            private boolean closed;

            @Override
            public ImageProxy.PlaneProxy[] getPlanes() {
                return new ImageProxy.PlaneProxy[]{plane};
            }

            @Override
            public void close() {
                if (!closed) {
                    closed = true;
                    openImages--;
                }
            }
        };
    }
}
