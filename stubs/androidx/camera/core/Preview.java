// Stand-in for CameraX alpha's androidx.camera.core.Preview (the real artifact is not used): once bound, it hands
// its listener a PreviewOutput with a new SurfaceTexture, posted to the main looper. Nothing draws frames into it.
package androidx.camera.core;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

public class Preview extends UseCase {
    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public static final class PreviewOutput {
        private final SurfaceTexture surfaceTexture;

        PreviewOutput(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }
    }

    private final PreviewConfig config;
    private OnPreviewOutputUpdateListener listener;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    void deliverOutput() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && CameraX.isBound(this)) {
                SurfaceTexture surfaceTexture = new SurfaceTexture(0);
                if (config.targetResolution != null) {
                    surfaceTexture.setDefaultBufferSize(config.targetResolution.getWidth(), config.targetResolution.getHeight());
                }
                listener.onUpdated(new PreviewOutput(surfaceTexture));
            }
        });
    }
}
