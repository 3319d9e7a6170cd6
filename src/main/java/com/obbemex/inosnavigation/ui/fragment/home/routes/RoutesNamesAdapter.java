/*
 * Lists route names with a search filter and turns a tap into a server-side route selection. A row
 * tap shows a blocking dialog, sends the route id through RetrofitClient, and on HTTP 200 opens
 * the map screen picked by the stored map mode, passing the id along. The option icon saves the
 * route's name through RoutesSavedViewModel. The filter searches the full list kept in listFilter
 * and swaps the shown list, which getItemCount and onBindViewHolder read. A failed request caused
 * by host resolution opens a no-connection dialog through the view holder.
 */
package com.obbemex.inosnavigation.ui.fragment.home.routes;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.api.RetrofitClient;
import com.obbemex.inosnavigation.data.model.RouteModel;
import com.obbemex.inosnavigation.data.model.RoutesSavedModel;
import com.obbemex.inosnavigation.data.model.SelectedRouteModel;
import com.obbemex.inosnavigation.data.storage.shared.MapModeShared;
import com.obbemex.inosnavigation.data.storage.shared.TokenShared;
import com.obbemex.inosnavigation.ui.fragment.home.map.free_mode.FreeMapActivity;
import com.obbemex.inosnavigation.ui.fragment.home.map.navigation_mode.filterRoutes.FilterRoutesActivity;
import com.obbemex.inosnavigation.ui.fragment.home.map.sequence_mode.SequenceMapActivity;
import com.obbemex.inosnavigation.ui.fragment.saved.RoutesSavedViewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoutesNamesAdapter extends RecyclerView.Adapter<RoutesNamesAdapter.ViewHolder> implements Filterable {

    private static final String TAG = "RoutesNamesAdapter";
    /**
     * list is what the rows show, and listFilter keeps the full set the filter searches. Both
     * start as the same list, and filtering only replaces list.
     */
    Context context;
    List<RouteModel> list;
    private List<RouteModel> listFilter;
    private RoutesSavedViewModel viewModel;

    public RoutesNamesAdapter(Context context, List<RouteModel> list) {
        this.context = context;
        this.list = list;
        this.listFilter = list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.format_routes_name, parent, false);
         // Needs a FragmentActivity context. The model is scoped to that activity, so every row's
         // save goes to the same RoutesSavedViewModel.
         viewModel = new ViewModelProvider((FragmentActivity) context)
                .get(RoutesSavedViewModel.class);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.setRoutesName(list.get(position).getName());
        // The option icon stores the route's name as a saved route through the view model.
        holder.routesOption.setOnClickListener(view -> holder.saveRoutes(list.get(position).getName(), viewModel, position));

        holder.itemView.setOnClickListener(view -> {

            // Blocks the screen until the request ends; every callback branch dismisses it.
            ProgressDialog mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setTitle(context.getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // The request is enqueued, so the result arrives later in a callback, and a map opens
            // only after the server accepts the selection.
            RetrofitClient.getInstance().sendSelectedRoute(TokenShared.getInstance(context).getToken(),
                    list.get(position).getId()).enqueue(new Callback<SelectedRouteModel>() {
                @Override
                public void onResponse(Call<SelectedRouteModel> call, Response<SelectedRouteModel> response) {
                    // Only HTTP 200 opens a map. Any other code shows its status message.
                    if (response.code() == 200) {
                        mProgressDialog.dismiss();
                        Intent intent;

                        // open the map screen that matches the selected map mode
                        if (MapModeShared.getInstance(context).getMapMode().equals("0")) {
                            intent = new Intent(context, SequenceMapActivity.class);
                        } else if (MapModeShared.getInstance(context).getMapMode().equals("1")) {
                            intent = new Intent(context, FilterRoutesActivity.class);
                        } else {
                            intent = new Intent(context, FreeMapActivity.class);
                        }
                        // FilterRoutesActivity reads this extra with getStringExtra and parses it
                        // as an int.
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);

                    } else {
                        mProgressDialog.dismiss();
                        Toast.makeText(context, "Error Num 10070  Please report this issue \n " +
                                response.message(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onResponse: " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<SelectedRouteModel> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // String.valueOf turns a null message into "null", so the check cannot throw.
                    // A host-resolution failure shows the no-connection dialog instead of a toast.
                    if (String.valueOf(t.getMessage()).contains("Unable to resolve host")) {
                        holder.handelNetwork(context);
                    } else {
                        Toast.makeText(context, "Error num100080 Please report this issue \n " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering only matching rows are bound.
        return list.size();
    }

    @Override
    public Filter getFilter() {
        // Returns the same Filter instance on every call.
        return filter;
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lowercased and trimmed. A blank query restores the full list; otherwise
            // names are matched case-insensitively as substrings. This runs on the filter's thread,
            // so the shown list is changed only in publishResults, on the main thread.
            List<RouteModel> list;
            String query = constraint.toString().toLowerCase().trim();
            if (query.isEmpty()) {
                list = listFilter;
            } else {
                List<RouteModel> filteredList = new ArrayList<>();
                for (RouteModel model : listFilter) {
                    if (model.getName().toLowerCase().contains(query)) {
                        filteredList.add(model);
                    }
                }
                list = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = list;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list and rebinds all rows. listFilter is untouched, so a later
            // blank query restores the full set.
            list = (ArrayList<RouteModel>) results.values;
            notifyDataSetChanged();
        }
    };

    /**
     * Static, so whatever it needs from the adapter, such as the context or the view model, is
     * passed in.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView routesName;
        private TextView routesCharAt;
        private ImageView routesOption;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            routesName = itemView.findViewById(R.id.routes_name);
            routesCharAt = itemView.findViewById(R.id.routes_charAt);
            routesOption = itemView.findViewById(R.id.routes_option);
        }

        void setRoutesName(String name) {
            routesName.setText(name);
            // Expects a non-empty name; an empty one makes substring(0, 1) throw.
            routesCharAt.setText(name.substring(0, 1));
        }



        void saveRoutes(String routeName, RoutesSavedViewModel viewModel, int position) {
            RoutesSavedModel routesSavedModel = new RoutesSavedModel(routeName);
            viewModel.insert(routesSavedModel);
        }

        /**
         * Builds a non-cancelable dialog from the no-connection layout with a sliding animation.
         * Its button is relabelled OK and only closes the dialog, with no retry.
         */
        final void handelNetwork(Context context) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context, R.style.CustomDialog);
            AlertDialog dialog = mAlertDialog.create();
            dialog.setCancelable(false);
            // The window can be null, so the animation is set only when it exists.
            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the dialog supplies its own container through
            // setView.
            @SuppressLint("InflateParams")
            View dialogView = inflater.inflate(R.layout.dialog_no_internet_connection, null);
            dialog.setView(dialogView);

            TextView retry = dialogView.findViewById(R.id.btn_retry_internet);
            retry.setText(context.getString(R.string.ok));
            retry.setOnClickListener(view -> {
                dialog.dismiss();
            });

            dialog.show();
        }
    }
}
