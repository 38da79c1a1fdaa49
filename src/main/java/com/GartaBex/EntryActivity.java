/*
 * Title screen: a full-screen layout with a play button, two buttons that open app store pages and
 * a surface view, plus looping title music and one click sound. The play button stops the music,
 * plays the click through the SoundPool and starts NinjaCatActivity. The music follows the
 * lifecycle: onPause stops it, onResume builds and starts a fresh player through PlayBgSound when
 * none is playing, and onDestroy releases the player and the SoundPool.
 */
package com.GartaBex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.util.HashMap;

/**
 * 游戏界面的入口activity
 */
public class EntryActivity extends Activity {
    private ImageButton playButton;        //进入游戏
    private ImageButton div_proButton;     //打开推荐游戏的市场页面
    private ImageButton taiqiu_proButton;  //打开台球游戏的市场页面
    /**
     * Loaded in onCreate; soundPoolMap maps the key 1 to the SoundPool id of the click sound.
     */
    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundPoolMap;
    /**
     * Playback volume from 0 to 1, set once in onCreate.
     */
    float streamVolume;

    private EntrySurfaceAnimationView newSurface;
    private EntryDrawRunning ninjaCatDraw;
    private float width = 480;  //分辨率的宽
    private DisplayMetrics dm;     //分辨率

    MediaPlayer BigSound;

    //进入游戏按钮的点击事件
    private View.OnClickListener enter_game = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            StopBgSound();
            // The click sound is played after the background music is stopped, so only it is heard
            // during the move to NinjaCatActivity.
            play(1, 0);
            Intent intent = new Intent();
            intent.setClass(EntryActivity.this, NinjaCatActivity.class);
            startActivity(intent);
        }
    };
    //推荐游戏按钮的点击事件，打开市场页面
    private View.OnClickListener div_pro = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // A market: URI is handled by an installed store app; if none is installed,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse("market://details?id=com.AmazingSheriff");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            EntryActivity.this.startActivity(it);

        }
    };
    //台球游戏按钮的事件，打开市场页面
    private View.OnClickListener taiqiu_pro = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Uri uri = Uri.parse("market://details?id=com.bn.d2.bill");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            EntryActivity.this.startActivity(it);
        }
    };

    //背景音乐的播放
    public void PlayBgSound() {
        // A stopped MediaPlayer cannot simply start again, so each call releases the old player
        // and creates a new one.
        if (BigSound != null) {
            BigSound.release();
        }
        BigSound = MediaPlayer.create(EntryActivity.this, R.raw.snd_titlebg);
        //设置是否循环播放
        if (BigSound != null) {
            if (!BigSound.isPlaying()) {
                BigSound.setVolume(0.8f, 0.8f);
                BigSound.setLooping(true);
                BigSound.start();
            }
        } else {
            // If creation failed, one more player is created and stored but not started; onResume
            // calls PlayBgSound again because nothing is playing.
            BigSound = MediaPlayer.create(EntryActivity.this,
                    R.raw.snd_titlebg);
        }
    }

    //背景音乐的停止
    public void StopBgSound() {
        // Only stops; the player stays allocated until the next PlayBgSound or onDestroy releases
        // it.
        if (BigSound != null && BigSound.isPlaying()) {
            BigSound.stop();
        }
    }

    //音乐的播放
    public void play(int sound, int uLoop) {
        // sound must be a key in soundPoolMap, and only 1 is; a missing key gives null, and
        // unboxing it throws. uLoop 0 plays once and -1 loops forever; priority is 1 and the rate
        // is normal.
        soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, uLoop, 1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.entry);

        playButton = findViewById(R.id.entry_game);
        div_proButton = findViewById(R.id.div_pro);
        taiqiu_proButton = findViewById(R.id.taiqiu_pro);
        newSurface = findViewById(R.id.entryNinjaCatFlySkyView);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获得当前窗口大小
        width = dm.widthPixels;
        Log.e("width", "=" + width);
        Log.e("width", "=" + (width / 480));
        if (width == 480.0) {
            Log.e("width", "=480.0true");
        } else {
            // Shifts the play button right as the screen widens: a width of 800 gives
            // (int)(800/480*275 - 275) + 10 = 183 + 10 = 193 pixels of left padding. At exactly
            // 480 the layout's own padding is kept.
            playButton.setPadding((int) ((width / 480) * 275 - 275) + 10, 0, 0, 0);
        }
        playButton.setOnClickListener(enter_game);    //设置点击事件
        div_proButton.setOnClickListener(div_pro);  //设置点击事件
        taiqiu_proButton.setOnClickListener(taiqiu_pro);  //设置点击事件

        // This player is released and replaced by the one PlayBgSound creates, so the volume set
        // here does not reach the track that plays; PlayBgSound sets 0.8.
        BigSound = MediaPlayer.create(EntryActivity.this, R.raw.snd_titlebg);
        if (BigSound != null) {
            BigSound.setVolume(1f, 1f);    //设置音量
        }
        PlayBgSound();  //播放背景音乐
        // Up to 100 sounds may play at once on the music stream.
        soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The current music stream volume, as a part of its maximum, is the play volume.
        streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // load runs in the background; the id it returns is what play looks up under key 1.
        soundPoolMap.put(1, soundPool.load(this, R.raw.snd_ropecatch, 1));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StopBgSound();
        if (BigSound != null) {
            BigSound.release();
        }
        soundPool.release();
        Log.e(getClass().getName(), "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped here so the music does not keep playing while NinjaCatActivity or a store page
        // is in front.
        StopBgSound();
        Log.e(getClass().getName(), "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到入口界面时，重新播放在onPause里停止的背景音乐
        if (BigSound == null || !BigSound.isPlaying()) {
            // On first launch onCreate has already started the music, so this runs only after a
            // pause stopped it or creation failed.
            PlayBgSound();
        }
        Log.e(getClass().getName(), "onResume");
    }
}
