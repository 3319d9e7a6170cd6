/*
 * Robolectric tests for the routes list screen, reached by logging in through the real login
 * screen. They cover searching and pull-to-refresh, how error strings pushed into the list's
 * ViewModel become dialogs or toasts, and how picking a route opens a map screen chosen by the
 * saved map mode. They also cover how the Saved tab follows changes made through its ViewModel.
 * The helpers read what is on screen as lists of texts, which `Screens.idleUntil` then polls. The
 * ViewModels are fetched from the fragment currently in `main_container`, so each test drives the
 * same instance that fragment observes.
 */
package com.obbemex.inosnavigation.ui.fragment.home.routes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.*;
import androidx.recyclerview.widget.RecyclerView;
import com.obbemex.inosnavigation.*;
import com.obbemex.inosnavigation.data.model.RoutesSavedModel;
import com.obbemex.inosnavigation.data.storage.shared.*;
import com.obbemex.inosnavigation.ui.MainActivity;
import com.obbemex.inosnavigation.ui.fragment.saved.RoutesSavedViewModel;
import com.obbemex.inosnavigation.ui.intro.LoginActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * Expected texts of the routes list, in order, as `rows` reads them: a letter, then a file
     * name, for each of three routes.
     */
    static final List<String> ALL = List.of("O", "Old Town Walk.gpx", "H", "Harbour Loop.gpx", "M", "Market Street.gpx");
    /**
     * What `rows` reads from the Saved tab when it holds no routes.
     */
    static final List<String> EMPTY = List.of("No saved routes yet");

    /** Logs Sara in; returns MainActivity once the route list shows. */
    public static MainActivity main() throws Exception {
        // `setup()` takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("sara@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("sara123");
        login.findViewById(R.id.btn_login).performClick();
        // `peekNextStartedActivity` leaves the started intent queued, so `Screens.next` below can
        // still take it.
        Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) Screens.next(login);
        // Waiting for the full list means the routes have loaded before any test acts on the rows.
        Screens.idleUntil(() -> rows(main, R.id.recycler_routes).equals(ALL));
        return main;
    }

    /**
     * Gives an empty list while the view is absent, for example before a fragment's layout is
     * attached, so polling conditions can compare instead of failing on null.
     */
    static List<String> rows(Activity a, int id) {
        View view = a.findViewById(id);
        return view == null ? List.of() : Screens.texts(view);
    }

    /**
     * `getChildAt` counts attached row views, not adapter positions; index 1 is the second row
     * shown, "Harbour Loop.gpx" in `ALL`.
     */
    public static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.recycler_routes)).getChildAt(i);
    }

    /**
     * Only a dialog that is still showing counts, so a dismissed dialog reads as `List.of()`.
     */
    static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? Screens.texts(d.getWindow().getDecorView()) : List.of();
    }

    /**
     * A `ViewModelProvider` built on this fragment returns the same ViewModel instance the
     * fragment itself uses.
     */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Every event has a down time of 0 and a fixed x of 300; only the action and y change.
     */
    static void touch(View v, int action, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 300, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listSearchesAndRefreshes() throws Exception {
        ShadowView.setUseRealViewAnimations(true); // the pull's end animation needs real drawing
        ShadowView.setUseRealDrawTraversals(true);
        try {
            MainActivity main = main();
            SearchView search = main.findViewById(R.id.search_bar_routes);
            // Odd case and surrounding spaces still leave just the Harbour row, so the filter is
            // expected to trim the query and ignore case.
            search.setQuery(" hARBOUR ", false);
            Screens.idleUntil(() -> rows(main, R.id.recycler_routes).equals(List.of("H", "Harbour Loop.gpx")));
            // A query of only spaces must bring back all three routes.
            search.setQuery("  ", false);
            Screens.idleUntil(() -> rows(main, R.id.recycler_routes).equals(ALL));

            View swipe = main.findViewById(R.id.swipe), progress = main.findViewById(R.id.progress_routes);
            // y = 0 sends DOWN, 100 to 900 send nine MOVEs, and 1000 sends UP: one 1000-pixel
            // downward pull.
            for (int y = 0; y <= 1000; y += 100) {
                touch(swipe, y == 0 ? MotionEvent.ACTION_DOWN : y < 1000 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, y);
            }
            // Runs main-looper tasks one at a time, at most 500, and stops as soon as the spinner
            // shows, so the refresh is caught while it is still visible.
            for (int i = 0; i < 500 && progress.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(View.VISIBLE, progress.getVisibility());
            Screens.idleUntil(() -> progress.getVisibility() == View.GONE);
            assertEquals(ALL, rows(main, R.id.recycler_routes));
            int toasts = ShadowToast.shownToastCount();
            // A single error after the pull checks that refreshing added no second error observer.
            new ViewModelProvider(shown(main)).get(RoutesNamesViewModel.class).getMutableLiveDataError().setValue("timeout");
            assertEquals(toasts + 1, ShadowToast.shownToastCount()); // one observer, however often pulled
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    @Test
    public void errorsShowTheirDialogs() throws Exception {
        MainActivity main = main();
        // The same `MutableLiveData` the fragment observes, so each `setValue` reaches its
        // observer at once.
        MutableLiveData<String> error = new ViewModelProvider(shown(main)).get(RoutesNamesViewModel.class)
                .getMutableLiveDataError();
        // A failed connection must open a dialog whose first text is "Server error".
        error.setValue("Failed to connect to /127.0.0.1:1");
        assertEquals("Server error", dialog().get(0));
        // An unresolved host must open the "No internet connection" dialog instead.
        error.setValue("Unable to resolve host \"api.inos-app.example\"");
        assertEquals("No internet connection", dialog().get(0));
        // Any other message must give a toast made of a fixed prefix followed by the message.
        error.setValue("timeout");
        assertEquals("Error num 10030 Please report this issue \n timeout", ShadowToast.getTextOfLatestToast());

        // An unknown token makes a freshly built `MainActivity` show "Session expired". Confirming
        // it must finish the activity, clear the stored driver and start the splash screen.
        TokenShared.getInstance(main).saveToken("unknown");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idleUntil(() -> dialog().contains("Session expired"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(again::isFinishing);
        assertNull(DriverShared.getInstance(again).getDriver());
        assertTrue(shadowOf(again).getNextStartedActivity().getComponent().getClassName().endsWith(".SplashActivity"));
    }

    @Test
    public void selectOpensMapModeScreen() throws Exception {
        MainActivity main = main();
        // Each pair is a saved map mode value and the activity it must open; three values are
        // tried.
        for (String[] mode : new String[][] {{"0", "SequenceMap"}, {"1", "FilterRoutes"}, {"7", "FreeMap"}}) {
            MapModeShared.getInstance(main).saveMapMode(mode[0]);
            // A click first shows a dialog holding only "Loading…". It then starts the mode's
            // activity with the route's id, "2" for the second row, and the dialog must be gone.
            row(main, 1).performClick();
            assertEquals(List.of("Loading…"), dialog());
            Screens.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertTrue(intent.getComponent().getClassName().endsWith("." + mode[1] + "Activity"));
            assertEquals("2", intent.getStringExtra("id"));
            assertEquals(List.of(), dialog());
        }
        // With an unknown token, the click must close the loading dialog, show an "Error Num
        // 10070" toast and start nothing.
        TokenShared.getInstance(main).saveToken("unknown");
        row(main, 1).performClick();
        Screens.idleUntil(() -> dialog().isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error Num 10070"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedRoutesShowAndChange() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.nav_saved).performClick();
        // `saved_empty` appearing shows the Saved tab's layout is attached, so `shown(main)` is
        // now that tab's fragment.
        Screens.idleUntil(() -> main.findViewById(R.id.saved_empty) != null);
        RoutesSavedViewModel vm = new ViewModelProvider(shown(main)).get(RoutesSavedViewModel.class);
        vm.deleteAllRoutes(); // the store outlives a test
        Screens.idleUntil(() -> rows(main, R.id.main_container).equals(EMPTY));
        main.findViewById(R.id.nav_routes).performClick();
        Screens.idleUntil(() -> rows(main, R.id.recycler_routes).equals(ALL));
        // After switching back to the routes tab, nothing observes the saved list any more, so the
        // Saved tab's observer is tied to its view.
        assertFalse(vm.getAllRoutes().hasObservers()); // the Saved tab's view is gone
        // The option button of the Harbour row saves it; the Saved tab must then show the name
        // without ".gpx".
        row(main, 1).findViewById(R.id.routes_option).performClick();
        main.findViewById(R.id.nav_saved).performClick();
        Screens.idleUntil(() -> rows(main, R.id.main_container).equals(List.of("H", "Harbour Loop")));
        // The Saved tab's fragment is shown anew, so the ViewModel is fetched again from the
        // fragment now shown.
        vm = new ViewModelProvider(shown(main)).get(RoutesSavedViewModel.class);

        RoutesSavedModel market = new RoutesSavedModel("Market Street.gpx");
        // Giving the new model the id of the one saved route makes `update` replace Harbour with
        // Market.
        market.setId(vm.getAllRoutes().getValue().get(0).getId());
        vm.update(market);
        vm.insert(new RoutesSavedModel("Old Town Walk.gpx"));
        Screens.idleUntil(() -> rows(main, R.id.main_container).equals(List.of("M", "Market Street", "O", "Old Town Walk")));
        // `market` carries the saved id, so this removes exactly that row and leaves Old Town
        // Walk.
        vm.delete(market);
        Screens.idleUntil(() -> rows(main, R.id.main_container).equals(List.of("O", "Old Town Walk")));
        vm.deleteAllRoutes();
        Screens.idleUntil(() -> rows(main, R.id.main_container).equals(EMPTY));
    }
}
