/*
 * Renders the title screen to a PNG under Robolectric. It launches EntryActivity and lets the
 * title animation draw 75 frames into HostSurface's bitmap. It then draws every other child of the
 * surface's parent, each at its layout position, over a copy of the last frame and writes
 * target/title-screen.png.
 */
package com.GartaBex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (the README's start command; not part of the test run):
 * launches EntryActivity, lets the title animation run, and writes what the title screen shows,
 * the surface's frame with the buttons over it, to target/title-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class)
public class TitleScreen {
    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EntrySurfaceAnimationView view = activity.findViewById(R.id.entryNinjaCatFlySkyView);
        HostSurface.Holder holder = HostSurface.of(view);
        // The holder calls stop on the 75th lockCanvas, which ends the title loop.
        holder.stop = () -> view.entryDrawRunning.stopDrawing();
        holder.framesLeft = 75;
        holder.create();
        // The join has no timeout, so the run waits for as long as that loop takes to end.
        view.drawThread.join();

        // A mutable copy is taken, so the buttons are drawn onto it and not onto the holder's
        // bitmap.
        Bitmap screen = holder.frame.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(screen);
        ViewGroup root = (ViewGroup) view.getParent();
        // Only direct children of the parent are drawn, each moved to its own left and top; the
        // surface is skipped because its content is the frame already copied.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child != view) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
        File out = new File("target/title-screen.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Title screen written to " + out);
    }
}
