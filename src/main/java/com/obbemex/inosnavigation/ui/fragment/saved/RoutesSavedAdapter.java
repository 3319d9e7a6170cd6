/*
 * Shows saved routes in a RecyclerView through ListAdapter, which compares each list passed to
 * submitList with the current one using DIFF_CALLBACK. Each row shows the route URL with its last
 * four characters removed and, beside it, the URL's first character.
 */
package com.obbemex.inosnavigation.ui.fragment.saved;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.RoutesSavedModel;

public class RoutesSavedAdapter extends ListAdapter<RoutesSavedModel, RoutesSavedAdapter.ViewHolder> {

    /**
     * Rows are matched by id, and a matched row is rebound only when its routesUrl changed,
     * because no other field is compared.
     */
    private static final DiffUtil.ItemCallback<RoutesSavedModel> DIFF_CALLBACK = new DiffUtil.ItemCallback<RoutesSavedModel>() {
        @Override
        public boolean areItemsTheSame(RoutesSavedModel oldItem, RoutesSavedModel newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(RoutesSavedModel oldItem, RoutesSavedModel newItem) {
            return oldItem.getRoutesUrl().equals(newItem.getRoutesUrl());
        }
    };

    RoutesSavedAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.format_routes_saved, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        RoutesSavedModel currentRoute = getRouteAt(position);
        viewHolder.setRoutesName(currentRoute.getRoutesUrl());
        currentRoute.getId();
    }

    public RoutesSavedModel getRouteAt(int position) {
        return getItem(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView routesNameTV;
        private TextView routesCharAt;

        ViewHolder(View itemView) {
            super(itemView);
            routesNameTV = itemView.findViewById(R.id.routes_name_saved);
            routesCharAt = itemView.findViewById(R.id.routes_charAt_saved);
        }

        void setRoutesName(String routeName) {
            // The regex drops exactly the last four characters, so "route1.xyz" becomes "route1";
            // a name shorter than four characters does not match and is shown whole. The initial
            // needs a non-empty name, because substring(0, 1) throws on an empty string.
            routesNameTV.setText(routeName.replaceFirst("....$", ""));
            routesCharAt.setText(routeName.substring(0, 1));
        }
    }
}
