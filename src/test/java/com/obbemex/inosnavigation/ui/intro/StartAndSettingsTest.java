/*
 * Robolectric tests for the start flow (splash, language, login, main) and the settings,
 * notifications and theme screens. The tests share state through the app's stores: the intro flag,
 * the "Language" entry in "CommonPrefs", the stored driver and token, and the avatar, map mode,
 * map theme and dark mode values. They also rely on `Screens` helpers that idle, follow started
 * activities and read texts. The private helpers build on each other in order: `splash` leads to
 * `loginScreen`, then `logIn`, then `loggedIn`. `forgetActivities` runs before and after every
 * test to clear AppCompat's static state.
 */
package com.obbemex.inosnavigation.ui.intro;

import static com.obbemex.inosnavigation.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.storage.shared.*;
import com.obbemex.inosnavigation.ui.MainActivity;
import com.obbemex.inosnavigation.ui.fragment.settings.DarkModeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StartAndSettingsTest {

    /**
     * The same application context is used for every store and for the "CommonPrefs" file the app
     * reads its language from.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forgetActivities() throws Exception {
        // Else AppCompat recreates earlier tests' activities on a theme change.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private and static, so it is read by reflection with access forced and
        // `get(null)`.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // Resets the night mode set by the dark theme test, so it does not carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void splashOpensLanguageThenLoginInSavedLanguageThenMain() throws Exception {
        // With nothing stored, the splash screen first opens the language screen.
        assertTrue(follow(splash()) instanceof LanguageActivity);
        // Once the intro flag is changed, the splash screen skips the language screen and opens
        // login.
        IntroShared.getInstance(app).changeLanguageToFalse();
        // Writing "ar" straight into the preferences must be enough for the login screen to come
        // up in Arabic.
        app.getSharedPreferences("CommonPrefs", 0).edit().putString("Language", "ar").apply();
        Activity login = follow(splash());
        assertEquals("تسجيل الدخول", text(login, R.id.btn_login));
        logIn(login, "sara123");
        // After a successful login, the splash screen goes straight to the main screen.
        assertTrue(follow(splash()) instanceof MainActivity);
    }

    @Test
    public void chosenLanguageIsSavedAndShownAfterRestart() throws Exception {
        Activity language = Robolectric.buildActivity(LanguageActivity.class,
                new Intent(app, LanguageActivity.class).putExtra("fromMain", true)).setup().get();
        // Clicking a language saves its code at once, before any screen change.
        click(language, R.id.englishLanguage);
        assertEquals("en", lang());
        language = follow(language);
        assertTrue(language instanceof LanguageActivity);
        click(language, R.id.arabicLanguage);
        // Choosing Arabic restarts through the splash screen, so the new language is applied from
        // the start.
        assertEquals(SplashActivity.class.getName(), shadowOf(language).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("ar", lang());
        Activity login = follow(language);
        assertEquals("تسجيل الدخول", text(login, R.id.btn_login));
        // Arabic must also switch the whole window to right-to-left layout.
        assertEquals(View.LAYOUT_DIRECTION_RTL, login.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void logInStoresDriverAndOpensMain() throws Exception {
        Activity login = loginScreen();
        InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the later check proves that logging in hides it.
        imm.showSoftInput(login.findViewById(R.id.login_email), 0);
        assertTrue(logIn(login, "sara123") instanceof MainActivity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals("Sara Haddad", DriverShared.getInstance(app).getDriver().getName());
        assertFalse(TokenShared.getInstance(app).getToken().isEmpty());
    }

    @Test
    public void logInRefusesEmptyFieldAndWrongPassword() throws Exception {
        Activity login = loginScreen();
        submit(login, "");
        // An empty field is refused at once with a toast, so no waiting is needed here.
        assertEquals(app.getString(R.string.fieldRequired), ShadowToast.getTextOfLatestToast());
        submit(login, "nope");
        // A wrong password is reported asynchronously, so the test waits for the toast and then
        // checks that no screen was started.
        idleUntil(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void settingsShowAndChangeProfileMapAndLogOut() throws Exception {
        Activity main = tab(loggedIn(), R.id.nav_settings);
        assertTrue(texts(main.findViewById(R.id.main_container)).containsAll(Arrays.asList(
                "Sara Haddad", "sara@example.com", "INOS Navigation V1.0\nDeveloped By Example Studio", "Off")));
        ImageView avatar = main.findViewById(R.id.user_image);
        // `resId` compares the resource each drawable was loaded from, not the drawable objects.
        assertEquals(R.drawable.avatar1, resId(avatar));
        click(main, R.id.btn_change_avatar);
        tap(R.id.r4);
        tap(R.id.btn_save_image);
        assertEquals(4, ImageProfileShared.getInstance(app).getImageNum());
        assertEquals(R.drawable.avatar4, resId(avatar));
        // The static `MainActivity.userImage` must change too, not only the settings image.
        assertEquals(R.drawable.avatar4, resId(MainActivity.userImage));

        int[] modes = {R.id.sequence_mode, R.id.navigation_mode, R.id.free_mode};
        String[] labels = {"Sequence mode", "Navigation mode", "Free mode"};
        for (int i = 0; i < 3; i++) {
            click(main, R.id.btn_change_map_mode);
            tap(modes[i]);
            // Choosing the i-th option stores i as a string, "0" to "2", and shows its label.
            assertEquals(String.valueOf(i), MapModeShared.getInstance(app).getMapMode());
            assertEquals(labels[i], text(main, R.id.txt_change_map_mode));
        }
        click(main, R.id.btn_change_map_theme);
        // Each click toggles the map theme, from "dark" back to "white".
        assertEquals("dark", MapThemeShared.getInstance(app).getMapMode());
        click(main, R.id.btn_change_map_theme);
        assertEquals("white", MapThemeShared.getInstance(app).getMapMode());

        click(main, R.id.btn_change_language);
        // The language screen opened from settings gets `fromMain` set to true.
        assertTrue(next(main).getIntent().getBooleanExtra("fromMain", false));

        click(main, R.id.btn_logout);
        // The first click opens a confirmation dialog; this click confirms it through a button of
        // the same id inside the dialog.
        tap(R.id.btn_logout);
        assertTrue(main.isFinishing()); // back does not return to the logged-out main screen
        assertNull(DriverShared.getInstance(app).getDriver());
        // Logging out also resets the avatar number to 1.
        assertEquals(1, ImageProfileShared.getInstance(app).getImageNum());
        assertTrue(follow(main) instanceof LoginActivity);
    }

    @Test
    public void darkAppThemeIsAppliedAfterRestart() throws Exception {
        Activity main = tab(loggedIn(), R.id.nav_settings);
        click(main, R.id.btn_change_app_theme);
        Activity dark = next(main);
        click(dark, R.id.dark_mode);
        assertEquals("1", DarkModeShared.getInstance(app).getDarkMode());
        main = follow(dark);
        // After the restart, the app-wide night mode is on and the search icon uses its dark
        // drawable.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.ic_search_dark, resId(main.findViewById(androidx.appcompat.R.id.search_mag_icon)));
        assertEquals("On", text(tab(main, R.id.nav_settings), R.id.txt_change_app_theme));
    }

    @Test
    public void notificationsTabShowsItsLayout() throws Exception {
        assertTrue(texts(tab(loggedIn(), R.id.nav_notification).findViewById(R.id.main_container))
                .contains(app.getString(R.string.no_notifications)));
    }

    private Activity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private Activity loginScreen() throws Exception {
        // Marks the language as already chosen, so the splash screen leads to login.
        IntroShared.getInstance(app).changeLanguageToFalse();
        return follow(splash());
    }

    private Activity loggedIn() throws Exception {
        return logIn(loginScreen(), "sara123");
    }

    private String lang() {
        return app.getSharedPreferences("CommonPrefs", 0).getString("Language", null);
    }

    /**
     * Returns the screen that login started, which is the main screen when the password is right.
     */
    private static Activity logIn(Activity login, String password) throws Exception {
        submit(login, password);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    /**
     * The email is always the same account; only the password varies.
     */
    private static void submit(Activity login, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText("sara@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login, R.id.btn_login);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void tap(int id) {
        // Acts on the newest dialog, so it must be called after the dialog has opened.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Selecting a bottom navigation item swaps the fragment in the same activity, which is
     * returned for chaining.
     */
    private static Activity tab(Activity main, int item) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idleUntil(() -> true);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resId(View image) {
        // Robolectric's drawable shadow gives the resource id the drawable was created from.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
