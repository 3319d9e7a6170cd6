/*
 * Lists named routes from a remote source, lets the user filter them by typing, and reacts to load
 * errors. onViewCreated builds the view model with the stored token, then sets up the list, the
 * observers, pull-to-refresh and the search bar. observeData connects three LiveData streams from
 * the view model to the screen. Each route list replaces the adapter, errors are sorted by their
 * message text into dialogs or a toast, and a progress flag shows or hides the loading view. The
 * search bar filters only through the adapter built from the last list, so typing does nothing
 * until the first list has arrived.
 */
package com.obbemex.inosnavigation.ui.fragment.home.routes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.storage.shared.DarkModeShared;
import com.obbemex.inosnavigation.data.storage.shared.DriverShared;
import com.obbemex.inosnavigation.data.storage.shared.TokenShared;
import com.obbemex.inosnavigation.databinding.FragmentRoutesBinding;
import com.obbemex.inosnavigation.ui.intro.SplashActivity;

public class RoutesNamesFragment extends Fragment {

    private FragmentRoutesBinding binding;
    private RoutesNamesViewModel viewModel;
    /**
     * Rebuilt on every list emission and null until the first one arrives; the search listener
     * reads this field to reach the current adapter's filter.
     */
    private RoutesNamesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_routes, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A custom factory is needed because the view model takes the token as a constructor
        // argument; the instance is scoped to this fragment.
        viewModel = new ViewModelProvider(this, new RoutesNamesViewModelFactory(TokenShared.getInstance(
                getActivity()).getToken())).get(RoutesNamesViewModel.class);

        if (getActivity() != null) {
            binding.recyclerRoutes.setHasFixedSize(true);
            binding.recyclerRoutes.setLayoutManager(new LinearLayoutManager(getActivity()));

            observeData();

            binding.swipe.setColorSchemeColors(
                    ContextCompat.getColor(getActivity(), R.color.back1),
                    ContextCompat.getColor(getActivity(), R.color.back2),
                    ContextCompat.getColor(getActivity(), R.color.back3),
                    ContextCompat.getColor(getActivity(), R.color.back4)
            );

            // The spinner is stopped at once; progress while loading is shown through
            // progressRoutes instead. The new load reaches the observers already in place.
            binding.swipe.setOnRefreshListener(() -> {
                viewModel.getMutableLiveDataList();
                binding.swipe.setRefreshing(false);
            });


            binding.searchBarRoutes.setQueryHint(getString(R.string.search));
            // GO sets the keyboard's action key; onQueryTextSubmit returns false below, so the
            // SearchView keeps its default submit handling.
            binding.searchBarRoutes.setImeOptions(EditorInfo.IME_ACTION_GO);

            // The SearchView's built-in icon views are looked up by their AppCompat ids so their
            // images can follow the dark mode setting, where the stored value "1" selects the dark
            // drawables.
            ImageView searchIcon = binding.searchBarRoutes.findViewById(androidx.appcompat.R.id.search_mag_icon);
            ImageView searchClose = binding.searchBarRoutes.findViewById(androidx.appcompat.R.id.search_close_btn);

            if (searchIcon != null) {
                if (DarkModeShared.getInstance(getActivity()).getDarkMode().equals("1")) {
                    searchIcon.setImageResource(R.drawable.ic_search_dark);
                    searchClose.setImageResource(R.drawable.ic_search_close_dark);
                } else {
                    searchIcon.setImageResource(R.drawable.ic_search_light);
                    searchClose.setImageResource(R.drawable.ic_search_close_light);
                }
            }
            binding.searchBarRoutes.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filter.filter runs asynchronously; returning false lets the SearchView treat
                    // the text change as usual.
                    if (mAdapter != null) {
                        mAdapter.getFilter().filter(newText);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Must run after the view model exists and while the view exists, because each observer is
     * tied to the view lifecycle and is removed when the view is destroyed.
     */
    private void observeData() {
        if (getActivity() != null) {
            viewModel.getMutableLiveDataList().observe(getViewLifecycleOwner(), routeModels -> {
                // A fresh adapter is built for each list, so a query typed before a reload is not
                // applied to the new list until the search text changes again.
                mAdapter = new RoutesNamesAdapter(getActivity(), routeModels);
                binding.recyclerRoutes.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            });

            viewModel.getMutableLiveDataError().observe(getViewLifecycleOwner(), error -> {
                // Errors are matched by substring in this order and the first match wins. For
                // example, a message containing both "Unauthorized" and "Failed to connect" opens
                // the session dialog. A message that matches none of them ends in a short toast
                // with the raw text.
                if (error.contains("Unable to resolve host")) {
                    handelNetwork();

                } else if (error.contains("Unauthorized")) {
                    // The dialog can't be cancelled, so OK is the only way out; it clears the
                    // stored driver, starts SplashActivity and finishes this activity.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.SessionExpired)
                            .setMessage(R.string.pleaseLoginAgain)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                DriverShared.getInstance(getActivity()).deleteDriver();
                                startActivity(new Intent(getActivity(), SplashActivity.class));
                                getActivity().finish();
                            })
                            .create().show();
                } else if (error.contains("Failed to connect")) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.errorServer)
                            .setMessage(R.string.errorServerMsg)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, null)
                            .create().show();
                } else
                    Toast.makeText(getActivity(), "Error num 10030 Please report this issue \n " + error, Toast.LENGTH_SHORT).show();
            });

            viewModel.getMutableLiveDataProgress().observe(getViewLifecycleOwner(), s -> {
                // GONE rather than INVISIBLE, so the bar takes no layout space once loading ends.
                if (s) {
                    binding.progressRoutes.setVisibility(View.VISIBLE);
                } else {
                    binding.progressRoutes.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows a no-connection dialog that can't be cancelled. Its window animation is set before
     * show(). The retry button is relabelled OK and only dismisses the dialog, so reloading is
     * left to pull-to-refresh.
     */
    private void handelNetwork() {
        final AlertDialog alertD = new AlertDialog.Builder(getActivity(), R.style.CustomDialog).create();
        alertD.setCancelable(false);
        if (alertD.getWindow() != null)
            alertD.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        View view = getLayoutInflater().inflate(R.layout.dialog_no_internet_connection, null);

        alertD.setView(view);
        TextView btn_retry = view.findViewById(R.id.btn_retry_internet);
        btn_retry.setText(getString(R.string.ok));
        btn_retry.setOnClickListener(view1 -> alertD.dismiss());
        alertD.show();
    }
}
