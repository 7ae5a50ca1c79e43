/*
 * Covers the rating dialog that Back opens on the main screen. Rate opens the store page as an
 * ACTION_VIEW on GlobalVariables.strAppURL and closes the dialog while the activity stays open.
 * The following Back then finishes the activity, and choosing No closes both at once.
 */
package com.alvilia.freeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.alvilia.freeringtones.activities.MainActivity;
import com.alvilia.freeringtones.utilities.GlobalVariables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
    /** Presses Back, and returns the dialog that is then on top. */
    private static Dialog back(MainActivity activity) {
        // Calls onKeyDown directly, so the activity's own Back handling runs without a window
        // dispatching the key.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateOpensTheStorePageAndTheNextBackCloses() throws Exception {
        MainActivity activity = StartApp.launch();
        Dialog rate = back(activity);
        assertTrue(rate.isShowing());
        assertFalse(activity.isFinishing());

        rate.findViewById(R.id.lnRate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(GlobalVariables.strAppURL), store.getData());
        assertFalse(rate.isShowing());
        assertFalse(activity.isFinishing());

        // After Rate, Back no longer shows the dialog and finishes the activity instead.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noClosesTheDialogAndTheApp() throws Exception {
        MainActivity activity = StartApp.launch();
        Dialog rate = back(activity);

        rate.findViewById(R.id.lnNoRate).performClick();
        assertFalse(rate.isShowing());
        assertTrue(activity.isFinishing());
    }
}
