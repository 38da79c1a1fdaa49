/*
 * Full-screen game screen that hosts the animation surface and its dialog views. The saved Bundle
 * is handed to the surface in onCreate, onStart and onPause, and the draw thread's state is
 * written back into it in onSaveInstanceState. onDestroy frees the thread's sound players, and the
 * ad listener callbacks show or hide the banner.
 */
package com.GartaBex;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import net.youmi.android.AdManager;

public class NinjaCatActivity extends Activity implements AdListener{

	private SurfaceAnimationView newSurface;
	 AdView admob;
	private SQLiteDatabase           mDb;
	private Cursor                   mScoreCursor;
	private DbAdapter		 ninjaCatDbHelper;

	  private Bundle                   mSavedInstanceState;
	  private DrawRunning ninjaCatDraw;
	 
	  
	    /**
	     * Opens the score database, runs the score query and moves to the first row when the
	     * cursor has columns, then closes the helper; the cursor stays in mScoreCursor.
	     */
	    private void PrepareData() {
	        ninjaCatDbHelper = new DbAdapter(this);

	        ninjaCatDbHelper.open();
	        mScoreCursor = ninjaCatDbHelper.getAllScores(mDb);
	        Log.d("mScoreCursor","="+mScoreCursor );
	        Log.d("mScoreCursor","="+mScoreCursor.getColumnCount() );
	        if ((mScoreCursor != null)&&( mScoreCursor.getColumnCount()>0))
	        {
	        	
	        	mScoreCursor.moveToFirst();
	        }
	        
	        ninjaCatDbHelper.close();
	       
	    }
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSavedInstanceState = savedInstanceState;
		PrepareData();
		
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		newSurface = this.findViewById(R.id.ninjaCatFlySkyView);
		Log.e("ninjaCatDraw","ninjaCatDraw="+ninjaCatDraw);
		// Passes the end, play-again, resume, intro and pause views from the layout to the
		// surface.
		newSurface.setMyDialog(
				this.findViewById(R.id.done_game), 
				this.findViewById(R.id.playAgagin_Button), 
				this.findViewById(R.id.resume_Button),
				this.findViewById(R.id.intro_game),
				this.findViewById(R.id.pasue_Button));
		// The Bundle is null on a fresh launch and set only when the activity is recreated.
		if (mSavedInstanceState == null) {
			Log.w(getClass().getName(), "SIS is null");
		} else
		{
					newSurface.setSaved(mSavedInstanceState);
					Log.w(getClass().getName(), "SIS is notnull");
		}
		
		
        newSurface.setOnFocusChangeListener(onFocusC);

		//--- Look up the AdView as a resource ---//
		admob = this.findViewById(R.id.admobad);
		// This activity receives the ad callbacks below, which switch the banner's visibility.
		admob.setAdListener(this);
		//start extend ad 
        AdManager.init(this, "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", 30, false);

	}
	/**
	 * Only logs focus changes and does not alter the game.
	 */
	private View.OnFocusChangeListener onFocusC= new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Log.e("OnonFocusChange", "="+v+hasFocus);
		}
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e(getClass().getName(), "ninjaCatDraw="+ninjaCatDraw);
			
		// On the first save the draw thread is fetched from the surface and marked not running
		// before its state is written into outState; later saves reuse the thread kept in
		// ninjaCatDraw.
		if(ninjaCatDraw!=null)
		{
			mSavedInstanceState = ninjaCatDraw.saveState(outState);
		}else
		{
		ninjaCatDraw=newSurface.getThread();
		ninjaCatDraw.running=false;
		
			mSavedInstanceState = ninjaCatDraw.saveState(outState);
			
			Log.w(getClass().getName(), "SIS called");
				
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(getClass().getName(), "onPause");
		// Caching the thread here means a later onSaveInstanceState takes its first branch.
		ninjaCatDraw=newSurface.getThread();
		
		// Gives the surface the last Bundle produced by onSaveInstanceState, or the one from
		// onCreate.
		newSurface.setSaved(mSavedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is cleared after release, so a later StopBgSound from surfaceDestroyed skips it.
		DrawRunning draw = newSurface.getThread();
		if (draw.BigSound != null) {
			draw.BigSound.release();
			draw.BigSound = null;
		}
		draw.soundPool.release();
		Log.d(getClass().getName(), "onDestroy");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(getClass().getName(), "onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e(getClass().getName(), "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(getClass().getName(), "onStart");
		// On restart, the surface gets the same Bundle again before it draws.
		newSurface.setSaved(mSavedInstanceState);

	}
	//--- Callbacks for AdListener ---//
	 @Override
	 public void onDismissScreen(Ad arg0) {
	 }
	 @Override
	 public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	 Log.e("Ninja", "onFailedToReceiveAd");
	// The banner stays in the layout but is hidden until an ad arrives.
	admob.setVisibility(View.INVISIBLE);
	 }
	 @Override
	 public void onLeaveApplication(Ad arg0) {
	 
	 }
	 @Override
	 public void onPresentScreen(Ad arg0) {
	 }
	 @Override
	 public void onReceiveAd(Ad arg0) {
	 Log.e("Ninja", "onReceiveAd");

	admob.setVisibility(View.VISIBLE);
	 }
	
}
