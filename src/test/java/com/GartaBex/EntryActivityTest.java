/*
 * Drives EntryActivity under Robolectric, with HostSurface giving the title view a bitmap to draw
 * on. One test runs the title animation for a fixed number of frames and records the order of the
 * cat's poses, told apart by marker colours. The other tests check the title music across pause,
 * resume and destroy, that the play button stops the music, plays a sound and opens
 * NinjaCatActivity, that the two extra buttons open store pages, and the play button's padding on
 * a wider screen.
 */
package com.GartaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class)
public class EntryActivityTest {
    /**
     * Pixel colours the test looks for to tell the run, jump and spin poses apart in a frame.
     */
    private static final int RUN = 0xFFF08020, JUMP = 0xFFF8D830, SPIN = 0xFFD83030;

    @Before
    public void registerMedia() {
        // Gives every media source a duration, so Robolectric's MediaPlayer can be prepared and
        // played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private EntryActivity launch() {
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    @Test
    public void titlePlaysMusicAndTheCatRunsJumpsSpinsAndRunsAgain() throws Exception {
        EntryActivity activity = launch();
        assertTrue(activity.BigSound.isPlaying());

        EntrySurfaceAnimationView view = activity.findViewById(R.id.entryNinjaCatFlySkyView);
        HostSurface.Holder holder = HostSurface.of(view);
        List<Integer> poses = new ArrayList<>();
        // The holder calls stop when its frames run out; this ends the loop, so the join below
        // returns.
        holder.stop = () -> view.entryDrawRunning.stopDrawing();
        holder.onFrame = frame -> {
            int pose = holder.shows(RUN) ? RUN : holder.shows(JUMP) ? JUMP : holder.shows(SPIN) ? SPIN : 0;
            // Only changes of pose are recorded, so 120 frames collapse into the order in which
            // the poses appear.
            if (pose != 0 && (poses.isEmpty() || poses.get(poses.size() - 1) != pose)) {
                poses.add(pose);
            }
        };
        holder.framesLeft = 120;
        holder.create();
        view.drawThread.join(10000);

        // Run, jump, spin and run again form one full cycle, which must fit within the 120 frames.
        assertEquals(List.of(RUN, JUMP, SPIN, RUN), poses);
    }

    @Test
    public void titleMusicComesBackAfterAPauseAndIsReleasedWhenTheScreenCloses() {
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).setup();
        EntryActivity activity = controller.get();
        MediaPlayer first = activity.BigSound;
        controller.pause();
        // Pausing stops the first player, and resuming creates a new one while the old one is left
        // released, in the END state.
        assertFalse(first.isPlaying());

        controller.resume();
        assertTrue(activity.BigSound.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        controller.pause().stop().destroy();
        // Destroying the screen releases the player that resume created as well.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.BigSound).getState());
    }

    @Test
    public void playStopsTheMusicAndOpensTheGame() {
        EntryActivity activity = launch();
        activity.findViewById(R.id.entry_game).performClick();

        assertFalse(activity.BigSound.isPlaying());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.snd_ropecatch));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NinjaCatActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void moreGamesButtonsOpenTheirMarketPages() {
        EntryActivity activity = launch();
        activity.findViewById(R.id.div_pro).performClick();
        Intent sheriff = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.taiqiu_pro).performClick();
        Intent billiards = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, sheriff.getAction());
        assertEquals("market://details?id=com.AmazingSheriff", sheriff.getDataString());
        assertEquals(Intent.ACTION_VIEW, billiards.getAction());
        assertEquals("market://details?id=com.bn.d2.bill", billiards.getDataString());
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp")
    public void playButtonPaddingFollowsAWiderScreen() {
        ImageButton play = launch().findViewById(R.id.entry_game);
        // 800 / 480 * 275 - 275 is about 183.3, which the cast makes 183; adding 10 gives a left
        // padding of 193.
        assertEquals((int) (800f / 480 * 275 - 275) + 10, play.getPaddingLeft());
    }
}
