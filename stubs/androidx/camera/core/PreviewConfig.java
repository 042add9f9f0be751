// Stand-in for CameraX alpha's androidx.camera.core.PreviewConfig (the real artifact is not used).
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;
import android.view.Surface;

/**
 * The stub Preview reads only targetResolution, to size its SurfaceTexture; unlike CameraX, the
 * lens, aspect ratio and rotation set here change nothing.
 */
public final class PreviewConfig {
    final CameraX.LensFacing lensFacing;
    final Rational targetAspectRatio;
    final Size targetResolution;
    final int targetRotation;

    private PreviewConfig(Builder builder) {
        lensFacing = builder.lensFacing;
        targetAspectRatio = builder.targetAspectRatio;
        targetResolution = builder.targetResolution;
        targetRotation = builder.targetRotation;
    }

    public static final class Builder {
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;
        private Rational targetAspectRatio;
        private Size targetResolution;
        private int targetRotation = Surface.ROTATION_0;

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder setTargetAspectRatio(Rational aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(this);
        }
    }
}
