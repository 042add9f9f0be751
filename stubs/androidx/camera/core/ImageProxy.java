// Stand-in for CameraX alpha's androidx.camera.core.ImageProxy (the real artifact is not used).
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy {
    interface PlaneProxy {
        ByteBuffer getBuffer();
    }

    PlaneProxy[] getPlanes();

    void close();
}
