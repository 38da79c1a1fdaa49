/*
 * Time-based frame player for a sprite at (x, y). Each nextFrame call returns the bitmap to draw
 * now, and moves to the next frame only after more than duration milliseconds have passed since
 * the last advance. A non-repeating sequence returns null once its frames are used up, while a
 * repeating one restarts at frame 0. For types 9 and 10, each frame advance also moves the
 * position by one pixel, so the sprite sways while it animates.
 */
package com.GartaBex;

import android.graphics.Bitmap;

import java.util.Date;

public class AnimationDraw {
    protected float x;
    protected float y;
    protected long duration;
    protected boolean repeat;
    /**
     * Millisecond time of the last frame advance; null means the sequence has not started or is
     * restarting.
     */
    protected Long lastBitmapTime;
    protected int step;
    protected Bitmap[] bitmaps;
    protected int type = 0;       //0,表示为静态图片，1表示为移动人物；2：表示为跳起来的人物;3表示为落地的带转的人物;8表示烟雾;9表示ren还在移动中
    protected int drawTime = 0;       //记录 移动图片的计数器


    public AnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int mytype) {
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;
        this.repeat = repeat;
        this.lastBitmapTime = null;
        this.step = 0;
        this.type = mytype;
    }
    /**
     * Wraps the single bitmap in a one-element array, and the sequence always repeats.
     */
    public AnimationDraw(float x, float y, Bitmap one_bitmaps, long duration, int mytype) {
        Bitmap[] b = {one_bitmaps};
        this.x = x;
        this.y = y;
        this.bitmaps = b;
        this.duration = duration;
        this.repeat = true;
        this.lastBitmapTime = null;
        this.step = 0;
        this.type = mytype;
    }


    public Bitmap nextFrame() {
        // step equals bitmaps.length right after step++ has returned the last frame.
        if (step >= bitmaps.length) {
            if (!repeat) {
                return null;
            } else {
                lastBitmapTime = null;
            }
        }

        // On (re)start, frame 0 is returned without advancing step, so frame 0 is returned again
        // at the first advance; with duration 50, frame 0 shows for about 100 ms.
        if (lastBitmapTime == null) {
            lastBitmapTime = new Date().getTime();
            step = 0;
            return bitmaps[step];
        }

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastBitmapTime <= duration) {
            return bitmaps[step];
        }

        if (type == 8) {  //表示烟雾
            drawTime++;
        } else if (type == 9) {   //左右来回移动
            drawTime++;
            // Counted in advances, drawTime 1–4 moves right, 5–14 left, 15–24 right, and so on in
            // blocks of ten up to 80; past 80 neither range matches and x stays put.
            if ((drawTime >= 5 && drawTime < 15) || (drawTime >= 25 && drawTime < 35) || (drawTime >= 45 && drawTime < 55) || (drawTime >= 65 && drawTime < 75)) {
                this.x = this.x - 1;
            } else if (drawTime < 5 || (drawTime >= 15 && drawTime < 25) || (drawTime >= 35 && drawTime < 45) || (drawTime >= 55 && drawTime < 65) || (drawTime >= 75 && drawTime <= 80)) {
                this.x = this.x + 1;
            }
        } else if (type == 10) {    //上下来回移动
            // Resetting 35 to -5 makes a 40-advance loop with zero net drift: -5 to 4 moves down,
            // 5–14 up, 15–24 down and 25–34 up.
            drawTime++;
            if (drawTime == 35) {
                drawTime = -5;
            }
            if ((drawTime >= 5 && drawTime < 15) || (drawTime >= 25 && drawTime < 35)) {
                this.y = this.y - 1;
            } else if (drawTime < 5 || (drawTime >= 15 && drawTime < 25) || (drawTime >= 35 && drawTime < 40)) {
                this.y = this.y + 1;
            }
        }

        lastBitmapTime = nowTime;
        return bitmaps[step++];
    }


    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }


}
