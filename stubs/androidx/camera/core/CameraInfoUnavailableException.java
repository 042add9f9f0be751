// Stand-in for CameraX alpha's androidx.camera.core.CameraInfoUnavailableException (the real artifact is not used).
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message) {
        super(message);
    }
}
