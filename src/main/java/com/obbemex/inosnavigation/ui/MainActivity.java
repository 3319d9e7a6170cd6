/*
 * Sets up the screen shown after log-in: it puts the saved avatar in the header, wires the bottom
 * navigation so each tab puts a new fragment into main_container, and opens the routes tab on a
 * first start. Every tab tap builds a fresh fragment, so nothing is kept between switches.
 */
package com.obbemex.inosnavigation.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.storage.shared.ImageProfileShared;
import com.obbemex.inosnavigation.ui.fragment.chat.ChatFragment;
import com.obbemex.inosnavigation.ui.fragment.home.routes.RoutesNamesFragment;
import com.obbemex.inosnavigation.ui.fragment.notification.NotificationFragment;
import com.obbemex.inosnavigation.ui.fragment.saved.RoutesSavedFragment;
import com.obbemex.inosnavigation.ui.fragment.settings.SettingsFragment;

/**
 * The main screen after log-in: the driver's avatar and one tab each for routes, saved routes, chat,
 * notifications and settings.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so SettingsFragment can refresh it when the avatar changes.
     */
    public static ImageView userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The static field is set again on each onCreate, so it points at the newest activity's
        // view.
        userImage = findViewById(R.id.main_user_image);
        ImageProfileShared.getInstance(this).getImage(userImage);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            showFragment(fragmentFor(item.getItemId()));
            // Returning true marks the tapped item as selected.
            return true;
        });
        // Only on a fresh start: after a rotation the fragment manager restores the current
        // fragment, and replacing it here would throw the user back to routes.
        if (savedInstanceState == null) {
            showFragment(new RoutesNamesFragment());
        }
    }

    private Fragment fragmentFor(int itemId) {
        if (itemId == R.id.nav_saved) {
            return new RoutesSavedFragment();
        } else if (itemId == R.id.nav_chat) {
            return new ChatFragment();
        } else if (itemId == R.id.nav_notification) {
            return new NotificationFragment();
        } else if (itemId == R.id.nav_settings) {
            return new SettingsFragment();
        }
        // Any other id, the routes tab included, falls back to the routes list.
        return new RoutesNamesFragment();
    }

    private void showFragment(Fragment fragment) {
        // replace drops the current fragment and adds no back-stack entry, so Back leaves the
        // activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
