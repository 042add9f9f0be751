// Stand-in for CameraX alpha's androidx.camera.core.CameraX (the real artifact is not used): a plain camera device
// with a back lens ("0") and a front lens ("1"). Binding records the use cases and hands each Preview a new
// SurfaceTexture on the main looper.
package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CameraX {
    public enum LensFacing {
        FRONT,
        BACK
    }

    private static final List<UseCase> bound = new ArrayList<>();

    private CameraX() {
    }

    /** Both lenses exist, so this never throws here. */
    public static String getCameraWithLensFacing(LensFacing lensFacing) throws CameraInfoUnavailableException {
        return lensFacing == LensFacing.BACK ? "0" : "1";
    }

    public static void unbindAll() {
        bound.clear();
    }

    public static void bindToLifecycle(LifecycleOwner lifecycleOwner, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        for (UseCase useCase : useCases) {
            if (useCase instanceof Preview) {
                ((Preview) useCase).deliverOutput();
            }
        }
    }

    static boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }
}
