/*
 * Checks the screen the launcher opens. It has two tabs titled Normal and Horn, a status bar in
 * main_color, and lists of 21 and 24 sounds. The first Normal row shows its title, a 00:42 length
 * and a color_1 background. The interstitial ad is loaded and the first-run flag is set.
 */
package com.alvilia.freeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.freeringtones.activities.MainActivity;
import com.alvilia.freeringtones.utilities.ShareDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsTwoTabsOfSoundsAndRequestsAds() throws Exception {
        MainActivity activity = StartApp.launch();

        TabLayout tabs = activity.findViewById(R.id.view_pager_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Normal", tabs.getTabAt(0).getText());
        assertEquals("Horn", tabs.getTabAt(1).getText());
        assertEquals(activity.getResources().getColor(R.color.main_color), activity.getWindow().getStatusBarColor());

        ListView normal = StartApp.list(activity, 0);
        assertEquals(21, normal.getAdapter().getCount());
        assertEquals(24, StartApp.list(activity, 1).getAdapter().getCount());
        View row = normal.getChildAt(0);
        assertEquals("Jingle Bells Rock Version", ((TextView) row.findViewById(R.id.tvSongName)).getText());
        assertEquals("00:42", ((TextView) row.findViewById(R.id.tvSongTime)).getText());
        GradientDrawable background = (GradientDrawable) row.findViewById(R.id.lnMainListItem).getBackground();
        // The row background is a GradientDrawable, and its color state list's default color is
        // compared with the resource color.
        assertEquals(activity.getResources().getColor(R.color.color_1), background.getColor().getDefaultColor());

        // InterstitialAd counts as loaded only if an ad unit id was set before loadAd.
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertTrue(ShareDatabase.getFirstRun());
    }
}
