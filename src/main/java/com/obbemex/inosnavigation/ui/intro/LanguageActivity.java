/*
 * Lets the user choose English or Arabic and stores the code under "Language" in CommonPrefs. The
 * choice is applied as the default locale and to this activity's resources, and the app then
 * restarts from the splash screen in a cleared task. The fromMain extra, read once in onCreate,
 * decides whether the intro language flag is reset.
 */
package com.obbemex.inosnavigation.ui.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.storage.shared.IntroShared;

import java.util.Locale;

public class LanguageActivity extends AppCompatActivity {

    private boolean fromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);


        // Defaults to false when the extra is missing, so such launches take the IntroShared
        // branch in changeLang.
        fromMain = getIntent().getBooleanExtra("fromMain", false);

        findViewById(R.id.englishLanguage).setOnClickListener(v -> {
            changeLang("en");

        });
        findViewById(R.id.arabicLanguage).setOnClickListener(v -> {
            changeLang("ar");

        });
    }


    private void saveLocale(String lang) {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Language", lang);
        editor.apply();
    }


    private void changeLang(String lang) {
        Locale locale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Only the locale is set on a fresh Configuration before it is applied, so strings on this
        // activity resolve in the chosen language until the restart.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        if (!fromMain) {
            IntroShared.getInstance(LanguageActivity.this).changeLanguageToFalse();
        }
        Intent refresh = new Intent(LanguageActivity.this, SplashActivity.class);
        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(refresh);
    }
}
