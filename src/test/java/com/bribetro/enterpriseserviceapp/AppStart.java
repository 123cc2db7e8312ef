package com.bribetro.enterpriseserviceapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: with the stand-in server up, Robolectric (the app's host here) starts the activity
 * that the manifest names as launcher, and the texts its screen shows are printed.
 * Run as root: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        waitFor(() -> true);
        System.out.println(launcher.getSimpleName() + ": " + String.join(" | ", shownTexts(screen)));
    }
}
