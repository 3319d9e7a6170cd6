/*
 * Shows chat names in a RecyclerView and narrows them by a search keyword. The adapter keeps two
 * references: listFilter, the full set it filters from, and list, the set it currently shows; both
 * start as the list passed in. getFilter hands out one Filter whose performFiltering builds the
 * matching subset from listFilter and whose publishResults swaps it into list and redraws. Tapping
 * a row opens MessageActivity with the row's name as the "userName" extra.
 */
package com.obbemex.inosnavigation.ui.fragment.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.chat.ChatModel;
import com.obbemex.inosnavigation.ui.fragment.chat.message.MessageActivity;
import com.obbemex.inosnavigation.ui.fragment.saved.RoutesSavedViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> implements Filterable {
    private static final String TAG = "RoutesNamesAdapter";
    private RoutesSavedViewModel viewModel;
    private Context context;
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read this, and publishResults
     * replaces it.
     */
    private List<ChatModel> list;
    /**
     * Full, unfiltered set, never reassigned after construction, so every search starts from all
     * entries.
     */
    private List<ChatModel> listFilter;

    public ChatAdapter(Context context, List<ChatModel> list) {
        this.context = context;
        this.list = list;
        this.listFilter = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.format_routes_name, parent, false);

        // The cast requires the adapter's context to be a FragmentActivity; ChatFragment passes
        // getActivity().
        viewModel = new ViewModelProvider((FragmentActivity) context).get(RoutesSavedViewModel.class);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The name comes from the shown list, so positions follow the filtered set, not the full
        // one.
        final String name = list.get(position).getName();
        holder.setName(name);
        holder.itemView.setOnClickListener(view -> {
            Intent i = new Intent(context, MessageActivity.class);
            // MessageActivity reads this extra as its toolbar title.
            i.putExtra("userName", name);
            context.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence keyword) {
            // The keyword is lowercased and trimmed. An empty or all-blank keyword restores the
            // full set. "HISTORY 4" matches "Chat History 4" and "Chat History 40" through "Chat
            // History 49". This runs on the filter's thread, so the shown list is changed only in
            // publishResults, on the main thread.
            List<ChatModel> list;
            String s = keyword.toString().toLowerCase().trim();
            if (s.isEmpty()) {
                list = listFilter;
            } else {
                List<ChatModel> searchedList = new ArrayList<>();

                for (ChatModel item : listFilter) {
                    if (item.getName().toLowerCase().contains(s)) {
                        searchedList.add(item);
                    }
                }

                list = searchedList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = list;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Assigns the adapter's list field, not the local in performFiltering; an empty
            // keyword puts back the same list object given to the constructor.
            list = (ArrayList<ChatModel>) filterResults.values;
            notifyDataSetChanged();
        }
    };


    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView routesOption;
        private TextView routesCharAt;
        private TextView routesName;

        public ViewHolder(View itemView) {
            super(itemView);
            routesName = itemView.findViewById(R.id.routes_name);
            routesCharAt = itemView.findViewById(R.id.routes_charAt);
            routesOption = itemView.findViewById(R.id.routes_option);
        }


        /**
         * Shows the full name and its first character, so the name must be non-empty; "Chat
         * History 4" shows "C".
         */
        void setName(final String name) {
            routesName.setText(name);
            routesCharAt.setText(name.substring(0, 1));
        }
    }
}
