/*
 * Runs the title animation on its own thread for as long as the surface exists. Each
 * surfaceCreated builds a fresh EntryDrawRunning bound to the holder and a main-looper handler and
 * starts it. surfaceDestroyed stops that runner and waits for its thread to finish.
 */
package com.GartaBex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 入口界面的动画view，在自己的线程里运行EntryDrawRunning
 */
public class EntrySurfaceAnimationView extends SurfaceView implements SurfaceHolder.Callback {
    EntryDrawRunning entryDrawRunning;
    Thread drawThread;

    public EntrySurfaceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering as the holder's callback is what ties drawing to the surface lifecycle;
        // without it surfaceCreated never runs and no thread starts.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new runner is made for every surface, so nothing from a previous surface's loop is
        // reused.
        entryDrawRunning = new EntryDrawRunning(holder, new Handler(Looper.getMainLooper()), getContext());
        drawThread = new Thread(entryDrawRunning);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Waits for the loop to end so it never locks a surface that has gone.
        entryDrawRunning.stopDrawing();
        try {
            drawThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
