package com.obbemex.inosnavigation;

import android.app.Activity;

import com.obbemex.inosnavigation.ui.intro.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches SplashActivity (the LAUNCHER), follows the screens it opens,
 * prints the screen reached with its texts and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Screens.idleUntil(() -> true);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Texts: " + Screens.texts(activity.getWindow().getDecorView()));
        Screens.png(activity, "target/screen.png");
        System.out.println("Picture: target/screen.png");
    }
}
