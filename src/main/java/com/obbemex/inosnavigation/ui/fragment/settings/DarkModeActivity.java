/*
 * Lets the user pick the light or dark app theme, stores it as "1" or "0" through DarkModeShared,
 * and then restarts the app from the splash screen.
 */
package com.obbemex.inosnavigation.ui.fragment.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.storage.shared.DarkModeShared;
import com.obbemex.inosnavigation.ui.intro.SplashActivity;

public class DarkModeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dark_mode);


        findViewById(R.id.dark_mode).setOnClickListener(v -> {
            changeDarkMode(1);
        });

        findViewById(R.id.light_mode).setOnClickListener(v -> {
            changeDarkMode(0);
        });
    }


    private void changeDarkMode(int darkMode) {
        if (darkMode == 1) {
            DarkModeShared.getInstance(this).saveDarkMode("1");
        } else {
            DarkModeShared.getInstance(this).saveDarkMode("0");
        }
        Intent i = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK discards every activity in the current task, so none
        // built under the old theme stays reachable with Back.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

    }
}
