/*
 * Hosts the game surface and links touches and buttons on the UI thread to the DrawRunning loop on
 * its draw thread. The one DrawRunning is built in the constructor and lives as long as the view.
 * Each start runs a new Thread over it with running set, and clearing running followed by a join
 * ends it. Taps change cat_type, which the loop reads, and the loop reports back through handler
 * messages that show the game-over panel or pause the game. setMyDialog must be called before the
 * first touch, and before the surface is created when no saved state is set, because both paths
 * read introGame.
 */
package com.GartaBex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * 游戏界面的view：运行DrawRunning，把点击交给猫，处理它发来的消息
 */
public class SurfaceAnimationView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Built once in the constructor and reused across every restart and replay, so its fields
     * carry the game state from one draw thread to the next.
     */
    private final DrawRunning drawRunning;
    /**
     * Replaced by every startDrawing call; it stays null until the run first starts, which
     * surfaceDestroyed checks.
     */
    Thread drawThread;
    /**
     * State passed in through setSaved; when it is non-null, surfaceCreated copies it into
     * drawRunning and resumes the game paused.
     */
    private Bundle saved;

    private RelativeLayout doneGame;
    private ImageButton resumeButton;
    private RelativeLayout introGame;

    // DrawRunning.setState的消息：type 3 游戏结束，type 5 暂停
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The kind of message arrives as the int "type" in the data bundle; any type other
            // than 3 or 5 is ignored.
            int type = msg.getData().getInt("type");
            if (type == 3) {
                doneGame.setVisibility(View.VISIBLE);
            } else if (type == 5) {
                // Only the flag is cleared here and the thread is not joined; resume later starts
                // a new thread over the same runner.
                drawRunning.running = false;
                drawRunning.StopBgSound();
                resumeButton.setVisibility(View.VISIBLE);
            }
        }
    };

    //再玩一次：像DrawRunning的构造函数一样重置，最高分保留
    private View.OnClickListener playAgain = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doneGame.setVisibility(View.INVISIBLE);
            // Synchronizing on the holder, which DrawRunning was also given, makes the reset of
            // several fields one step against any code that locks the same holder.
            synchronized (getHolder()) {
                drawRunning.score = 0;
                drawRunning.offSpeed = 4;
                drawRunning.catBg_type = 1;
                drawRunning.cat_type = DrawRunning.CAT_TYPE_CAT_RUN;
                drawRunning.catNewAnimationDraws.clear();
                drawRunning.catNewBuffers.clear();
                drawRunning.houseBuffers.clear();
                drawRunning.coinsBuffers.clear();
                // coinNum is set to 0 before initCoin and to 29 after it, so initCoin runs with a
                // zero count and the run carries on from 29. houseNum restarts at 7.
                drawRunning.coinNum = 0;
                drawRunning.initCoin();
                drawRunning.coinNum = 29;
                drawRunning.houseNum = 7;
            }
            // The cat lists were just cleared, so a running cat is queued again to take the place
            // of the old one.
            addRunningCat();
            drawRunning.PlayBgSound();
        }
    };

    //暂停：下一帧doDraw发送type 5
    private View.OnClickListener pause = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawRunning.pauseButtonState = true;
        }
    };

    private View.OnClickListener resume = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh draw thread is started because the pause handler cleared running on the old
            // one.
            resumeButton.setVisibility(View.INVISIBLE);
            drawRunning.PlayBgSound();
            startDrawing();
        }
    };

    public SurfaceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // Built here and not per surface, so the game state survives surfaceDestroyed and a later
        // surfaceCreated can resume it.
        drawRunning = new DrawRunning(getHolder(), handler, context);
    }

    public DrawRunning getThread() {
        return drawRunning;
    }

    public void setSaved(Bundle saved) {
        this.saved = saved;
    }

    /**
     * Takes the overlay widgets from the hosting layout and wires the three buttons; only the
     * intro is left visible.
     */
    public void setMyDialog(RelativeLayout doneGame, ImageButton playAgainButton, ImageButton resumeButton,
                            RelativeLayout introGame, ImageButton pauseButton) {
        this.doneGame = doneGame;
        this.resumeButton = resumeButton;
        this.introGame = introGame;
        doneGame.setVisibility(View.INVISIBLE);
        resumeButton.setVisibility(View.INVISIBLE);
        introGame.setVisibility(View.VISIBLE);
        playAgainButton.setOnClickListener(playAgain);
        resumeButton.setOnClickListener(resume);
        pauseButton.setOnClickListener(pause);
    }

    private void addRunningCat() {
        // Every path that queues a running cat goes through here: the first tap, play again and
        // restoring. All of them therefore start the cat from the same place.
        drawRunning.addNewCatAnimationDraw(new NewCatDraw(125, 216, drawRunning.ninjaCat, 50, true,
                DrawRunning.CAT_TYPE_CAT_RUN));
    }

    private void startDrawing() {
        // running is set before the thread starts, because clearing it is how every other path in
        // this class ends the loop.
        drawRunning.running = true;
        drawThread = new Thread(drawRunning);
        drawThread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press acts; every other action is still consumed, so the view keeps receiving
        // the rest of the gesture.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (introGame.getVisibility() == View.VISIBLE) {
            //点击说明开始游戏
            introGame.setVisibility(View.INVISIBLE);
            addRunningCat();
            drawRunning.PlayBgSound();
            startDrawing();
        } else if (drawRunning.cat_type == DrawRunning.CAT_TYPE_CAT_RUN) {
            drawRunning.cat_type = DrawRunning.CAT_TYPE_CAT_JUMP;
        } else if (drawRunning.cat_type == DrawRunning.CAT_TYPE_CAT_JUMP) {
            //空中出钩，和DrawRunning在旋转中出钩一样
            drawRunning.cat_type = DrawRunning.CAT_TYPE_CAT_CHUGOU;
            drawRunning.play(6, 0);
            drawRunning.addAnimationDraw(new AnimationDraw(125, drawRunning.cat_y - 26, drawRunning.piChuaiZiJump[0], -1, 1));
        } else if (drawRunning.cat_type == DrawRunning.CAT_TYPE_CAT_ROTE) {
            // DrawRunning throws after 20 spin frames
            drawRunning.cat_type = DrawRunning.CAT_TYPE_CAT_CHUGOU;
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //游戏已经开始或有保存的状态时，回来后暂停
        if (saved != null || introGame.getVisibility() != View.VISIBLE) {
            // Each value is read back under the key it was saved with; a key missing from the
            // bundle gives 0.
            if (saved != null) {
                drawRunning.houseNum = saved.getInt("houseNum");
                drawRunning.score = saved.getInt("score");
                drawRunning.drawBgTime = saved.getInt("drawBgTime");
                drawRunning.offSpeed = saved.getInt("offSpeed");
                drawRunning.cat_under_foot = saved.getInt("cat_under_foot");
                drawRunning.ninjaCatJumpTime = saved.getInt("ninjaCatJumpTime");
                drawRunning.cat_y = saved.getFloat("cat_y");
                drawRunning.cat_x = saved.getFloat("cat_x");
                drawRunning.nowCoinOffset = saved.getFloat("nowCoinOffset");
                drawRunning.nowHouseOffset = saved.getFloat("nowHouseOffset");
                drawRunning.catBg_type = saved.getInt("catBg_type");
                drawRunning.coinNum = saved.getInt("coinNum");
                drawRunning.cat_type = saved.getInt("cat_type");
            }
            // A cat is queued only when neither list holds one, so restoring over a game still in
            // memory does not add a second cat.
            if (drawRunning.catNewAnimationDraws.isEmpty() && drawRunning.catNewBuffers.isEmpty()) {
                addRunningCat();
            }
            introGame.setVisibility(View.INVISIBLE);
            // The first frame of the new thread sends the pause message, so the player comes back
            // to the resume button and not to a moving game.
            drawRunning.pauseButtonState = true;
            startDrawing();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        drawRunning.running = false;
        // drawThread is null if the game never started, for example while the intro is still
        // shown, so then there is nothing to join.
        if (drawThread != null) {
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The music stops only after the loop has ended and its thread has been joined.
        drawRunning.StopBgSound();
    }
}
