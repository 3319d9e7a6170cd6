/*
 * Adapter that shows one row per chunk label of a route's points and starts NavigationMapActivity
 * with that chunk's points when a row is tapped. Each tap also appends an open-time entry to
 * RoutesTime under a key built from the route id and the row position. Each bind reads those
 * entries back to show when the row was last opened. Slicing follows the 200-point labels built by
 * FilterRoutesActivity: with more than 200 points, every row but the last gets 200 points and the
 * last row gets the rest.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map.navigation_mode.filterRoutes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.points.PointsModel;
import com.obbemex.inosnavigation.data.storage.shared.RoutesTime;
import com.obbemex.inosnavigation.ui.fragment.home.map.navigation_mode.NavigationMapActivity;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FilterRoutesAdapter extends RecyclerView.Adapter<FilterRoutesAdapter.ViewHolder> {

    private static final String TAG = "FilterRoutesAdapter";
    private Context context;
    /**
     * Points handed out on tap. Above 200 they are sliced per row; otherwise they are passed
     * whole.
     */
    private List<PointsModel.Points> list;
    /**
     * One label per row. The count sets getItemCount, and the last index marks the row that takes
     * the remainder.
     */
    private List<Integer> listNumber;
    /**
     * Numeric route id, used as the prefix of every open-time key.
     */
    private int  id;

    public FilterRoutesAdapter(Context context, List<PointsModel.Points> list,
                               List<Integer> listNumber,int id) {
        this.context = context;
        this.list = list;
        this.listNumber = listNumber;
        this.id = id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.format_routes_filter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Labels come from Integer.toString, so the name is never empty and substring(0, 1) always
        // finds a character.
        holder.setRoutesName(listNumber.get(position).toString());
        holder.getTime(position);

        holder.itemView.setOnClickListener(view -> {

                    // The key is plain string concatenation: id 12 and position 3 give "123".
                    // getTime must build it the same way to find the entry.
                    String  key =""+id+position;
                    long date = System.currentTimeMillis();
                    // Entries are appended and never replaced, so repeated taps add several
                    // entries with the same key; getTime resolves this by using the last match.
                    // With no stored list, a new one is started.
                    if (RoutesTime.getInstance(context).getList() != null) {
                        List<RoutesTime.Time> listTime = RoutesTime.getInstance(context).getList();
                        listTime.add(new RoutesTime.Time(key, date));
                        RoutesTime.getInstance(context).setList(listTime);
                    } else {
                        List<RoutesTime.Time> listTime = new ArrayList<>();
                        listTime.add(new RoutesTime.Time(key, date));
                        RoutesTime.getInstance(context).setList(listTime);
                    }



                    if (list.size() > 200) {
                        // each item stands for a chunk of 200 points
                        List<PointsModel.Points> newPoints;
                        // Chunk bounds for 450 points: position 0 takes indexes 0 to 199, position
                        // 1 takes 200 to 399, and the last row, position 2, takes 400 to 449.
                        int from = (position * 200);
                        int to = (from + 200);
                        // Only the last row is cut at list.size(), since it can hold fewer than
                        // 200 points. With labels built one per started 200, every earlier row has
                        // a full 200 after its start.
                        if (!(listNumber.size() - 1 == position)) {
                            // subList is a view into list, so it is copied into a new ArrayList
                            // before being put in the Intent as Serializable.
                            newPoints = new ArrayList<>(list.subList(from, to));
                        } else {
                            newPoints = new ArrayList<>(list.subList(from, list.size()));
                        }

                        Log.d(TAG, "onBindViewHolder: position " + position);
                        Log.d(TAG, "onBindViewHolder: from " + from);
                        Log.d(TAG, "onBindViewHolder: to " + to);
                        Log.d(TAG, "onBindViewHolder: newPoints " + newPoints.size());
                        Log.d(TAG, "onBindViewHolder: list " + list.size());

                        Intent intent = new Intent(context, NavigationMapActivity.class);
                        intent.putExtra("newPoints", (Serializable) newPoints);
                        context.startActivity(intent);
                    } else {
                        // At 200 points or fewer the whole list goes to the map, whichever row was
                        // tapped.
                        Intent intent = new Intent(context, NavigationMapActivity.class);
                        intent.putExtra("newPoints", (Serializable) list);
                        context.startActivity(intent);
                    }
                }
        );

    }


    @Override
    public int getItemCount() {
        return listNumber.size();
    }

    /**
     * Inner rather than static, so it can use the adapter's context and id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView routes_filter_name;
        private TextView routes_filter_charAt;
        private ImageView routes_filter_option;
        private TextView placeName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            routes_filter_charAt = itemView.findViewById(R.id.routes_filter_charAt);
            routes_filter_name = itemView.findViewById(R.id.routes_filter_name);
            placeName = itemView.findViewById(R.id.placeName);
            routes_filter_option = itemView.findViewById(R.id.routes_filter_option);
        }

        void setRoutesName(String name) {
            routes_filter_name.setText(name);
            routes_filter_charAt.setText(name.substring(0, 1));
        }

        void setPlaceName(double latitude, double longitude) {
            placeName.setText(getAddress(latitude, longitude));
        }

        /**
         * Asks Geocoder for at most one result for the coordinates. It returns that result's first
         * address line and country, or an error text when nothing is found or the lookup throws
         * IOException.
         */
        public String getAddress(double latitude, double longitude) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    Address fetchedAddress = addresses.get(0);
                    StringBuilder strAddress = new StringBuilder();

                    strAddress.append(fetchedAddress.getAddressLine(0)).append("\n");
                    strAddress.append(fetchedAddress.getCountryName());
                    return "Address " + strAddress;
                } else {
                    return "error to get address ";
                }
            } catch (IOException e) {
                return "error to get address \n" + e.getMessage();
            }
        }

        /**
         * Scans every stored entry and keeps the index of the last one whose key matches. Because
         * taps append, that entry is the most recent tap.
         */
        void getTime(int positionNow ) {
            String  key =""+id+positionNow;
            if (RoutesTime.getInstance(context).getList() != null) {
                List<RoutesTime.Time> listTime = RoutesTime.getInstance(context).getList();
                int position=-1;
                for (int j=0;j<listTime.size();j++){
                    if (listTime.get(j).getId().equals(key)){
                        position=j;
                    }
                }
                Log.d(TAG, "position1: "+position);
                if (position != -1) {
                    // Uses a 12-hour clock with an AM/PM marker, in the device's default locale
                    // since no locale is given.
                    @SuppressLint("SimpleDateFormat")
                    String date = new SimpleDateFormat("dd/MM/yyyy" + " : " + "hh:mm:ss " + " a")
                            .format(new Date(listTime.get(position).getDate()));
                    placeName.setText(context.getString(R.string.lastOpen) + date);
                } else {
                    // Shown both when no entry matches and when nothing is stored at all.
                    placeName.setText(R.string.NotOpened);
                }
            } else {
                placeName.setText(R.string.NotOpened);
            }

        }
    }
}
