/*
 * Walks the app from its splash screen and prints every later screen with the texts it shows. Each
 * screen is printed only after waiting for the activity it starts, so the work it posted to the
 * main looper has already run.
 */
package com.ixbetec.tacnapostledoctrine;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (tools/start.sh): launches SplashActivity as a user's tap would, follows each screen
 * the app opens, and prints it with the texts it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            Intent next;
            try {
                next = TestSupport.waitForNextStarted();
            } catch (AssertionError e) {
                // If no activity starts within 10 s, next stays null, this screen is the last one
                // printed, and the loop ends.
                next = null;
            }
            if (!(screen instanceof SplashActivity)) {
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                for (String text : TestSupport.texts(screen.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
            }
            screen = next == null ? null : TestSupport.launch(next);
        }
    }
}
