/*
 * Runs the frame loop of a side-scrolling runner on an Android SurfaceView and holds its state:
 * scrolling houses and coins, the player cat, a background cat whose head reacts to events,
 * effects, scores and sounds. run locks the canvas and calls doDraw, which paints fixed layers and
 * lets each draw method move, hit-test and recycle its own objects. Every object kind has an
 * active list and a buffer that the add methods fill under a lock on this, and each draw pass
 * merges its buffer first. Shared fields such as cat_y, cat_type, catBg_type, canDoDraw and
 * offSpeed pass decisions between methods, and setState reports events through the Handler.
 */
package com.GartaBex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Runs as the body of a drawing thread. Positions, hit boxes and scroll steps are fixed pixel
 * values, every player-cat sprite created here sits at x 125, and the standing line is y 216.
 */
public class DrawRunning implements Runnable{
    /**
     * These values are compared both with cat_type, the state the game asks for, and with
     * NewCatDraw.type, the state of the sprite on screen. drawCatNew replaces the sprite when a
     * pair it handles differs. They are static but not final.
     */
    public static int CAT_TYPE_CAT_RUN = 1;
    public static int CAT_TYPE_CAT_JUMP = 2;
    public static int CAT_TYPE_CAT_FALL = 3;
    public static int CAT_TYPE_CAT_HUAXING = 4;
    public static int CAT_TYPE_CAT_ROTE = 5;
    public static int CAT_TYPE_CAT_CHUGOU = 6;
    public String[] arr;
	
	//bg_cat_animation
	public int catBg_type = 1;
	public int drawBgTime = 0;//动画时间

	//cat_animation
	public int cat_under_foot = 1;
	public int ninjaCatJumpTime = 0;
    /**
     * Requested cat state. drawCatNew reads it to choose transitions and writes it on landing,
     * falling and rotating, and drawXiaoguo sets HUAXING when a shuriken hits a high house. It is
     * public, so a value set between frames is acted on in the next drawCatNew pass.
     */
    public int cat_type = DrawRunning.CAT_TYPE_CAT_RUN;
	/**
	 * Copy of the current cat sprite's y, written by drawCatNew. drawCoin tests pickups against
	 * it, and a throw launches its shuriken 26 above it. The fall branch does not update it, so it
	 * keeps the last value from before the fall.
	 */
	public float cat_y = 190;
	public float cat_x;
	
	/**
	 * Pixels per frame that houses, coins and the scrolling effects (types 2, 3 and 16) move left.
	 * drawHouse raises it by 1 in its speed-up step. At the starting value 4, one 120-pixel house
	 * slot passes in 30 frames.
	 */
	public int offSpeed = 4;
	
	//coins
	public float coinPoint = 24;
	public float housePoint = -155;
	public float nowCoinOffset = 0;
	/**
	 * Index into coinState of the last coin column placed. drawCoin advances it with wraparound
	 * before placing the next column.
	 */
	public int coinNum = 25;
	/**
	 * Coin codes, one character per slot, built by initCoin from R.array.coinString. Codes 1 to 6
	 * are silver heights, a to f are gold heights, Z and M are four-coin columns, and any other
	 * code is an empty slot.
	 */
	private String[] coinState;
	
	//house
	public float nowHouseOffset = 0;
	/**
	 * Besides indexing the level data, it drives the speed-up checks in drawHouse and moves the
	 * banner marker 0.8 pixels per house.
	 */
	public int houseNum = 0;
	
	//分数 数字相关
	public int score = 0;
	public int high_score = 0;
	/**
	 * Set each time a house scrolls off, and cleared by the %25 and %90 checks in drawHouse. It
	 * only links those two checks within one recycling step.
	 */
	boolean isSuDuUp = false;
	
	//是否可以绘制自己开关
	public boolean canDoDraw = true;

	//是否执行暂停功能
	public boolean pauseButtonState = false;
	
	/**
	 * Maps the sound numbers passed to play (1 to 10) to the sample ids returned by
	 * SoundPool.load.
	 */
	public HashMap<Integer, Integer> soundPoolMap;  
	public SoundPool soundPool;
	public String[] coin_arr;
	/**
	 * Looping background-music player. PlayBgSound replaces it and StopBgSound stops it.
	 */
	MediaPlayer BigSound;
	
	float streamVolume;
	
	//房子
	public Bitmap[] houseBitmaps;
	public Bitmap[] houseHightBitmaps;
	public Bitmap[] piChuaiZiJump;
	
	//特效
	public Bitmap[] sliver_coin;
	public Bitmap[] gold_coin;
	
	/**
	 * Level layout, one digit per house slot, parsed by initCoin. A 1 places a house at y 230, a 2
	 * places one at y 25, and a 0 places an invisible placeholder. drawHouse reads it cyclically
	 * through houseNum.
	 */
	private int [] state_1;
	
	//背景
	private Bitmap background;
	private Bitmap[] background_cat_body;
	private Bitmap[] background_cat_hand;
	private Bitmap[] background_cat_head1;
	private Bitmap[] background_cat_head2;
	private Bitmap[] background_cat_head3;
	private Bitmap[] background_cat_head4;
	/**
	 * Five run frames, each the top-left 60 by 52 pixels of its source image.
	 */
	public Bitmap[] ninjaCat;
	public Bitmap[] catFall;
	/**
	 * Glide frames: nine images, each stored in two consecutive slots.
	 */
	public Bitmap[] ninjaCat_Fly;
	public Bitmap[] ninjaCat_Rote;
	public Bitmap[] explote;
	public Bitmap[] star_s;
	public Bitmap[] star_g;
	/**
	 * Digit images indexed by digit value. doDraw uses number_bitmap for the score and
	 * high_number_bitmap for the best score.
	 */
	private Bitmap[] number_bitmap ;
	private Bitmap[] high_number_bitmap ;
	public Bitmap[] ninjaCatJump;
	private Bitmap[] banner;
	
	public Bitmap[] speed_up; 
	
    /**
     * Effects and background-cat parts share this list, and the type field decides who draws them.
     * drawBgCat draws types 5 to 10, including coin stars. drawXiaoguo moves and draws types 1 to
     * 4 and 16. The buffers list below collects additions and is merged by whichever of the two
     * runs first.
     */
    private List<AnimationDraw> animationDraws;
    private List<AnimationDraw> buffers;//缓冲区
    
    /**
     * Each state change in drawCatNew removes the current sprite from this list and queues exactly
     * one successor in catNewBuffers.
     */
    public List<NewCatDraw> catNewAnimationDraws;
    public List<NewCatDraw> catNewBuffers;
    
    
    //房子
    public List<HouseDraw> houseAnimationDraws;
    /**
     * houseBuffers and coinsBuffers hold new houses and coins, including the replacements that
     * drawHouse and drawCoin queue themselves, until the next merge.
     */
    public List<HouseDraw> houseBuffers;
    
    //coins
    public List<CoinsDraw> coinsAnimationDraws;
    public List<CoinsDraw> coinsBuffers;
        
    /** 消息处理实例 */  
    private Handler mHandler;
    
    /** 用于绘图的画布 */  
    private SurfaceHolder surfaceHolder;
    private Context gameContext;
    /**
     * Declared volatile so that stopDrawing called on another thread is seen by the loop in run.
     * The loop then ends after the frame in progress.
     */
    public volatile boolean running;
    
