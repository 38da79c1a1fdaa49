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
    private volatile boolean running;
    private SurfaceHolder surfaceHolder;    //SurfaceHolder
    private Handler mHandler;
    private Context gameContext;
    private Bitmap background;
    private List<AnimationDraw> animationDraws;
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


        // All frames are scaled to 30 by 26 so the animation stages swap without a jump in size.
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
                    // lockCanvas may return null while the surface is not ready; doDraw then fails
                    // on the canvas.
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
        // New animations are queued in buffers and merged here, so the loop below never adds to
        // the list it is iterating.
        synchronized (this) {
            if (!buffers.isEmpty()) {
                animationDraws.addAll(buffers);
                buffers.clear();
            }
        }

        if (!animationDraws.isEmpty()) {
            Iterator<AnimationDraw> bombIt = animationDraws.iterator();
            while (bombIt.hasNext()) {
                AnimationDraw bomb = bombIt.next();
                Bitmap bitmap = bomb.nextFrame();
                if (bitmap == null) {
                    bombIt.remove();
                    continue;
                }
                if (bomb.type == 1) {   // type 为 1 表示 为移动图片,x，y表示为移动的值
                    bomb.x += 2;
                    // Running frames move 2 pixels, so the x range 360 to 380 is crossed for
                    // certain; the runner is then replaced by a jump frame.
                    if (bomb.x > 360 && bomb.x < 380) {
                        addAnimationDraw(new AnimationDraw(bomb.x, bomb.y, ninjaCatJump, 50, true, 2));
                        bombIt.remove();
                        continue;
                    } else if (bomb.x > 550) {
                        // The cat wraps back to 260 past 550; it only gets there if it skips the
                        // jump range.
                        bomb.x = 260;
                    }
                } else if (bomb.type == 2) {
                    bomb.x += 2;
                    bomb.y -= 2;
                    if (bomb.x > 380) {
                        // Jump climbs 2 pixels up and right per draw until x passes 380, then
                        // turns into the 8-frame spin.
                        addAnimationDraw(new AnimationDraw(bomb.x, bomb.y, ninjaCat_Rote, 10, true, 3));
                        bombIt.remove();
                        continue;
                    }
                } else if (bomb.type == 3) {
                    bomb.drawTime += 1;
                    // Spin rises for 14 draws and then falls; y is clamped to 80 so the exact
                    // check below always ends the fall on the running line.
                    if (bomb.drawTime < 15) {
                        bomb.x += 2;
                        bomb.y -= 2;
                    } else {
                        bomb.x += 2;
                        bomb.y += 2;
                        if (bomb.y > 80) {
                            bomb.y = 80;
                        }
                        if (bomb.y == 80) {
                            addAnimationDraw(new AnimationDraw(bomb.x, bomb.y, ninjaCat, 50, true, 1));
                            bombIt.remove();
                            continue;
                        }
                    }
                }
                c.drawBitmap(bitmap, bomb.getX(), bomb.getY(), null);
            }
        }
    }

    /**
     * Thread-safe; the item shows only from the next doDraw pass.
     */
    public void addAnimationDraw(AnimationDraw bomb) {
        synchronized (this) {   //加同步锁
            buffers.add(bomb);
        }
    }

    /**
     * Ends the loop after the current frame.
     */
    public void stopDrawing() {
        running = false;
    }
}
