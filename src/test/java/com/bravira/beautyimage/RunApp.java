package com.bravira.beautyimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.bravira.beautyimage.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the server stand-in, then the app as a phone starts it (its Application, then the launcher
 * SplashActivity) under Robolectric, printing what the screen shows. On this first launch it agrees to
 * the privacy dialog, as a user would, and prints the home screen it opens.
 * Run: mvn -q test-compile exec:java
 */
public class RunApp {

    public static void main(String[] args) {
        StubServer.start();
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Screen.waitFor(() -> !Screen.dialogs().isEmpty(), 3000);
            print(splash);
            if (Screen.dialogs().isEmpty()) {
                return;
            }
            System.out.println("-- tap 同意");
            Screen.dialogs().get(0).findViewById(R.id.tv_agree).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Screen.waitFor(() -> main.findViewById(R.id.rv_list) != null
                    && ((ViewGroup) main.findViewById(R.id.rv_list)).getChildCount() > 0, 8000);
            print(main);
        }

        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName());
            Screen.texts(activity.getWindow().getDecorView()).forEach(t -> System.out.println("  " + t));
            for (Dialog d : Screen.dialogs()) {
                System.out.println("== dialog");
                Screen.texts(d.getWindow().getDecorView()).forEach(t -> System.out.println("  " + t));
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