    /**
     * Loads all sounds and bitmaps on the calling thread, builds the first coins and houses
     * through initCoin, and queues the three background-cat parts. doDraw's first frame relies on
     * every bitmap field set here.
     */
    public DrawRunning(SurfaceHolder surfaceHolder, Handler mHandler,Context context) {
        super();
        // 获取画布
        this.surfaceHolder = surfaceHolder;
        
        this.animationDraws = new ArrayList<AnimationDraw>();
        this.buffers = new ArrayList<AnimationDraw>();
        
        this.catNewAnimationDraws = new ArrayList<NewCatDraw>();
        this.catNewBuffers = new ArrayList<NewCatDraw>();
        
        //house
        this.houseAnimationDraws = new ArrayList<HouseDraw>();
        this.houseBuffers = new ArrayList<HouseDraw>();
        
        //coins
        this.coinsAnimationDraws = new ArrayList<CoinsDraw>();
        this.coinsBuffers = new ArrayList<CoinsDraw>();
        
        //绑定消息处理实例
        this.mHandler = mHandler;
        this.gameContext = context;
       
        //初始化音效
        soundPool = new SoundPool(200, AudioManager.STREAM_MUSIC, 200);  
        // Keys are the numbers passed to play. SoundPool.load returns before decoding finishes, so
        // a sample played too early may not sound.
        soundPoolMap = new HashMap<Integer, Integer>(); 

    	// Created and given a volume here but not started. PlayBgSound releases this instance and
    	// starts a fresh one.
    	BigSound = MediaPlayer.create(this.gameContext, R.raw.snd_gamebg);
    	BigSound.setVolume(1f, 1f);
		AudioManager audioManager = (AudioManager) this.gameContext.getSystemService(Context.AUDIO_SERVICE);		
		// 当前音量
		streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The effect volume is half the music stream's current level (0 to 1), read once at
		// construction.
		streamVolume=streamVolume/2;
    	
		// Numbers 1 to 10 map to the raw resources in the order listed. Of these, the code here
		// plays 1, 2 and 6 to 10.
		soundPoolMap.put(1, soundPool.load(this.gameContext, R.raw.snd_silvercoin, 1)); 
		soundPoolMap.put(2, soundPool.load(this.gameContext, R.raw.snd_goldcoin, 1)); 
		soundPoolMap.put(3, soundPool.load(this.gameContext, R.raw.snd_run, 1)); 
		soundPoolMap.put(4, soundPool.load(this.gameContext, R.raw.snd_ropeup, 1)); 
		soundPoolMap.put(5, soundPool.load(this.gameContext, R.raw.snd_jumpdown, 1)); 
		soundPoolMap.put(6, soundPool.load(this.gameContext, R.raw.snd_shoot, 1)); 
		soundPoolMap.put(7, soundPool.load(this.gameContext, R.raw.snd_gameover, 1)); 
		soundPoolMap.put(8, soundPool.load(this.gameContext, R.raw.snd_ropecatch, 1)); 
		soundPoolMap.put(9, soundPool.load(this.gameContext, R.raw.snd_speedup, 1)); 
		soundPoolMap.put(10, soundPool.load(this.gameContext, R.raw.snd_btn, 1)); 
        
        //第一个获取的图片，等下初始化关卡位图
        this.houseBitmaps = new Bitmap[1];
        // The house and coin bitmaps below must be decoded before initCoin, which builds HouseDraw
        // and CoinsDraw objects from these arrays.
        this.houseBitmaps[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.house1);
        
        this.houseHightBitmaps = new Bitmap[1];
        this.houseHightBitmaps[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.house2);
        
        this.piChuaiZiJump = new Bitmap[1];
        this.piChuaiZiJump[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.pichuaizi);
        
        this.sliver_coin = new Bitmap[1];
        this.sliver_coin[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.coin_s);
        
        this.gold_coin = new Bitmap[1];
        this.gold_coin[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.coin_g);
            
        // coinNum is zeroed before initCoin and set to 29 afterwards, so the scrolling refill in
        // drawCoin, which steps coinNum before reading, starts just after the 30 slots initCoin
        // already placed.
        this.coinNum = 0;
        
        // initCoin also plays sound 10, so it must run after soundPoolMap is filled above.
        this.initCoin();
                
        //重置
        this.coinNum = 29;
        
        // Logs the number of level entries. state_1 exists only once initCoin has run.
        Log.e("state_1[0]", "="+state_1.length);
        
        
        //加载背景
        this.background = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.bg_game);
        this.background_cat_body = new Bitmap[1];
        this.background_cat_body[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_body);
        
