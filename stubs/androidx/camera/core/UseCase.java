// Stand-in for CameraX alpha's androidx.camera.core.UseCase: what CameraX.bindToLifecycle takes.
package androidx.camera.core;

public abstract class UseCase {
}
