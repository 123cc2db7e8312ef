/*
 * Robolectric test that walks the app's entry path. It resolves the package's launch intent and
 * expects LoginActivity, clicks the tv_youke view, and expects MainActivity to start while
 * LoginActivity finishes. It then builds MainActivity from that started intent and clicks each of
 * the five bottom tabs in order, checking which fragment ends up visible.
 */
package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bribetro.enterpriseserviceapp.activity.LoginActivity;
import com.bribetro.enterpriseserviceapp.adapter.BlankFragment;
import com.bribetro.enterpriseserviceapp.fragment.FragmentAuthorityAnswer;
import com.bribetro.enterpriseserviceapp.fragment.FragmentHome;
import com.bribetro.enterpriseserviceapp.fragment.FragmentMarket;
import com.bribetro.enterpriseserviceapp.fragment.FragmentMine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherIsLoginAndItsGuestEntryOpensTheFiveTabs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views exist and can
        // be clicked.
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        login.findViewById(R.id.tv_youke).performClick();
        // Robolectric records the started intent instead of launching it, so MainActivity is built
        // by hand from this intent below.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Both arrays are parallel and their order must match. Clicking tabs[i] must show
        // fragments[i]; for example, i = 1 clicks tv_tab_business and expects BlankFragment.
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_business, R.id.tv_tab_market, R.id.tv_tab_answer, R.id.tv_tab_mine};
        Class<?>[] fragments = {FragmentHome.class, BlankFragment.class, FragmentMarket.class,
                FragmentAuthorityAnswer.class, FragmentMine.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            Fragment shown = null;
            // The last visible fragment in the manager's list wins. If none is visible, shown
            // stays null and the assertion below fails with a NullPointerException.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) shown = f;
            }
            assertEquals(fragments[i], shown.getClass());
            assertTrue(shown.getView().isShown());
        }
    }
}
