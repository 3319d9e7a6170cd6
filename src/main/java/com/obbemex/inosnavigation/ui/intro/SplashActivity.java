/*
 * Launch routing. It reads the saved language code (default "en") and applies it both as the JVM
 * default locale and to the application resources. It then sets app-wide night mode from the
 * stored flag, picks the next screen and finishes, so this screen never stays on the back stack.
 */
package com.obbemex.inosnavigation.ui.intro;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.obbemex.inosnavigation.data.storage.shared.DarkModeShared;
import com.obbemex.inosnavigation.data.storage.shared.DriverShared;
import com.obbemex.inosnavigation.data.storage.shared.IntroShared;
import com.obbemex.inosnavigation.ui.MainActivity;

import java.util.Locale;

/**
 * The launcher: applies the saved language and app theme, then opens the language step while it is
 * pending, the log-in screen while no driver is stored, else the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before any next screen inflates, so that screen loads its strings in the
        // chosen language.
        Locale locale = new Locale(getSharedPreferences("CommonPrefs", MODE_PRIVATE).getString("Language", "en"));
        Locale.setDefault(locale);
        Resources resources = getApplicationContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Only the stored value "1" turns night mode on; anything else forces it off instead of
        // following the system.
        AppCompatDelegate.setDefaultNightMode(DarkModeShared.getInstance(this).getDarkMode().equals("1")
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        Class<?> next;
        // Order matters: a pending language step wins even when a driver is stored, and only then
        // does a missing driver send the user to login.
        if (IntroShared.getInstance(this).getLanguage()) {
            next = LanguageActivity.class;
        } else if (DriverShared.getInstance(this).getDriver() == null) {
            next = LoginActivity.class;
        } else {
            next = MainActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
