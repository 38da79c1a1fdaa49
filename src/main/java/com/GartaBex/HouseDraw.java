/*
 * Keeps the position and timing state of one scrolling scenery item. nextMove shifts it left by 4
 * each time the period passes, and nextFrame steps through a bitmap array on the same clock. Both
 * methods read and reset lastBitmapTime, so calling both on one object makes each restart the
 * other's interval.
 */
package com.GartaBex;

import android.graphics.Bitmap;

import java.util.Date;

public class HouseDraw {
	protected float x;
	protected float y;
	protected int house_type;
	protected Bitmap[] bitmaps;
	protected Bitmap singleBitmaps;
	protected long duration;
	protected Long lastBitmapTime;
	protected int step;
	protected boolean repeat;

	/**
	 * Sets only singleBitmaps and forces repeat on; bitmaps stays unset until the other
	 * constructor or setBitmaps supplies it.
	 */
	public HouseDraw(float x, float y, Bitmap singleBitmaps, int type, long duration) {
		this.x = x;
		this.y = y;
		this.singleBitmaps = singleBitmaps;
		this.repeat = true;
		this.lastBitmapTime = null;
		this.duration = duration;
		this.house_type = type;
		this.step = 0;

	}
	
	/**
	 * With duration 50, a call at 0 ms starts the clock and returns false, a call at 30 ms returns
	 * false, and a call at 60 ms moves x from 100 to 96 and restarts the interval.
	 */
	public boolean nextMove() {
		if (this.lastBitmapTime == null) {			
			this.lastBitmapTime = new Date().getTime();
			return false;
		} else {
			final long nowTime = System.currentTimeMillis();
			if (nowTime - this.lastBitmapTime <= this.duration) {
				return false;
			} else {
				this.lastBitmapTime = nowTime;
				this.x -= 4;
				return true;
			}
		}
	}

	public HouseDraw(float x, float y, Bitmap[] bitmaps, long duration,boolean repeat, int mytype) {
		this.x = x;
		this.y = y;
		this.bitmaps = bitmaps;
		this.duration = duration;
		this.repeat = repeat;
		this.lastBitmapTime = null;
		this.step = 0;
		this.house_type=mytype;
	}

	/**
	 * Once step passes the last index, it returns null when repeat is off, or restarts at frame 0.
	 */
	public Bitmap nextFrame() {
		if (this.step >= this.bitmaps.length) {
			if (this.repeat)
				this.lastBitmapTime = null;
			else
				return null;
		}

		if (this.lastBitmapTime == null) {
			this.lastBitmapTime = new Date().getTime();
			this.step = 0;
			return this.bitmaps[0];
		} else {
			final long nowTime = System.currentTimeMillis();
			if (nowTime - this.lastBitmapTime <= this.duration)
				return this.bitmaps[this.step];
			else {
				this.lastBitmapTime = nowTime;
				return this.bitmaps[this.step++];
			}
		}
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