        this.background_cat_hand = new Bitmap[1];
        // The hand image is scaled to 126 by 118 pixels before use.
        this.background_cat_hand[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.image212) , 126, 118, true);
        
        this.background_cat_head1 = new Bitmap[1];
        this.background_cat_head1[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.head_1);
        
        this.background_cat_head2 = new Bitmap[1];
        this.background_cat_head2[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.head_2);
        
        this.background_cat_head3 = new Bitmap[1];
        this.background_cat_head3[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.head_3);
        
        // Five slots alternating head_4 and head_1. drawBgCat uses this array for head type 8,
        // which catBg_type 2 requests.
        this.background_cat_head4 = new Bitmap[5];
        this.background_cat_head4[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.head_4);
        this.background_cat_head4[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.head_1);
        this.background_cat_head4[2] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.head_4);
        this.background_cat_head4[3] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.head_1);
        this.background_cat_head4[4] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.head_4);
        
        this.ninjaCat = new Bitmap[5];
        Bitmap ninjaCatBitmap_1 = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat1);
        this.ninjaCat[0] = Bitmap.createBitmap(ninjaCatBitmap_1, 0, 0, 60, 52);
         
        Bitmap ninjaCatBitmap_2 = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat2);
        this.ninjaCat[1] = Bitmap.createBitmap(ninjaCatBitmap_2, 0, 0, 60, 52);
        
        Bitmap ninjaCatBitmap_3 = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat3);
        this.ninjaCat[2] = Bitmap.createBitmap(ninjaCatBitmap_3, 0, 0, 60, 52);
        
        Bitmap ninjaCatBitmap_4 = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat4);
        this.ninjaCat[3] = Bitmap.createBitmap(ninjaCatBitmap_4, 0, 0, 60, 52);
        
        Bitmap ninjaCatBitmap_5 = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat5);
        this.ninjaCat[4] = Bitmap.createBitmap(ninjaCatBitmap_5, 0, 0, 60, 52);
        
        // Fall frames, used once the cat has nothing under it.
        this.catFall = new Bitmap[2];
        this.catFall[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fall1);
        this.catFall[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fall2);
        
        this.ninjaCat_Fly = new Bitmap[18];
        this.ninjaCat_Fly[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly1);
        this.ninjaCat_Fly[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly1);
        this.ninjaCat_Fly[2] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly2);
        this.ninjaCat_Fly[3] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly2);
        this.ninjaCat_Fly[4] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly3);
        this.ninjaCat_Fly[5] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly3);
        this.ninjaCat_Fly[6] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly4);
        this.ninjaCat_Fly[7] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly4);
        this.ninjaCat_Fly[8] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly5);
        this.ninjaCat_Fly[9] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly5);
        this.ninjaCat_Fly[10] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly6);
        this.ninjaCat_Fly[11] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly6);
        this.ninjaCat_Fly[12] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly7);
        this.ninjaCat_Fly[13] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly7);
        this.ninjaCat_Fly[14] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly8);
        this.ninjaCat_Fly[15] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly8);
        this.ninjaCat_Fly[16] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly9);
        this.ninjaCat_Fly[17] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_fly9);
        
        // Eight rotation frames, used in state ROTE after a glide.
        this.ninjaCat_Rote = new Bitmap[8];
        this.ninjaCat_Rote[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_rote1);
        this.ninjaCat_Rote[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_rote2);
        this.ninjaCat_Rote[2] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_rote3);
        this.ninjaCat_Rote[3] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_rote4);
        this.ninjaCat_Rote[4] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_rote5);
        this.ninjaCat_Rote[5] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_rote6);
        this.ninjaCat_Rote[6] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_rote7);
        this.ninjaCat_Rote[7] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_rote8);
        
        
        // Explosion frames, placed where a shuriken hits a high house.
        this.explote = new Bitmap[4];
        this.explote[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.explote_1);
        this.explote[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.explote_2);
        this.explote[2] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.explote_3);
        this.explote[3] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.explote_4);
        
        // Star bursts placed at a picked-up coin: star_s for silver and star_g for gold.
        this.star_s = new Bitmap[4];
        this.star_s[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.star_s1);
        this.star_s[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.star_s2);
        this.star_s[2] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.star_s3);
        this.star_s[3] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.star_s4);
        
        this.star_g = new Bitmap[4];
        this.star_g[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.star_g1);
        this.star_g[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.star_g2);
        this.star_g[2] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.star_g3);
        this.star_g[3] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.star_g4);
      
        this.number_bitmap = new Bitmap[10];
        this.number_bitmap[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number0);
        this.number_bitmap[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number1);
        this.number_bitmap[2] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number2);
        this.number_bitmap[3] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number3);
        this.number_bitmap[4] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number4);
        this.number_bitmap[5] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number5);
        this.number_bitmap[6] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number6);
        this.number_bitmap[7] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number7);
        this.number_bitmap[8] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number8);
        this.number_bitmap[9] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.number9);
        
        this.high_number_bitmap = new Bitmap[10];
        this.high_number_bitmap[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number0);
        this.high_number_bitmap[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number1);
        this.high_number_bitmap[2] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number2);
        this.high_number_bitmap[3] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number3);
        this.high_number_bitmap[4] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number4);
        this.high_number_bitmap[5] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number5);
        this.high_number_bitmap[6] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number6);
        this.high_number_bitmap[7] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number7);
        this.high_number_bitmap[8] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number8);
        this.high_number_bitmap[9] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.high_number9);
        
        // Single jump image, used both for a plain jump and for the jump that follows a throw.
        this.ninjaCatJump = new Bitmap[1];
        this.ninjaCatJump[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.cat_jump);
        
        // initCoin placed level entries 0 to 7; drawHouse steps houseNum before reading the next.
        this.houseNum = 7;
        
        // doDraw draws banner[0] fixed at (2, 290) and moves banner[1] right along it by houseNum.
        this.banner = new Bitmap[2];
        this.banner[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.banner);
        this.banner[1] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.banner_cat);
        
        this.speed_up = new Bitmap[1];
        this.speed_up[0] = BitmapFactory.decodeResource(this.gameContext.getResources(), R.drawable.speed_up);
        
        // Background cat body (type 5), hand (type 6) and head (type 7). drawBgCat draws all three
        // and swaps the type 7 head when catBg_type changes.
        this.addAnimationDraw(new AnimationDraw(110, 60, background_cat_body, 100, true, 5));
        this.addAnimationDraw(new AnimationDraw(112, 62, background_cat_hand, 100, true, 6));
        this.addAnimationDraw(new AnimationDraw(194, 98, background_cat_head1, 100, true, 7));
    }
    

    
    /**
     * 播放bg
     */
    public void PlayBgSound(){
    	// Each call releases the previous MediaPlayer and creates a new one. Because the player is
    	// new, isPlaying is always false here.
    	if (BigSound != null) {
    		BigSound.release();
    	}
    	BigSound = MediaPlayer.create(this.gameContext, R.raw.snd_gamebg);    	 
        // MediaPlayer.create returns null when the resource cannot be prepared. In that case no
        // music plays.
        if (BigSound != null) {
        //设置循环播放
        BigSound.setVolume(0.8f, 0.8f);	    	
	    	if(!BigSound.isPlaying()){
        	BigSound.setLooping(true);    
           	BigSound.start();  
           	}
        } 
    }
    
    /**
     * 停止 bg
     */
    public void StopBgSound(){
    	// stop is only called while the player is playing. PlayBgSound creates a new player
    	// instead of restarting this stopped one.
    	if (BigSound != null && BigSound.isPlaying()){
        	BigSound.stop();
    	}
    }
    
    /**
     * 播放 音效
     * @param sound
     * @param uLoop
     */
    public void play(int sound, int uLoop) {  
        // sound must be a key of soundPoolMap (1 to 10); any other value gives null, and unboxing
        // it throws. Both channels use streamVolume at priority 1 and normal rate, and uLoop is
        // the SoundPool loop count, where 0 plays once.
        soundPool.play(soundPoolMap.get(sound), streamVolume , streamVolume, 1, uLoop, 1f); 
    }
	
    /**
     * 每次重画
     */
	@Override
	public void run() {
        // Draws frames back to back with no delay of its own. Every movement in this class is a
        // fixed step per frame, so game speed follows how fast frames are produced.
        while (running){
        	// setState and saveState take this same lock, so from another thread they never run in
        	// the middle of a frame. setState calls made inside doDraw re-enter the lock on the
        	// same thread.
        	synchronized (surfaceHolder) {
                    Canvas canvas = null;
                    try {
                    	canvas = surfaceHolder.lockCanvas(null);
                    	doDraw(canvas);
	                } finally {
	                   // 在finally里面执行unlockCanvasAndPost(canvas)，确保canvas被传回surfaceView
	                   if (canvas != null) {
	                	   surfaceHolder.unlockCanvasAndPost(canvas);
	                   }
                	}
        	}
    	}
	}
	
    /**
     * Paints one frame from back to front: background, coin icon, score, background cat with its
     * stars, best score, houses, player cat, coins, other effects and the banner. Houses move
     * before the cat is updated, so the landing tests see this frame's house positions.
     */
    private void doDraw(Canvas canvas) {      
    	//检查游戏被切入后是否自动暂停
    	if(pauseButtonState){
    		// A pending pause becomes a single mode 5 message and the flag is cleared, so it is
    		// reported once.
    		this.setState(5, "");
    		pauseButtonState = false;
    	}
    	
    	canvas.drawBitmap(background, 0, 0, null);
    	canvas.drawBitmap(gold_coin[0], 10, 20, null);
    	
        // Each decimal digit of score picks its image, with digits 15 pixels apart from x 35. A
        // score of 120 draws at 35, 50 and 65.
        String scoreString = "" + score;
        for(int i = 0;i<scoreString.length();i++){
        	String word = scoreString.substring(i, i+1);
        	if("0".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[0], 35+i*15, 23, null);
        	}else if("1".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[1], 35+i*15, 23, null);
        	}else if("2".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[2], 35+i*15, 23, null);
        	}else if("3".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[3], 35+i*15, 23, null);
        	}else if("4".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[4], 35+i*15, 23, null);
        	}else if("5".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[5], 35+i*15, 23, null);
        	}else if("6".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[6], 35+i*15, 23, null);
        	}else if("7".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[7], 35+i*15, 23, null);
        	}else if("8".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[8], 35+i*15, 23, null);
        	}else if("9".equals(word)){
        		canvas.drawBitmap(this.number_bitmap[9], 35+i*15, 23, null);
        	}
        }
        
        // high_score follows score within the frame. Only the in-memory value changes here.
        if(score > high_score){
        	high_score = score;
        }
        
        String high_score_string = "" + high_score;
        
    	// Drawn between the two digit rows, so the best score appears over the background cat and
    	// its stars.
    	drawBgCat(canvas);
    	
        // Best-score digits are 10 pixels apart from x 150, at y 135.
        for(int i = 0;i<high_score_string.length();i++){
        	String word = high_score_string.substring(i, i+1);
        	if("0".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[0], 150+i*10, 135, null);
        	}else if("1".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[1], 150+i*10, 135, null);
        	}else if("2".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[2], 150+i*10, 135, null);
        	}else if("3".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[3], 150+i*10, 135, null);
        	}else if("4".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[4], 150+i*10, 135, null);
        	}else if("5".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[5], 150+i*10, 135, null);
        	}else if("6".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[6], 150+i*10, 135, null);
        	}else if("7".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[7], 150+i*10, 135, null);
        	}else if("8".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[8], 150+i*10, 135, null);
        	}else if("9".equals(word)){
        		canvas.drawBitmap(this.high_number_bitmap[9], 150+i*10, 135, null);
        	}
        }
        
        this.drawHouse(canvas);
        this.drawCatNew(canvas);
        this.drawCoin(canvas);
        this.drawXiaoguo(canvas);
        
        canvas.drawBitmap(banner[0], 2, 290, null);
        // The marker starts at 2 + 0.8 * 7 = 7.6, since houseNum begins at 7, and reaches 82 at
        // houseNum 100.
        canvas.drawBitmap(banner[1], 2 + 0.8f * houseNum, 292, null);
    }
    
    /**
     * 画猫
     * @param canvas
     */
    public void drawCatNew(Canvas canvas){
    	// Sprites queued by addNewCatAnimationDraw join the active list here, including successors
    	// created in the previous pass.
    	synchronized (this) {
            if (!catNewBuffers.isEmpty()) {
            	catNewAnimationDraws.addAll(catNewBuffers);
            	catNewBuffers.clear();
            }
        }
        
    	if (!catNewAnimationDraws.isEmpty()) {
            Iterator<NewCatDraw> NewCatDrawIt = catNewAnimationDraws.iterator();
            while (NewCatDrawIt.hasNext()) {     
            	// Each branch below either updates the sprite in place and falls through to
            	// drawing, or queues a successor, removes this sprite and skips drawing. On a
            	// switch frame no cat is drawn, and the successor appears in the next frame.
            	NewCatDraw newCat = NewCatDrawIt.next();  	
            	Bitmap nextFrame = newCat.nextFrame();
                
            	// Running: the sprite swaps to a jump when cat_type asks for one. Otherwise it
            	// needs a type 1 house under it to stay.
            	if(newCat.type == DrawRunning.CAT_TYPE_CAT_RUN){//如果是猫当前的状态是run的情况
            		this.cat_y = newCat.y;
            		if(this.cat_type == DrawRunning.CAT_TYPE_CAT_JUMP){//如果此时猫现在处于jump的状态
            			this.addNewCatAnimationDraw(new NewCatDraw(125, newCat.y, this.ninjaCatJump, 10, true, DrawRunning.CAT_TYPE_CAT_JUMP));
            			NewCatDrawIt.remove();
            			continue;
            		}else{
            			boolean isDown = true;
            			// The cat counts as supported when its x lies strictly between house.x +
            			// 20 and house.x + 145 of any type 1 house. With the cat at 125, house.x
            			// must lie between -20 and 105, exclusive. Type 2 houses and type 0
            			// placeholders never support it.
            			for(int i=0;i<houseAnimationDraws.size();i++){
            				HouseDraw newhousepanduan = this.houseAnimationDraws.get(i);
            				if(newCat.x > (newhousepanduan.x + 20)
            						&& newCat.x < (newhousepanduan.x + 145)
            						&& newhousepanduan.house_type == 1){
            					isDown = false;
            				}
            			}
            			// Missing support ends the run at once. The steps are: a fall sprite, head
            			// type 10 through catBg_type 4, scrolling stopped through canDoDraw, a
            			// mode 3 message, music stopped and sound 7.
            			if(isDown){
            				this.addNewCatAnimationDraw(new NewCatDraw(125, newCat.y, this.catFall, 50, true, DrawRunning.CAT_TYPE_CAT_FALL));
            				this.catBg_type = 4;
            				this.canDoDraw = false;
            				this.setState(3, "");
            				this.StopBgSound();
            				this.play(7, 0);
            				NewCatDrawIt.remove();
            				continue;
            			}
            		}
            	}else if(newCat.type == DrawRunning.CAT_TYPE_CAT_JUMP){
                	// The jump that follows a throw starts while cat_type is still CHUGOU, so
                	// CHUGOU keeps the arc moving just as JUMP does. Under any other cat_type
                	// except HUAXING the sprite holds its height but is still tested for landing
                	// below.
                	if(this.cat_type == DrawRunning.CAT_TYPE_CAT_JUMP || this.cat_type == DrawRunning.CAT_TYPE_CAT_CHUGOU){
                		newCat.drawTime++;
                        // Arc per drawTime value: 1 to 7 up 6, 8 to 19 up 3, 20 to 22 still, 23 to
                        // 29 down 3, then down 6. If drawTime starts at 0 from y 216, it rises 42
                        // + 36 to a peak of 138, is back at 159 by 29, and reaches 219 at 39, the
                        // first value past the ground line.
                        if(newCat.drawTime < 8){
                        	newCat.y-=6;
                        	this.cat_y = newCat.y;
                        }else if(newCat.drawTime>=8&&newCat.drawTime<20){
                        	newCat.y-=3;
                        	this.cat_y = newCat.y;
                        }else if(newCat.drawTime>=20&&newCat.drawTime<23){
                        	;
                        }else if(newCat.drawTime>=23&&newCat.drawTime<30){
                        	newCat.y+=3;
                        	this.cat_y = newCat.y;
                        }else if(newCat.drawTime>=30){
                        	newCat.y+=6;
                        	this.cat_y = newCat.y;
                        }
                	}else if(this.cat_type == DrawRunning.CAT_TYPE_CAT_HUAXING){
                		// A shuriken hit during the jump sets cat_type to HUAXING, which turns the
                		// jump into a glide from the current height.
                		this.addNewCatAnimationDraw(new NewCatDraw(125, newCat.y, this.ninjaCat_Fly, 10, true, DrawRunning.CAT_TYPE_CAT_HUAXING));
                		NewCatDrawIt.remove();
                		continue;
                	}
                	
        			// Past the ground line the same support test as in running decides. On a type
        			// 1 house the cat snaps back to y 216 and runs again. Without one it keeps
        			// following the arc, and the game ends once y passes 280.
        			if(newCat.y > 216){
        				boolean isDown = true;
        				for(int i=0;i<houseAnimationDraws.size();i++){
            				HouseDraw newhousepanduan = this.houseAnimationDraws.get(i);
            				if(newCat.x > (newhousepanduan.x + 20)
            						&& newCat.x < (newhousepanduan.x + 145)
            						&& newhousepanduan.house_type == 1){
            					isDown = false;
            				}
            			}
            			if(!isDown){
            				this.cat_type = DrawRunning.CAT_TYPE_CAT_RUN;
            				this.addNewCatAnimationDraw(new NewCatDraw(125, 216, this.ninjaCat, 50, true, DrawRunning.CAT_TYPE_CAT_RUN));
            				NewCatDrawIt.remove();
            				continue;
            			}else{
            				if(newCat.y > 280){
                				// Game over here takes the same steps as in the running case, and
                				// also sets cat_type to FALL.
                				this.cat_type = DrawRunning.CAT_TYPE_CAT_FALL;
            					
            					this.setState(3, "");
                				this.StopBgSound();
                				this.play(7, 0);

                				this.addNewCatAnimationDraw(new NewCatDraw(125, newCat.y, this.catFall, 50, true, DrawRunning.CAT_TYPE_CAT_FALL));
                				this.catBg_type = 4;
                				
                				NewCatDrawIt.remove();
                				this.canDoDraw = false;
                				continue;
                        	}
            			}
                	}
                }else if(newCat.type == DrawRunning.CAT_TYPE_CAT_HUAXING){
                	// Glide: drawTime 1 to 11 moves down 3 and 12 to 22 moves up 3. The cat is
                	// back at its starting height after 22 frames (33 down, 33 up), then switches
                	// to rotation.
                	newCat.drawTime++;
                	if(newCat.drawTime < 12){
                		newCat.y+=3;
                		this.cat_y = newCat.y;
                	}else if(newCat.drawTime>=12&&newCat.drawTime<23){
                    	newCat.y-=3;
                    	this.cat_y = newCat.y;
                    }else{
                    	this.cat_type = DrawRunning.CAT_TYPE_CAT_ROTE;
                		this.addNewCatAnimationDraw(new NewCatDraw(125, newCat.y, this.ninjaCat_Rote, 50, true, DrawRunning.CAT_TYPE_CAT_ROTE));
                		NewCatDrawIt.remove();
                		continue;
                    }
                }else if(newCat.type == DrawRunning.CAT_TYPE_CAT_ROTE){
                	// Rotation rises 8 per frame while upOrDown is 1, switches to falling 6 per
                	// frame as soon as y drops below 50, and never rises again. From y 216 it
                	// takes 21 frames to reach 48.
                	newCat.drawTime++;
                	if(newCat.upOrDown == 1){
                		newCat.y -= 8;
                    	this.cat_y = newCat.y;	
                    	if(newCat.y<50){
                    		newCat.upOrDown = 2;
                    	}
                	}else{
                		newCat.y += 6;
                    	this.cat_y = newCat.y;
                	}
                	
                	// Landing and game over work as in the jump branch. The test uses cat_y, which
                	// was just set from newCat.y.
                	if(this.cat_y > 216){
                		boolean isDown = true;
        				for(int i=0;i<houseAnimationDraws.size();i++){
            				HouseDraw newhousepanduan = this.houseAnimationDraws.get(i);
            				if(newCat.x > (newhousepanduan.x + 20)
            						&& newCat.x < (newhousepanduan.x + 145)
            						&& newhousepanduan.house_type == 1){
            					isDown = false;
            				}
            			}
            			if(!isDown){
            				this.cat_type = DrawRunning.CAT_TYPE_CAT_RUN;
            				this.addNewCatAnimationDraw(new NewCatDraw(125, 216, this.ninjaCat, 50, true, DrawRunning.CAT_TYPE_CAT_RUN));
            				NewCatDrawIt.remove();
            				continue;
            			}else{
            				if(newCat.y > 280){
                				this.cat_type = DrawRunning.CAT_TYPE_CAT_FALL;
            					
            					this.setState(3, "");
                				this.StopBgSound();
                				this.play(7, 0);

                				this.addNewCatAnimationDraw(new NewCatDraw(125, newCat.y, this.catFall, 50, true, DrawRunning.CAT_TYPE_CAT_FALL));
                				this.catBg_type = 4;
                				
                				NewCatDrawIt.remove();
                				this.canDoDraw = false;
                				continue;
                        	}
            			}
                    }
                	
                	// A throw needs cat_type CHUGOU and a drawTime of at least 20. It plays sound
                	// 6, launches a type 1 shuriken 26 above the cat and replaces the rotation
                	// with a jump. Without a throw, the assignment after this block sets cat_type
                	// back to ROTE on every frame.
                	if(this.cat_type == DrawRunning.CAT_TYPE_CAT_CHUGOU && newCat.drawTime >= 20){
                		this.play(6, 0);
                		this.addAnimationDraw(new AnimationDraw(125, this.cat_y-26, this.piChuaiZiJump[0], -1, 1)); 
                		 
                		this.addNewCatAnimationDraw(new NewCatDraw(125, newCat.y, this.ninjaCatJump, 10, true, DrawRunning.CAT_TYPE_CAT_JUMP, 26));
                		NewCatDrawIt.remove();
                		continue;
                	}
                	this.cat_type = DrawRunning.CAT_TYPE_CAT_ROTE;
                	
                	
                }else if(newCat.type == DrawRunning.CAT_TYPE_CAT_FALL){
                	// Fall: for drawTime 1 to 24 the sprite moves up 2 per frame but never above y
                	// 216. A fall from a running cat stays at 216, and one from below the line
                	// climbs back toward it. After that it drops 6 per frame. cat_y is not updated
                	// here.
                	newCat.drawTime++;
                	if(newCat.drawTime < 25){
                		newCat.y -= 2;
                		if(newCat.y<216){
                			newCat.y = 216;
                		}
                	}else{
                		newCat.y += 6;
                	}
                	
                }
                // A null frame drops the sprite. Otherwise the sprite is drawn centred on (x, y),
                // unlike houses and coins, which are drawn from their top-left corner.
                if (nextFrame == null) {
                	NewCatDrawIt.remove();
                } else {
                	canvas.drawBitmap(nextFrame, newCat.getX() - nextFrame.getWidth() / 2, newCat.getY() - nextFrame.getHeight() / 2, null);
                }
            }
        }
    }
    
    

    
    /**
     * 画房子
     * @param canvas
     */
    public void drawHouse(Canvas canvas){
    	synchronized (this) {
            if (!houseBuffers.isEmpty()) {
            	houseAnimationDraws.addAll(houseBuffers);
            	houseBuffers.clear();
            }
        }
        
    	if (!houseAnimationDraws.isEmpty()) {
    		
    		// Removals step the index back by one, so the element shifted into the freed slot is
    		// not skipped.
    		for(int houseListNum = 0;houseListNum < this.houseAnimationDraws.size();houseListNum++){
    			
    			HouseDraw house = houseAnimationDraws.get(houseListNum);  	
            	Bitmap nextFrame = house.nextFrame();
            	 
            	if (null == nextFrame) {   
            		this.houseAnimationDraws.remove(houseListNum);
                    --houseListNum;
            		continue;
                }
            	
            	// While canDoDraw is false (after a fall or during initCoin), houses stay in place
            	// but are still drawn.
            	if(canDoDraw){
            		house.x = house.x - this.offSpeed;
            	}
            	
            	// A house past x -140 is recycled: houseNum advances, the speed checks run, and a
            	// new house is queued 960 pixels further right. 960 is the width of the eight
            	// 120-pixel slots, so spacing is kept: a house removed at -140 returns at 820. The
            	// old house is not drawn on that frame.
            	if(house.x <= -140){//当关卡滚动到消失的时候，需要做的处理
                	this.houseNum ++;
                	//加速提示
                	this.isSuDuUp = true;
                    
                    // Every 25th house requests head type 8 through catBg_type 2. Every 90th
                    // house, unless the first check already cleared isSuDuUp, raises offSpeed by
                    // 1, plays sound 9 and adds the speed_up effect entering from x 550.
                    if(houseNum % 25 == 0 && this.isSuDuUp == true){
                    	this.catBg_type = 2;
                    	this.isSuDuUp = false;
                    }
                    
                    if(houseNum % 90 == 0 && this.isSuDuUp == true){
                    	this.isSuDuUp = false;
                    	
                    	//加速
                    	this.catBg_type = 3;  
                    	this.offSpeed += 1;
                    	this.play(9, 0);
                    	this.addAnimationDraw(new AnimationDraw(550, 130, this.speed_up, 20, true, 16));
                    }
                    
                	// houseNum counts every house that has scrolled off, and it also indexes the
                	// level data, which starts over once houseNum passes its end.
                	if(state_1[houseNum % state_1.length] == 1){//为1的情况下，是矮板
                		Log.e("hou1","hou1");
                		Log.d("house.x", "="+house.x);
                		this.addHouseAnimationDraw(new HouseDraw(house.x+960, 230, houseBitmaps, 50, true, 1));
                		this.houseAnimationDraws.remove(houseListNum);
                    	--houseListNum;
                	}else if(state_1[houseNum % state_1.length] == 2){//为2的时候，是高板
                		Log.e("hou2","hou2");
                		Log.d("house.x", "="+house.x);
                		this.addHouseAnimationDraw(new HouseDraw(house.x+960, 25, houseHightBitmaps, 50, true, 2));
                		this.houseAnimationDraws.remove(houseListNum);
                		--houseListNum;
                	}else if(state_1[houseNum % state_1.length] == 0){//为0的时候，不绘制
                		Log.e("no","no");
                		Log.d("house.x", "="+house.x);                		
                		// A type 0 placeholder scrolls and recycles like a house but is never
                		// drawn, so a gap keeps its slot in the 120-pixel rhythm.
                		this.addHouseAnimationDraw(new HouseDraw(house.x+960, 25, houseBitmaps, 50, true, 0));
                		this.houseAnimationDraws.remove(houseListNum);
                		--houseListNum;
                	}else{
                		// A level digit other than 0, 1 or 2 drops the house without a
                		// replacement, leaving one slot fewer in the cycle.
                		Log.e("wrong","wrong");
                		this.houseAnimationDraws.remove(houseListNum);
                    	--houseListNum;
                	}
            		
            	}else if(house.house_type == 0){;}else{
            		// Houses are drawn from their top-left corner at (x, y).
            		canvas.drawBitmap(nextFrame, house.getX(), house.getY(), null);
            	}
    		}
        }

    }
    
    /**
     * 画coin
     * @param canvas
     */
    public void drawCoin(Canvas canvas){
    	synchronized (this) {
            if (!coinsBuffers.isEmpty()) {
            	coinsAnimationDraws.addAll(coinsBuffers);
            	coinsBuffers.clear();
            }
        }
    	
    	if (!coinsAnimationDraws.isEmpty()) {
    		
    		for(int coinlistNum = 0;coinlistNum < this.coinsAnimationDraws.size();coinlistNum++){
    			
    			CoinsDraw coin = coinsAnimationDraws.get(coinlistNum);  	
            	Bitmap nextFrame = coin.nextFrame();
            	
            	if (null == nextFrame) {    
                    this.coinsAnimationDraws.remove(coinlistNum);
                    --coinlistNum;
                    continue;
                }
            	
            	// Coins stop along with the houses while canDoDraw is false.
            	if(canDoDraw){
            		coin.x = coin.x - this.offSpeed;
            	}
            	
            	//画自身的coin
            	if(coin.coins_type == 1 || coin.coins_type == 2 || coin.coins_type == 3 || coin.coins_type == 4){
            		// Types 1 to 4 are visible coins. Type 0 (an empty slot or a picked-up single
            		// coin) and types 5 and 6 (picked-up column coins) are not drawn.
            		canvas.drawBitmap(nextFrame, coin.x, coin.y, null);
            	}
            	
            	//检测碰撞
            	if(coin.x > 80 && coin.x < 130){
            		if(coin.y > cat_y-36 && coin.y < cat_y+26){
            			// Silver adds 15 and gold adds 20. Single coins also play a sound and
            			// become type 0. Column coins (types 3 and 4) add silently and become 5 or
            			// 6. Each coin scores once, because its type leaves the 1 to 4 range.
            			if(coin.coins_type == 1){
            				this.score = this.score + 15;
            				this.play(1, 0);
            				this.addAnimationDraw(new AnimationDraw(75, coin.y-10, this.star_s, 20, false, 5));           				
            				coin.coins_type = 0;
            			}else if(coin.coins_type == 2){
            				this.score = this.score + 20;
            				this.play(2, 0);
            				this.addAnimationDraw(new AnimationDraw(75, coin.y-10, this.star_g, 20, false, 5));
            				coin.coins_type = 0;
            			}else if(coin.coins_type == 3){
            				this.score = this.score + 15;
            				this.addAnimationDraw(new AnimationDraw(75, coin.y-10, this.star_s, 20, false, 5));
            				coin.coins_type = 5;
            			}else if(coin.coins_type == 4){
            				this.score = this.score + 20;
            				this.addAnimationDraw(new AnimationDraw(75, coin.y-10, this.star_g, 20, false, 5));
            				coin.coins_type = 6;
            			}
            		}
            	}
            	
            	
            	
            	// Only coins of types 0, 1 and 2 refill and are removed here. In a Z or M column
            	// the base coin is type 1 or 2 and the other three are types 3 to 6, so each
            	// column yields one refill, from its base.
            	if(coin.x <= -85){//当coin滚动到消失的时候，需要做的处理
            		if(coin.coins_type == 3 || coin.coins_type == 4 || coin.coins_type == 5 || coin.coins_type == 6){
            			
            		}else{
            			// Wraps back to the first code after the last one.
            			this.coinNum = (this.coinNum + 1) % coinState.length;
            			//按coinState生成下一个coin，并移除滚出屏幕的coin
            			if(coinState[this.coinNum].equals("1")){
                    		// The new coin is placed 750 pixels further right, which is 30 slots
                    		// of 25 and matches the 30 coins initCoin lays out: a coin leaving at
                    		// -86 returns at 664. Heights step by 18, from 205 (code 1 or a) up to
                    		// 115 (code 6 or f).
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 205, sliver_coin, 50, true, 1));
                    	}else if(coinState[this.coinNum].equals("2")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 187, sliver_coin, 50, true, 1));
                    	}else if(coinState[this.coinNum].equals("3")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 169, sliver_coin, 50, true, 1));
                    	}else if(coinState[this.coinNum].equals("4")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 151, sliver_coin, 50, true, 1));
                    	}else if(coinState[this.coinNum].equals("5")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 133, sliver_coin, 50, true, 1));
                    	}else if(coinState[this.coinNum].equals("6")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 115, sliver_coin, 50, true, 1));
                    	}else if(coinState[this.coinNum].equals("a")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 205, gold_coin, 50, true, 2));
                    	}else if(coinState[this.coinNum].equals("b")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 187, gold_coin, 50, true, 2));
                    	}else if(coinState[this.coinNum].equals("c")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 169, gold_coin, 50, true, 2));
                    	}else if(coinState[this.coinNum].equals("d")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 151, gold_coin, 50, true, 2));
                    	}else if(coinState[this.coinNum].equals("e")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 133, gold_coin, 50, true, 2));
                    	}else if(coinState[this.coinNum].equals("f")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 115, gold_coin, 50, true, 2));
                    	}else if(coinState[this.coinNum].equals("Z")){
                    		// Z builds a gold column at 187, 169, 151 and 133 in which only the
                    		// base is type 2. M builds the same column in silver.
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 187, gold_coin, 50, true, 2));
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 169, gold_coin, 50, true, 4));
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 151, gold_coin, 50, true, 4));
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 133, gold_coin, 50, true, 4));
                    	}else if(coinState[this.coinNum].equals("M")){
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 187, sliver_coin, 50, true, 1));
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 169, sliver_coin, 50, true, 3));
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 151, sliver_coin, 50, true, 3));
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 133, sliver_coin, 50, true, 3));
                    	}else{
                    		// Any other code becomes an invisible type 0 coin. It still scrolls
                    		// and refills, which keeps the 25-pixel rhythm.
                    		this.addCoinAnimationDraw(new CoinsDraw(coin.x + 750, 170, gold_coin, 50, true, 0));
                    	}
            			
            			this.coinsAnimationDraws.remove(coinlistNum);
                        --coinlistNum;
            		}
            		
            	}
    		}
        }
    }
    
    
    
    /**
     * Draws background-cat parts and type 5 stars, and runs the head state machine on catBg_type:
     * 1 gives head type 7, 2 gives type 8, 3 gives type 9 and 4 gives type 10. A higher request
     * replaces a lower head at once. Types 8 and 9 return to type 7 on their own; type 10 returns
     * only once catBg_type is 1 again.
     */
    public void drawBgCat(Canvas canvas){
    	// doDraw calls this before drawXiaoguo, so this merge takes the effects queued in the
    	// previous frame's later passes.
    	synchronized (this) {
            if (!buffers.isEmpty()) {
                animationDraws.addAll(buffers);
                buffers.clear();
            }
        }
        
        if (!animationDraws.isEmpty()) {
            Iterator<AnimationDraw> AnimationDrawIt = animationDraws.iterator();
            while (AnimationDrawIt.hasNext()) {        
                AnimationDraw animation = AnimationDrawIt.next();  	
                Bitmap nextFrame = animation.nextFrame();
                
                // This loop calls nextFrame on effect entries too, and drawXiaoguo calls it again
                // on the same entries later in the frame.
                if (null == nextFrame) {
                    AnimationDrawIt.remove();
                }else{
                	//如果是type=5,6,7,8,9,10的情况下，是背景cat
                	if(animation.type == 5 || animation.type == 6 || animation.type == 7
                			|| animation.type ==8 || animation.type ==9 || animation.type ==10){
                		canvas.drawBitmap(nextFrame, animation.getX(), animation.getY(), null);
                	}
                	
                	// Each head swap queues the new head and removes the current one in the same
                	// step.
                	if(animation.type == 7){
                		if(this.catBg_type == 2){
                        	this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head4, 150, true, 8));
                        	AnimationDrawIt.remove();
                    	}else if(this.catBg_type == 3){
                    		this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head3, 50, true, 9));
                    		AnimationDrawIt.remove();
                    	}else if(this.catBg_type == 4){
                    		this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head2, 10, true, 10));
                    		AnimationDrawIt.remove();
                    	}
                    }else if(animation.type == 8){
                    	if(this.catBg_type == 3){
                    		this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head3, 50, true, 9));
                    		AnimationDrawIt.remove();
                    	}else if(this.catBg_type == 4){
                    		this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head2, 10, true, 10));
                    		AnimationDrawIt.remove();
                    	}else{
                    		// Head type 8 returns to the normal head and resets catBg_type to 1
                    		// once its drawTime passes 41. Type 9, below, waits for 81.
                    		if(animation.drawTime > 41){
                        		catBg_type = 1;
                        		this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head1, 50, true, 7));
                        		AnimationDrawIt.remove();
                        	}
                    	}
                    }else if(animation.type == 9){
                    	if(this.catBg_type == 4){
                    		this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head2, 10, true, 10));
                    		AnimationDrawIt.remove();
                    	}else{
                    		if(animation.drawTime > 81){
                        		catBg_type = 1;
                        		this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head1, 50, true, 7));
                        		AnimationDrawIt.remove();
                        	}
                    	}
                    }else if(animation.type == 10){
                    	// drawBgCat itself never sets catBg_type from 4 to 1, so head type 10
                    	// stays until other code does.
                    	if(this.catBg_type == 1){
                    		catBg_type = 1;
                    		this.addAnimationDraw(new AnimationDraw(194, 98, this.background_cat_head1, 50, true, 7));
                    		AnimationDrawIt.remove();
                    	}
                    }
                     
                }
            }
        }
    }
    
    public void drawXiaoguo(Canvas canvas){
    	// A second merge picks up effects queued earlier in this frame, such as the speed_up
    	// banner from drawHouse, a shuriken from drawCatNew and stars from drawCoin. The stars
    	// (type 5) are only drawn by drawBgCat, from the next frame on.
    	synchronized (this) {
            if (!buffers.isEmpty()) {
                animationDraws.addAll(buffers);
                buffers.clear();
            }
        }
        
        if (!animationDraws.isEmpty()) {
            Iterator<AnimationDraw> AnimationDrawIt = animationDraws.iterator();
            while (AnimationDrawIt.hasNext()) {        
                AnimationDraw animation = AnimationDrawIt.next();  	
                Bitmap nextFrame = animation.nextFrame();
                
                if (null == nextFrame) {
                    AnimationDrawIt.remove();
                }else{
                	//如果是type=1,2,3,4,16的情况下，是效果
                	if(animation.type == 1){
                		// The shuriken (type 1) goes up-right 12 per step for 16 frames and back
                		// for 10, then it is removed.
                		if(animation.drawTime < 16){
                			animation.drawTime++;
                			animation.x += 12;
                			animation.y -= 12;
                		}else if(animation.drawTime >= 16&&animation.drawTime<26){
                			animation.drawTime++;
                        	animation.x-=12;
                			animation.y+=12;
                        }else{
                        	AnimationDrawIt.remove();
                        	continue;
                        }
                		
                		//检查动画是否可以和限高板碰撞
               			for(int i=0;i<houseAnimationDraws.size();i++){
            				HouseDraw newhousepanduan = this.houseAnimationDraws.get(i);
            				if(animation.x > (newhousepanduan.x + 20)
            						&& animation.x < (newhousepanduan.x + 120)
            						&& animation.y > 30
            						&& animation.y < 80
            						&& newhousepanduan.house_type == 2){
            					
            					// On a hit, a stuck shuriken (type 2) and an explosion (type 3)
            					// are left at the hit point, both scrolling with the houses. Sound
            					// 8 plays and the cat is set to glide.
            					this.addAnimationDraw(new AnimationDraw(animation.x, animation.y, this.piChuaiZiJump[0], -1, 2)); 
            					//撞击到限高板的音效
            					this.play(8, 0);
            					
            					
            					this.addAnimationDraw(new AnimationDraw(animation.x-5, animation.y-16, this.explote, 100, false, 3));
            					
            					this.cat_type = DrawRunning.CAT_TYPE_CAT_HUAXING;
            					AnimationDrawIt.remove();
            				}
            			}
                		
                	}else if(animation.type == 2){
                		// Types 2, 3 and 16 scroll by offSpeed regardless of canDoDraw.
                		animation.x = animation.x - this.offSpeed;
                	}else if(animation.type == 3){
                		animation.x = animation.x - this.offSpeed;
                	}else if(animation.type == 16){
                		animation.x = animation.x - this.offSpeed;
                	}
                	
                	
                	//绘制效果
                	if(animation.type == 1 || animation.type == 2 || animation.type == 3 || animation.type == 4|| animation.type == 16){
                		// Only these types are drawn here. Type 5 stars are drawn by drawBgCat.
                		canvas.drawBitmap(nextFrame, animation.getX(), animation.getY(), null);
                	}
                }
            }
        }
    }

    
    /**
     * add bg cat
     * @param animation
     */
    public void addAnimationDraw(AnimationDraw animation) {
        // All four add methods append to a buffer under the lock on this. They can therefore be
        // called from another thread or from inside a draw pass, and the entry takes part from the
        // next merge on.
        synchronized (this) {
            buffers.add(animation);
        }
    }
    
    /**
     * add 主角猫
     * @param newCat
     */
    public void addNewCatAnimationDraw(NewCatDraw newCat) {
        synchronized (this) {
            catNewBuffers.add(newCat);
        }
    }
    
    
    /**
     * add 房子
     * @param house
     */
    public void addHouseAnimationDraw(HouseDraw house) {
        synchronized (this) {
            houseBuffers.add(house);
        }
    }
    
    /**
     * add coins
     * @param coin
     */
    public void addCoinAnimationDraw(CoinsDraw coin) {
        synchronized (this) {
            coinsBuffers.add(coin);
        }
    }
    
    /**
     * Only clears the flag. The thread leaves run after its current frame, and nothing here waits
     * for it.
     */
    public void stopDrawing(){
    	this.running=false;
    }
    
    /**
     * Sends at most one Handler message per call, with a fixed Bundle for each of modes 1 to 5.
     * drawCatNew sends mode 3 when the cat falls, doDraw sends mode 5 for a pending pause, and any
     * other mode sends nothing.
     */
    public void setState(int mode, CharSequence message) {  
        // 同步块，防止并发问题
        synchronized (surfaceHolder) {
            
            if (message != null)
            {
                message = message + "\n" + "";
            }
            // 根据mode模式，通过Handler发送message通知activity，通过setData传值
            if (mode == 1) {  
                // obtainMessage takes a pooled Message targeted at the Handler, and sendMessage
                // queues it for the Handler's own thread rather than handling it here.
                Message msg = mHandler.obtainMessage();  
                Bundle b = new Bundle();  
                msg.setData(b);  
                mHandler.sendMessage(msg);
                
            }
            else if (mode == 2) {  
                Message msg = mHandler.obtainMessage();  
                Bundle b = new Bundle(); 
                b.putInt("dialog", 4);
                msg.setData(b);  
                mHandler.sendMessage(msg);  
            }
            // 结束
            else if (mode == 3){  
                // The fall message carries type 3 together with fixed dialog, next, playagain and
                // hasCtach values.
                Message msg = mHandler.obtainMessage();  
                Bundle b = new Bundle();
                b.putString("hasCtach", "win");
                b.putInt("type", 3);
                b.putInt("dialog", 0);
                b.putInt("next", 4);
                b.putInt("playagain", 0);
                msg.setData(b);  
                mHandler.sendMessage(msg);
            }
            else if (mode == 4){  
                Message msg = mHandler.obtainMessage();  
                Bundle b = new Bundle();
                b.putInt("type", 4);
                b.putInt("dialog", 0);
                b.putInt("next", 0);
                b.putInt("playagain", 0);
                msg.setData(b);  
                mHandler.sendMessage(msg);
            }else if(mode == 5){
                Log.d("sendMessage", "5");
                Message msg = mHandler.obtainMessage();  
                Bundle b = new Bundle();
                b.putInt("type", 5);
                b.putInt("dialog", 0);
                b.putInt("next", 0);
                b.putInt("playagain", 0);
                msg.setData(b);  
                mHandler.sendMessage(msg);
            }
        }  
    }
    
    /**
     * 游戏初始化
     */
    public void initCoin(){
    	// Rebuilds coins and houses from resources, with scrolling paused while the lists are
    	// refilled. houseNum, coinNum, score and offSpeed are left unchanged, so the constructor
    	// sets coinNum and houseNum around its call.
    	this.canDoDraw = false;
    	
    	//获得关卡数据
        arr = this.gameContext.getResources().getStringArray(R.array.mission);
                
        //获得coins的string内容
        int coinNowWeizhi = 0;
        coin_arr = this.gameContext.getResources().getStringArray(R.array.coinString);
        // The size assumes every row has the length of the first. A longer row overflows the
        // array, and a shorter one leaves null slots that throw when compared.
        this.coinState = new String[coin_arr.length * coin_arr[0].length()];
        synchronized (coinState) {
        	for(int i = 0;i< coin_arr.length; i++){
            	for(int j = 0;j<coin_arr[i].length();j++){
            		coinState[coinNowWeizhi] = coin_arr[i].substring(j,j+1);
            		coinNowWeizhi ++;
            	}
            }
		}

        
        synchronized (coinsAnimationDraws) {
        	//清空所有coin
    		coinsAnimationDraws.clear(); 
    		// Needs at least 30 coin codes.
    		for(int coinNum = 0;coinNum < 30;coinNum++){
            	if(coinState[coinNum].equals("1")){
            		// The initial coins sit 25 apart starting at -60, so coin 29 lands at 665.
            		// Because coinNum is 0 here, the refill in drawCoin must begin at index 30, after
            		// the constructor sets coinNum to 29.
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 205, sliver_coin, 50, true, 1));
            	}else if(coinState[coinNum].equals("2")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 187, sliver_coin, 50, true, 1));
            	}else if(coinState[coinNum].equals("3")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 169, sliver_coin, 50, true, 1));
            	}else if(coinState[coinNum].equals("4")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 151, sliver_coin, 50, true, 1));
            	}else if(coinState[coinNum].equals("5")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 133, sliver_coin, 50, true, 1));
            	}else if(coinState[coinNum].equals("6")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 115, sliver_coin, 50, true, 1));
            	}else if(coinState[coinNum].equals("a")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 205, gold_coin, 50, true, 2));
            	}else if(coinState[coinNum].equals("b")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 187, gold_coin, 50, true, 2));
            	}else if(coinState[coinNum].equals("c")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 169, gold_coin, 50, true, 2));
            	}else if(coinState[coinNum].equals("d")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 151, gold_coin, 50, true, 2));
            	}else if(coinState[coinNum].equals("e")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 133, gold_coin, 50, true, 2));
            	}else if(coinState[coinNum].equals("f")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 115, gold_coin, 50, true, 2));
            	}else if(coinState[coinNum].equals("Z")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 187, gold_coin, 50, true, 2));
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 169, gold_coin, 50, true, 4));
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 151, gold_coin, 50, true, 4));
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 133, gold_coin, 50, true, 4));
            	}else if(coinState[coinNum].equals("M")){
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 187, sliver_coin, 50, true, 1));
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 169, sliver_coin, 50, true, 3));
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 151, sliver_coin, 50, true, 3));
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 133, sliver_coin, 50, true, 3));
            	}else{
            		this.addCoinAnimationDraw(new CoinsDraw(coinNum * 25 - 60, 170, sliver_coin, 50, true, 0));
            	}
            	
            }
		}
        
        //解析关卡数据
        int stateWeizhi = 0;
        // Follows the same row-length rule as coinState. Every character must be a digit, since
        // parseInt throws on anything else, and at least 8 are needed for the first houses.
        state_1 = new int[arr.length * arr[0].length()];
        for(int i = 0;i< arr.length; i++){
        	for(int j = 0;j<arr[i].length();j++){
        		state_1[stateWeizhi] = Integer.parseInt(arr[i].substring(j, j+1));
        		stateWeizhi ++;
        	}
        }
        
        synchronized (houseAnimationDraws) {
        	//清空所有house
        	houseAnimationDraws.clear(); 
        	
        	//初始化8个房子
        	for(int i = 0;i < 8;i++){
        		// Places eight houses 120 apart, from x -40 to 800, taken from level entries 0 to
        		// 7.
        		if(state_1[i] == 1){//为1的情况下，是矮板
            		this.addHouseAnimationDraw(new HouseDraw(-40 + i * 120, 230, houseBitmaps, 50, true, 1));
            	}else if(state_1[i] == 2){//为2的时候，是高板
            		this.addHouseAnimationDraw(new HouseDraw(-40 + i * 120, 25, houseHightBitmaps, 50, true, 2));
            	}else{
            		//其余情况为不绘制的空位
            		this.addHouseAnimationDraw(new HouseDraw(-40 + i * 120, 25, houseBitmaps, 50, true, 0));
            	}
        	}
		}
       
        
        // Plays sound 10, so soundPoolMap must already be filled.
        play(10, 0);
        // Setting this also restarts scrolling after a fall when initCoin is called again.
        this.canDoDraw = true;
    }
    
    /**
     * Writes scalar game state into the given Bundle under the frame lock and returns that same
     * Bundle, or null when given null. The house, coin, cat and effect lists, the level data,
     * high_score and canDoDraw are not written.
     */
    public Bundle saveState(Bundle map) {  
        // 同步方法
        synchronized (surfaceHolder) {  
            if (map != null) {  
            	 map.putInt("houseNum", this.houseNum);
            	 map.putInt("score", this.score);
            	 map.putInt("drawBgTime", this.drawBgTime);
            	 map.putInt("offSpeed", this.offSpeed);
            	 map.putInt("cat_under_foot", this.cat_under_foot);
            	 map.putInt("ninjaCatJumpTime", this.ninjaCatJumpTime);
            	 
            	 map.putFloat("cat_y", this.cat_y);
            	 map.putFloat("cat_x", this.cat_x);
            	 map.putFloat("nowCoinOffset", this.nowCoinOffset);   
            	 map.putFloat("nowHouseOffset", this.nowHouseOffset);
            	 
            	 map.putInt("catBg_type", this.catBg_type);
            	 map.putInt("coinNum", this.coinNum); 
            	 map.putInt("cat_type", this.cat_type); 
            }     
        }
        return map;
    }  
}
