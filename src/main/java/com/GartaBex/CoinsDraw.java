/*
 * Coin sprite that either cycles an array of frames through nextFrame, with the same timing rules
 * as AnimationDraw, or scrolls left 4 pixels per elapsed interval through nextMove. The
 * single-bitmap constructor stores only singleBitmaps and leaves bitmaps unset until setBitmaps;
 * nextFrame reads bitmaps, which the array constructor fills. Both methods read and reset the same
 * lastBitmapTime, so calling both on one object makes each see the other's interval.
 */
package com.GartaBex;

import android.graphics.Bitmap;

import java.util.Date;

public class CoinsDraw {
    protected float x;
    protected float y;
    protected long duration;         //单张图片的重画的间隔时间
    protected boolean repeat;
    protected Long lastBitmapTime;
    protected int step;              //当前图片的数组下标
    protected Bitmap[] bitmaps;      //存放图片的数组
    protected Bitmap singleBitmaps;  //单张图片
    protected int coins_type;        //金币的类型

    public CoinsDraw(float x, float y, Bitmap singleBitmaps, int type, long duration) {
        this.x = x;
        this.y = y;
        this.singleBitmaps = singleBitmaps;
        this.repeat = true;
        this.lastBitmapTime = null;
        this.duration = duration;
        this.coins_type = type;
        this.step = 0;
    }

    public CoinsDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int mytype) {
        this.x = x;
        this.y = y;
        this.bitmaps = bitmaps;
        this.duration = duration;
        this.repeat = repeat;
        this.lastBitmapTime = null;
        this.step = 0;
        this.coins_type = mytype;
    }

    public Bitmap nextFrame() {
        // step reaches bitmaps.length after the last frame has been returned; a non-repeating coin
        // then yields null.
        if (step >= bitmaps.length) {
            if (!repeat) {
                return null;
            } else {
                lastBitmapTime = null;
            }
        }

        // On (re)start, frame 0 is returned without advancing step, so it is also returned at the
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

    // 返回true表示本次向左移动了一步，否则未移动
    public boolean nextMove() {
        boolean flag = false;
        // The first call only starts the clock and reports no move. Example: with duration 50,
        // calls at 0, 30 and 60 ms return false, false and true, and x drops by 4 on the third.
        if (lastBitmapTime == null) {
            lastBitmapTime = new Date().getTime();
        } else {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastBitmapTime > duration) {
                lastBitmapTime = nowTime;
                this.x = this.x - 4;
                flag = true;     //flag 表示 本次是否移动
            }
        }
        return flag;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }


    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Bitmap getSingleBitmaps() {
        return singleBitmaps;
    }

    public void setSingleBitmaps(Bitmap singleBitmaps) {
        this.singleBitmaps = singleBitmaps;
    }


}
