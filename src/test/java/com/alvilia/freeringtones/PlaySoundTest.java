/*
 * Drives MainActivity's sound lists under Robolectric, tapping row areas and checking the
 * activity's mediaPlayer and idOfSongPlaying fields and each row's play or pause icon. Most tests
 * first register a ShadowMediaPlayer media-info provider, so every data source opens as a
 * DURATION-long sound. The one test without it covers the path where a sound fails to open. Rows
 * are the views a tab's ListView holds, found through StartApp.list. Idling the main looper runs
 * posted work, and idling it for a duration also moves the clock toward the player's completion.
 */
package com.alvilia.freeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alvilia.freeringtones.activities.MainActivity;
import com.alvilia.freeringtones.adapters.AnimalAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaySoundTest {
    /**
     * Length in milliseconds given to every sound. The timed tests idle just past it, or past half
     * of it, to reach or avoid completion.
     */
    private static final int DURATION = 1000;

    /** The host's player is told the media's facts; without them it cannot open a sound. */
    private MainActivity launchWithPlayableSounds() throws Exception {
        // Zero is the preparation delay, so preparing a source finishes without waiting on the
        // clock.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        return StartApp.launch();
    }

    /**
     * getChildAt counts only the children laid out from the first visible row, so position equals
     * the adapter position only while the list is unscrolled, as it is right after launch.
     */
    private static View row(MainActivity activity, int tab, int position) {
        return StartApp.list(activity, tab).getChildAt(position);
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so it can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) row.findViewById(R.id.imPlay)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs the tasks already due on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingARowPlaysItsSoundAndTappingAgainStopsIt() throws Exception {
        MainActivity activity = launchWithPlayableSounds();
        View row = row(activity, 0, 0);

        // The left area toggles: the first tap starts the row's raw sound and shows pause, and a
        // second tap on the same row drops the player and shows play again.
        row.findViewById(R.id.lnLeft).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.raw.normal_jingle_bells_rock, activity.idOfSongPlaying);
        assertEquals(R.mipmap.ic_pause, icon(row));

        row.findViewById(R.id.lnLeft).performClick();
        assertNull(activity.mediaPlayer);
        assertEquals(R.mipmap.ic_play, icon(row));
    }

    @Test
    public void tappingAHornRowWhileANormalOnePlaysSwitchesTheSound() throws Exception {
        MainActivity activity = launchWithPlayableSounds();
        View normal = row(activity, 0, 1);
        // The center area also starts a row, here Normal row 1. Idling lets the icon updates
        // posted by the tap run.
        normal.findViewById(R.id.lnCenter).performClick();
        idle();

        View horn = row(activity, 1, 0);
        horn.findViewById(R.id.lnCenter).performClick();
        idle();
        // Starting a sound in another tab resets the previous row's icon, so only one row shows
        // pause at a time.
        assertEquals(R.mipmap.ic_play, icon(normal));
        assertEquals(R.mipmap.ic_pause, icon(horn));
        assertEquals(R.raw.horn__clown_horn, activity.idOfSongPlaying);
        assertTrue(activity.mediaPlayer.isPlaying());

        // Tapping the older row again switches back, which shows that Normal row 1 plays
        // normal_jingle_bell_alvin.
        normal.findViewById(R.id.lnLeft).performClick();
        assertEquals(R.raw.normal_jingle_bell_alvin, activity.idOfSongPlaying);
        assertEquals(R.mipmap.ic_play, icon(horn));
        assertEquals(R.mipmap.ic_pause, icon(normal));
    }

    @Test
    public void theSoundIsReleasedOnceItHasPlayed() throws Exception {
        MainActivity activity = launchWithPlayableSounds();
        View row = row(activity, 1, 2);
        row.findViewById(R.id.lnLeft).performClick();

        // At DURATION + 5 = 1005 ms the player still exists, and it is gone by 1010 ms. Release
        // therefore lands shortly after the sound's own 1000 ms end, not at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 5));
        assertNotNull(activity.mediaPlayer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertNull(activity.mediaPlayer);
        assertEquals(R.mipmap.ic_play, icon(row));
    }

    @Test
    public void aSoundThatCannotBeOpenedAsksForAnotherTap() throws Exception {
        // No media-info provider is registered here, so the player cannot open the source. The tap
        // shows a retry toast and leaves no player behind.
        MainActivity activity = StartApp.launch();
        View row = row(activity, 0, 0);

        row.findViewById(R.id.lnLeft).performClick();
        assertEquals("Click Again !!!", ShadowToast.getTextOfLatestToast());
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void afterTheScreenIsRecreatedBothListsPlayThroughTheNewActivity() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() returns a new activity instance. Taps on rows in both tabs must reach it
        // rather than the destroyed one.
        MainActivity activity = controller.recreate().get();
        idle();

        row(activity, 0, 0).findViewById(R.id.lnLeft).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        row(activity, 1, 0).findViewById(R.id.lnCenter).performClick();
        assertEquals(R.raw.horn__clown_horn, activity.idOfSongPlaying);
    }

    @Test
    public void anAnimalSoundStoppedByTapDoesNotCutAnotherListsSoundShort() throws Exception {
        MainActivity activity = launchWithPlayableSounds();
        // Builds a Horn-list row at position 13 straight from AnimalAdapter, parented to the Horn
        // ListView, then starts and stops it.
        View animal = new AnimalAdapter(activity, activity.arrItemHorn).getView(13, null, StartApp.list(activity, 1));
        animal.findViewById(R.id.lnLeft).performClick();
        animal.findViewById(R.id.lnLeft).performClick();
        assertNull(activity.mediaPlayer);

        // Timeline: the animal sound starts at 0 and the Normal sound at 500 ms. The check comes
        // at 1010 ms, after the stopped animal sound's 1000 ms would have ended, while the Normal
        // sound runs until 1500 ms and must still be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION / 2));
        row(activity, 0, 0).findViewById(R.id.lnLeft).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION / 2 + 10));
        assertTrue(activity.mediaPlayer.isPlaying());
    }
}
