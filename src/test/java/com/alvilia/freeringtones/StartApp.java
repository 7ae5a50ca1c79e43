package com.alvilia.freeringtones;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.freeringtones.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, which stands in for the phone, and prints its first screen.
 * Not a test (the test command leaves it alone): `mvn -q test-compile exec:exec` runs main.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the activity that the launcher intent names, as the phone's launcher does. */
    public static MainActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends MainActivity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The list of the tab at this position, as the ViewPager holds it. */
    public static ListView list(MainActivity activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.lvRingtonesNormal);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.view_pager_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        ListView normal = list(activity, 0);
        for (int i = 0; i < normal.getAdapter().getCount(); i++) {
            View row = normal.getAdapter().getView(i, null, normal);
            System.out.println(((TextView) row.findViewById(R.id.tvSongName)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tvSongTime)).getText());
        }
    }
}
