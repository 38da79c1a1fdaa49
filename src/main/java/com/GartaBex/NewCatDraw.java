/*
 * Plays a looping or one-shot frame animation for a sprite at a fixed position. nextFrame picks
 * the frame from elapsed wall-clock time and the step counter, and the three constructors differ
 * only in which optional fields they set.
 */
package com.GartaBex;

import android.graphics.Bitmap;

import java.util.Date;

public class NewCatDraw {
	protected float x;
	protected float y;
	protected int type = 1;
	protected int drawTime = 0;
	protected Bitmap[] bitmaps;
	protected long duration;
	protected Long lastBitmapTime;
	protected int step;
	protected int upOrDown = 1;
	protected boolean repeat;

	public NewCatDraw(float x, float y, Bitmap singleBitmap, long duration) {
		// Wrapping the single bitmap in a one-element array lets nextFrame serve still images with
		// the same code.
		this.bitmaps = new Bitmap[] { singleBitmap };
		this.x = x;
		this.y = y;
		this.repeat = true;
		this.lastBitmapTime = null;
		this.duration = duration;
		this.step = 0;
	}

	public NewCatDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int mytype) {
		this.x = x;
		this.y = y;
		this.bitmaps = bitmaps;
		this.duration = duration;
		this.repeat = repeat;
		this.lastBitmapTime = null;
		this.step = 0;
		this.type = mytype;
	}

	public NewCatDraw(float x, float y, Bitmap[] bitmaps, long duration, boolean repeat, int mytype, int mydrawTime) {
		this.x = x;
		this.y = y;
		this.bitmaps = bitmaps;
		this.duration = duration;
		this.repeat = repeat;
		this.lastBitmapTime = null;
		this.step = 0;
		this.type = mytype;
		this.drawTime = mydrawTime;
	}

	/**
	 * With 3 frames and duration 100, the first call returns frame 0 and starts the clock. On each
	 * later tick it returns the current frame and advances step. When step reaches 3, the clock
	 * resets to frame 0 if repeat is set, or the method returns null.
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
		return this.x;
	}

	public float getY() {
		return this.y;
	}
}
