/*
 * Draw loop for the title screen's animated cat, run on its own thread over a SurfaceHolder. The
 * constructor decodes the cat frames at 30×26 and the background at 545×320, then queues one
 * walking cat at (260, 80). Each pass of run() locks the canvas, lets doDraw paint the background
 * and every animation, and posts the canvas, until stopDrawing clears running. The cat moves
 * through a cycle of walking, jumping, spinning in the air and landing, and each stage is a
 * separate AnimationDraw that replaces the previous one.
 */
package com.GartaBex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用来控制人的动画效果
 */
public class EntryDrawRunning implements Runnable {
    /**
     * volatile so the loop sees the value that stopDrawing writes on another thread.
     */
    private volatile boolean running;
    private SurfaceHolder surfaceHolder;    //SurfaceHolder
    private Handler mHandler;
    private Context gameContext;
    private Bitmap background;
    /**
     * Animations drawn on each pass; only the drawing thread touches this list.
     */
    private List<AnimationDraw> animationDraws;
    /**
     * New animations wait here, guarded by this object's lock, until the next doDraw merges them.
     * doDraw queues new stages while iterating animationDraws, and adding to that list directly
     * would break the iterator with a ConcurrentModificationException.
     */
    private List<AnimationDraw> buffers;

    public Bitmap[] ninjaCat;
    public Bitmap[] ninjaCat_Rote;
    public Bitmap[] ninjaCatJump;

    public EntryDrawRunning(SurfaceHolder surfaceHolder,
                            Handler handler, Context context) {
        this.surfaceHolder = surfaceHolder;
        this.mHandler = handler;
        this.gameContext = context;
        this.animationDraws = new ArrayList<AnimationDraw>(); //实例化animationDraws
        this.buffers = new ArrayList<AnimationDraw>();  //实例化buffers


        // Five walking frames, advanced every 50 ms while walking.
        ninjaCat = new Bitmap[5];
        ninjaCat[0] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat1), 30, 26, true);
        ninjaCat[1] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat2), 30, 26, true);
        ninjaCat[2] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat3), 30, 26, true);
        ninjaCat[3] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat4), 30, 26, true);
        ninjaCat[4] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat5), 30, 26, true);


        // Eight spinning frames, advanced every 10 ms while in the air.
        ninjaCat_Rote = new Bitmap[8];
        ninjaCat_Rote[0] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_rote1), 30, 26, true);
        ninjaCat_Rote[1] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_rote2), 30, 26, true);
        ninjaCat_Rote[2] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_rote3), 30, 26, true);
        ninjaCat_Rote[3] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_rote4), 30, 26, true);
        ninjaCat_Rote[4] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_rote5), 30, 26, true);
        ninjaCat_Rote[5] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_rote6), 30, 26, true);
        ninjaCat_Rote[6] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_rote7), 30, 26, true);
        ninjaCat_Rote[7] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_rote8), 30, 26, true);


        ninjaCatJump = new Bitmap[1];
        ninjaCatJump[0] = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.cat_jump), 30, 26, true);

        background = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(this.gameContext.getResources(), R.drawable.first_bg), 545, 320, true);


        //dx ,dy 加载人移动图片
        addAnimationDraw(new AnimationDraw(260, 80, ninjaCat, 50, true, 1));
        running = true;   //标识线程运行
    }

    @Override
    public void run() {
        Canvas c;
        //循环绘画图片
        while (running) {
            c = null;
            synchronized (surfaceHolder) {
                try {
                    // lockCanvas(null) asks for the whole surface; the finally block posts the
                    // canvas even if drawing throws, so the surface is not left locked.
                    c = surfaceHolder.lockCanvas(null);
                    doDraw(c);
                } finally {
                    if (c != null) {
                        surfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }

    private void doDraw(Canvas c) {
        if (background != null) {
            c.drawBitmap(background, 0, 0, null);
        }
        // Moves queued animations in under the same lock that addAnimationDraw uses; anything
        // queued during this pass shows from the next pass.
        synchronized (this) {
            if (!buffers.isEmpty()) {
                animationDraws.addAll(buffers);
                buffers.clear();
            }
        }

        if (!animationDraws.isEmpty()) {
            Iterator<AnimationDraw> animationIt = animationDraws.iterator();
            while (animationIt.hasNext()) {
                AnimationDraw animation = animationIt.next();
                Bitmap bitmap = animation.nextFrame();
                // nextFrame returns null only for non-repeating animations; every animation this
                // class creates repeats, so stages end through the switches below.
                if (bitmap == null) {
                    animationIt.remove();
                    continue;
                }
                // Positions change by 2 pixels per pass, not per unit of time, and run() never
                // sleeps, so speed follows the drawing rate. Walking from 260 reaches 362 on the
                // 51st pass, the first value inside the window, and becomes a jump there.
                if (animation.type == 1) {   // type 为 1 表示 为移动图片,x，y表示为移动的值
                    animation.x += 2;
                    if (animation.x > 360 && animation.x < 380) {
                        // The replacement is queued and the old animation removed before drawing,
                        // so the cat is missing for this one pass.
                        addAnimationDraw(new AnimationDraw(animation.x, animation.y, ninjaCatJump, 50, true, 2));
                        animationIt.remove();
                        continue;
                    } else if (animation.x > 550) {
                        // Wrapping to 260 puts the cat below the jump window, so the next lap
                        // jumps again. Because landing happens past 380 (at 458 in the traced
                        // cycle), the walk after landing goes on to 552 before wrapping.
                        animation.x = 260;
                    }
                } else if (animation.type == 2) {
                    // Rises diagonally from (362, 80); after ten passes x is 382, y is 60, and it
                    // starts spinning.
                    animation.x += 2;
                    animation.y -= 2;
                    if (animation.x > 380) {
                        addAnimationDraw(new AnimationDraw(animation.x, animation.y, ninjaCat_Rote, 10, true, 3));
                        animationIt.remove();
                        continue;
                    }
                } else if (animation.type == 3) {
                    // For the first 14 passes it rises (y from 60 to 32), then falls 2 per pass;
                    // starting from (382, 60), it lands after 38 passes at (458, 80).
                    animation.drawTime += 1;
                    if (animation.drawTime < 15) {
                        animation.x += 2;
                        animation.y -= 2;
                    } else {
                        animation.x += 2;
                        animation.y += 2;
                        // Clamping makes the equality test below match even if y would step past
                        // 80.
                        if (animation.y > 80) {
                            animation.y = 80;
                        }
                        if (animation.y == 80) {
                            addAnimationDraw(new AnimationDraw(animation.x, animation.y, ninjaCat, 50, true, 1));
                            animationIt.remove();
                            continue;
                        }
                    }
                }
                c.drawBitmap(bitmap, animation.getX(), animation.getY(), null);
            }
        }
    }

    public void addAnimationDraw(AnimationDraw animation) {
        // Can be called from doDraw itself or from another thread; the lock matches the one doDraw
        // takes when merging.
        synchronized (this) {   //加同步锁
            buffers.add(animation);
        }
    }

    /**
     * Ends the loop after the current frame.
     */
    public void stopDrawing() {
        running = false;
    }
}
