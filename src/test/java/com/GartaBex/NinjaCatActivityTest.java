/*
 * Plays the game screen under Robolectric. Each test reaches NinjaCatActivity through the title's
 * play button, attaches HostSurface, and then steps DrawRunning on the test thread. The holder's
 * stop clears running on the n-th lockCanvas, so frames(n) draws n frames before run returns, and
 * idling the main looper then delivers any message those frames sent. Taps go through the window's
 * decor view, and settle joins any draw thread the view started before idling. The tests cover
 * coins, jumps, hooks, glides and spins, falling into gaps, pause and resume, recreation, ads,
 * level data, boards and coins starting over, and speed-up.
 */
package com.GartaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.google.ads.AdView;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class)
public class NinjaCatActivityTest {
    /**
     * Pixel colour the test looks for to see whether the hook is on screen.
     */
    private static final int HOOK = 0xFF202020;

    private ActivityController<NinjaCatActivity> controller;
    private NinjaCatActivity activity;
    private SurfaceAnimationView view;
    private DrawRunning game;
    private HostSurface.Holder holder;

    @Before
    public void launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        EntryActivity title = Robolectric.buildActivity(EntryActivity.class).setup().get();
        title.findViewById(R.id.entry_game).performClick();
        // The game activity gets exactly the intent that the title screen built.
        show(Robolectric.buildActivity(NinjaCatActivity.class, shadowOf(title).getNextStartedActivity()).setup());
    }

    private void show(ActivityController<NinjaCatActivity> started) {
        controller = started;
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.findViewById(R.id.ninjaCatFlySkyView);
        game = view.getThread();
        holder = HostSurface.of(view);
        // Running out of frames only clears running, so the loop ends by itself and a thread the
        // game started stops after its frames.
        holder.stop = () -> game.running = false;
        // Creating the surface lets the view restore or resume; with no saved state and the intro
        // still up, it starts nothing.
        holder.create();
        settle();
    }

    /** Lets a draw thread the game started end (the host gives it one frame), then the handler run. */
    private void settle() {
        try {
            // drawThread stays null until the first tap or a restore starts one.
            if (view.drawThread != null) {
                view.drawThread.join(10000);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap() {
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 240, 200, 0));
        // Each tap therefore also advances the game by that thread's single frame; the coin test
        // counts on this, expecting 15 points right after the first tap.
        settle();
    }

    private void frames(int n) {
        holder.framesLeft = n;
        game.running = true;
        // run is called directly on the test thread, so the frames happen in step with the test
        // and need no join.
        game.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void frameUntil(String what, int most, BooleanSupplier done) {
        // The condition is checked before each frame, so one that is already true costs no frames.
        // With most = 20, up to 20 frames are drawn, and the 21st check fails the test.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == most) {
                fail(what + " not within " + most + " frames");
            }
            frames(1);
        }
    }

    private boolean houseOfTypeWithin(int type, float from, float to) {
        for (HouseDraw house : game.houseAnimationDraws) {
            // A board matches when it has the given type and its x lies in the range (from, to],
            // open at from and closed at to.
            if (house.house_type == type && house.x > from && house.x <= to) {
                return true;
            }
        }
        return false;
    }

    /** The cat being drawn, or the one queued to replace it. */
    private int catDrawType() {
        // Precondition: at least one of the two lists holds a cat, since index 0 is read.
        List<NewCatDraw> cats = game.catNewAnimationDraws.isEmpty() ? game.catNewBuffers : game.catNewAnimationDraws;
        return cats.get(0).type;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The type of the board furthest to the right, the one laid out last. */
    private int newestHouseType() {
        // Assumes at least one board exists; when two boards share the largest x, the earlier one
        // in list order is kept.
        HouseDraw newest = game.houseAnimationDraws.get(0);
        for (HouseDraw house : game.houseAnimationDraws) {
            if (house.x > newest.x) {
                newest = house;
            }
        }
        return newest.house_type;
    }

    @Test
    public void tapOnTheIntroBeginsTheRun() {
        assertTrue(shown(R.id.intro_game));
        MediaPlayer first = game.BigSound;
        tap();
        // Starting the run replaces the music player and leaves the first one released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        assertFalse(shown(R.id.intro_game));
        assertTrue(game.BigSound.isPlaying());
        assertEquals(DrawRunning.CAT_TYPE_CAT_RUN, catDrawType());
        // The single frame drawn by the tap's thread leaves the first board at x -44.
        assertEquals(-44f, game.houseAnimationDraws.get(0).x, 0f);
    }

    @Test
    public void coinsScoreSilver15AndGold20() {
        tap();
        // That single frame already picks up a silver coin, worth 15.
        assertEquals(15, game.score);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.snd_silvercoin));
        frameUntil("gold coin", 20, () -> game.score != 15);
        // 15 plus a gold coin's 20 gives 35.
        assertEquals(35, game.score);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.snd_goldcoin));
    }

    @Test
    public void tapsJumpAGapAndHookAHighBoardToGlideAndSpin() {
        tap();
        // A board of type 0 just ahead, with its edge in (100, 120], is the gap to jump.
        frameUntil("a gap ahead", 400, () -> houseOfTypeWithin(0, 100, 120));
        tap();
        assertEquals(DrawRunning.CAT_TYPE_CAT_JUMP, game.cat_type);
        frameUntil("landing after the gap", 60, () -> game.cat_type == DrawRunning.CAT_TYPE_CAT_RUN);

        // Type 2 is the high board that the hook has to catch.
        frameUntil("a high board ahead", 300, () -> houseOfTypeWithin(2, 100, 140));
        tap();
        // Fifteen frames into the jump, the next tap throws the hook in mid-air.
        frames(15);
        tap();
        assertEquals(DrawRunning.CAT_TYPE_CAT_CHUGOU, game.cat_type);
        frameUntil("the hook catching", 20, () -> catDrawType() == DrawRunning.CAT_TYPE_CAT_HUAXING);
        frameUntil("the spin", 30, () -> catDrawType() == DrawRunning.CAT_TYPE_CAT_ROTE);

        tap();
        frames(1);
        // The tap set CHUGOU in onTouchEvent, but inside the first 20 spin frames the game puts
        // the cat back to spinning.
        assertEquals("a throw is taken from the 20th spin frame on", DrawRunning.CAT_TYPE_CAT_ROTE, game.cat_type);
        // These frames, together with those drawn by the taps, go past the 20th spin frame, so the
        // next throw is kept and the cat leaves the spin in a jump.
        frames(18);
        tap();
        frames(1);
        assertEquals(DrawRunning.CAT_TYPE_CAT_JUMP, catDrawType());
        frameUntil("landing after the high board", 80, () -> game.cat_type == DrawRunning.CAT_TYPE_CAT_RUN);
        assertFalse(shown(R.id.done_game));
    }

    @Test
    public void runningIntoAGapEndsTheRunAndPlayAgainStartsOverKeepingTheBest() {
        tap();
        // With no tap after the start, the cat runs straight into a gap.
        frameUntil("the game over panel", 400, () -> shown(R.id.done_game));
        assertEquals(DrawRunning.CAT_TYPE_CAT_FALL, catDrawType());
        assertFalse(game.BigSound.isPlaying());
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.snd_gameover));
        // The score at the fall is kept to check against high_score after play again resets score
        // to 0.
        int best = game.score;

        activity.findViewById(R.id.playAgagin_Button).performClick();
        assertFalse(shown(R.id.done_game));
        assertEquals(0, game.score);
        assertEquals(4, game.offSpeed);
        assertEquals(7, game.houseNum);
        assertEquals(29, game.coinNum);
        frames(1);
        assertEquals(DrawRunning.CAT_TYPE_CAT_RUN, catDrawType());
        assertEquals(-44f, game.houseAnimationDraws.get(0).x, 0f);
        assertTrue(game.BigSound.isPlaying());
        assertEquals(best, game.high_score);
    }

    @Test
    public void pauseShowsResumeAndResumeCarriesOn() {
        tap();
        activity.findViewById(R.id.pasue_Button).performClick();
        // The pause is only acted on in the next frame, and the idle inside frames delivers the
        // message that frame sends.
        frames(1);
        assertTrue(shown(R.id.resume_Button));
        assertFalse(game.BigSound.isPlaying());
        float x = game.houseAnimationDraws.get(0).x;

        activity.findViewById(R.id.resume_Button).performClick();
        settle();
        assertFalse(shown(R.id.resume_Button));
        assertTrue(game.BigSound.isPlaying());
        // Resume's thread draws one frame, which moves the boards by offSpeed 4, giving x - 4.
        assertEquals(x - 4, game.houseAnimationDraws.get(0).x, 0f);
    }

    @Test
    public void leavingAndComingBackBringsTheRunBackPaused() {
        tap();
        frames(130);
        int score = game.score;
        int houseNum = game.houseNum;
        MediaPlayer music = game.BigSound;
        // Pausing and stopping lets the activity save its state; destroy then runs
        // surfaceDestroyed on the view.
        controller.pause().stop();
        holder.destroy();

        // recreate builds a new activity and view; show creates the surface, which restores the
        // saved values and starts the game paused.
        show(controller.recreate());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        // the one frame drawn before the pause takes the first silver coin of the coins laid anew
        assertEquals(score + 15, game.score);
        assertEquals(houseNum, game.houseNum);
        assertFalse(shown(R.id.intro_game));
        assertTrue(shown(R.id.resume_Button));
        assertEquals(DrawRunning.CAT_TYPE_CAT_RUN, catDrawType());
    }

    @Test
    public void adViewHidesWithoutAnAdAndShowsWhenOneComes() {
        AdView ad = activity.findViewById(R.id.admobad);
        // AdView calls onFailedToReceiveAd as soon as a listener is set, so the view is already
        // hidden here.
        assertEquals(View.INVISIBLE, ad.getVisibility());
        activity.onReceiveAd(ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void boardsComeFromTheLevelData() {
        // The level is one string of digits with one board type per character, indexed by board
        // number.
        String level = String.join("", activity.getResources().getStringArray(R.array.mission));
        tap();
        for (int board = 8; board <= 18; board++) {
            int next = board;
            // Once houseNum reaches a board number, one more frame lays that board out as the
            // rightmost one.
            frameUntil("board " + board, 30, () -> game.houseNum == next);
            frames(1);
            assertEquals("board " + board, level.charAt(board) - '0', newestHouseType());
        }
    }

    @Test
    public void theBoardsAndTheCoinsStartOverAtTheEndOfTheirData() {
        String level = String.join("", activity.getResources().getStringArray(R.array.mission));
        int coins = String.join("", activity.getResources().getStringArray(R.array.coinString)).length();
        tap();
        // Setting houseNum and coinNum to one before the end of their data forces both to start
        // over within a few frames.
        game.houseNum = level.length() - 1;
        game.coinNum = coins - 1;
        frameUntil("the coins starting over", 20, () -> game.coinNum == 0);
        frameUntil("the end of the level", 40, () -> game.houseNum == level.length());
        frames(1);
        // After the level's last board, the next board comes from the level's first digit.
        assertEquals(level.charAt(0) - '0', newestHouseType());
    }

    @Test
    public void aJumpThatComesDownOverAGapEndsTheRun() {
        tap();
        // A gap further off, in (220, 240], means a jump started now comes down over it.
        frameUntil("a gap ahead", 400, () -> houseOfTypeWithin(0, 220, 240));
        tap();
        frameUntil("the game over panel", 80, () -> shown(R.id.done_game));
        assertEquals(DrawRunning.CAT_TYPE_CAT_FALL, game.cat_type);
        assertEquals(DrawRunning.CAT_TYPE_CAT_FALL, catDrawType());
    }

    @Test
    public void aHookThatMissesIsGoneAfterItsWayBack() {
        tap();
        tap();
        // Jump, wait 10 frames, then throw the hook with nothing to catch.
        frames(10);
        tap();
        frames(26);
        // After 26 more frames the missed hook is still drawn, and it is gone one frame later.
        assertTrue(holder.shows(HOOK));
        frames(1);
        assertFalse(holder.shows(HOOK));
    }

    @Test
    public void theHeadChangesEvery25BoardsAndTheSpeedRisesEvery90() {
        tap();
        // Starting at 24 brings board 25 within a few frames; there catBg_type goes from 1 to 2
        // while the speed stays at 4.
        game.houseNum = 24;
        frameUntil("board 25", 40, () -> game.houseNum == 25);
        assertEquals(2, game.catBg_type);
        assertEquals(4, game.offSpeed);

        game.houseNum = 89;
        // By board 90, offSpeed has risen from 4 to 5 with the speed-up sound, and catBg_type has
        // moved on to 3.
        frameUntil("board 90", 40, () -> game.houseNum == 90);
        assertEquals(3, game.catBg_type);
        assertEquals(5, game.offSpeed);
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.snd_speedup));
    }
}
