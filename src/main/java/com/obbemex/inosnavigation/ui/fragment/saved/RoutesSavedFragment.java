/*
 * Shows saved routes from RoutesSavedViewModel and switches to an empty-state view when there are
 * none. The adapter is attached once, and each list the view model emits is handed to it through
 * submitList.
 */
package com.obbemex.inosnavigation.ui.fragment.saved;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.databinding.FragmentSavedBinding;

public class RoutesSavedFragment extends Fragment {

    private FragmentSavedBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_saved, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default factory can build this AndroidViewModel because its constructor takes only
        // the Application; the instance is scoped to this fragment.
        RoutesSavedViewModel routesSavedViewModel = new ViewModelProvider(this).get(RoutesSavedViewModel.class);

        RecyclerView savedRecyclerview = binding.savedRecyclerview;
        savedRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size tells RecyclerView that content changes don't alter its own dimensions, so it
        // can skip a re-layout of its parent.
        savedRecyclerview.setHasFixedSize(true);

        // One adapter serves for the view's lifetime. Updates go through submitList, which
        // computes the diff off the main thread and then refreshes only the changed rows.
        RoutesSavedAdapter adapter = new RoutesSavedAdapter();
        savedRecyclerview.setAdapter(adapter);

        // Observed with the fragment's view as lifecycle owner, so the observer goes with the view.
        // An empty list also shows the empty view.
        routesSavedViewModel.getAllRoutes().observe(getViewLifecycleOwner(), routes -> {
            adapter.submitList(routes);
            if (routes.size() > 0) {
                binding.savedEmpty.setVisibility(View.GONE);
            } else {
                binding.savedEmpty.setVisibility(View.VISIBLE);
            }
        });
    }
}
