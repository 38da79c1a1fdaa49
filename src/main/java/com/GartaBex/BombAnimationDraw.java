/*
 * Plays bomb frames once (no repeat, type 0), drawn from a point 100 pixels left of and above the
 * given coordinates.
 */
package com.GartaBex;

import android.graphics.Bitmap;

public class BombAnimationDraw extends AnimationDraw {
    public BombAnimationDraw(float x, float y, Bitmap[] bitmaps, long duration) {
        super(x - 100, y - 100, bitmaps, duration, false, 0);
    }
}
