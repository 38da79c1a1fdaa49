package com.GartaBex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.function.Consumer;

/**
 * The host's surface: Robolectric's SurfaceView holder hands out no canvas, so this one draws
 * each frame on a 480 x 320 bitmap, and ends the draw loop (stop) once its frames are used up.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
    /**
     * One holder per shadowed view. getHolder always returns it, so callbacks added in the
     * constructors reach create().
     */
    final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static Holder of(SurfaceView view) {
        return ((HostSurface) Shadow.extract(view)).holder;
    }

    static class Holder extends FakeSurfaceHolder {
        final Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        /**
         * Set by the test thread and counted down by the draw thread.
         */
        volatile int framesLeft;
        Runnable stop;
        Consumer<Bitmap> onFrame = frame -> { };

        void create() {
            // Callbacks run on the calling thread. Any draw thread they start runs on its own.
            for (Callback callback : getCallbacks()) {
                callback.surfaceCreated(this);
            }
        }

        void destroy() {
            for (Callback callback : getCallbacks()) {
                callback.surfaceDestroyed(this);
            }
        }

        /** Whether the last frame has a pixel of this colour. */
        boolean shows(int color) {
            // Scans all 153,600 pixels (480 x 320) on every call.
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            for (int pixel : pixels) {
                if (pixel == color) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // With framesLeft at n, stop runs on the nth lock, and that frame is still drawn. A
            // count of 0 or less stops at the first lock.
            if (--framesLeft <= 0) {
                stop.run();
            }
            // Every frame draws on the same bitmap, so pixels left from the last frame stay unless
            // painted over.
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Hands over the shared bitmap, not a copy.
            onFrame.accept(frame);
        }
    }
}
