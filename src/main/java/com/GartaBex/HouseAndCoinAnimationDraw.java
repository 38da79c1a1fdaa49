/*
 * Frame player for house and coin pictures: nextFrame returns the bitmap for the current time, and
 * moves to the next frame only once more than duration milliseconds have passed since the last
 * advance. Repeating sequences start again at frame 0 after the last frame, while a non-repeating
 * one returns null from then on. No method here writes x or y, so the position changes only
 * through the fields.
 */
package com.GartaBex;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * Frame animator with the same timing rules as AnimationDraw and no movement; drawTime is never
 * changed in this class.
 */
public class HouseAndCoinAnimationDraw {
    protected float x;
    protected float y;
    protected long duration;
    protected boolean repeat;
    protected Long lastBitmapTime;
    protected int step;
    protected Bitmap[] bitmaps;
    protected int type = 0;       //0,表示为房屋和金币的图片,移动1
    protected int drawTime = 0;       //记录 移动图片的计数器

    public HouseAndCoinAnimationDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int mytype) {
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
     * Wraps one bitmap in a one-element array; the sequence always repeats.
     */
    public HouseAndCoinAnimationDraw(float x, float y, Bitmap one_bitmaps, long duration, int mytype) {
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
        if (step >= bitmaps.length) {
            if (!repeat) {
                return null;
            } else {
                lastBitmapTime = null;
            }
        }

        // On (re)start, frame 0 is returned and step stays 0, so frame 0 is returned again at the
        // first advance.
        if (lastBitmapTime == null) {
            lastBitmapTime = new Date().getTime();
            step = 0;
            return bitmaps[step];
        }

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastBitmapTime <= duration) {
            return bitmaps[step];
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
