/*
 * Lists stat categories as tappable rows, with a label strip on the first category and at most one
 * native ad row placed at nativeAdPosition. The ad row is counted only when an ad is set and the
 * position is not -1, and category rows below it are shifted up by one when bound. Tapping a
 * category opens StatsDetailActivity with its type and header.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.NativeAdViewHolder;
import com.fennolor.livescore.activity.StatsDetailActivity;
import com.fennolor.livescore.model.StatEntry;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class StatsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private ArrayList<StatEntry> statsTypes = new ArrayList<>();

    private Activity activity;

    private Resources resources;

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private int screenWidth;
    private int screenHeight;

    private int verticalPadding;
    private int cellSpacing;
    private int horizontalPadding;

    /**
     * A value of -1 means no ad row; a position only takes effect once setNativeAd has also
     * supplied an ad.
     */
    private int nativeAdPosition = -1;
    private NativeAd nativeAd;

    /**
     * Takes screenHeight before screenWidth, which is the reverse of the parameter order in the
     * other two adapters.
     */
    public StatsTypeAdapter(ArrayList<StatEntry> statsTypes,
                            Activity activity,
                            Resources resources,
                            int screenHeight,
                            int screenWidth,
                            Typeface regularTypeface,
                            Typeface boldTypeface) {
        this.statsTypes = statsTypes;
        this.activity = activity;
        this.resources = resources;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.regularTypeface = regularTypeface;
        this.boldTypeface = boldTypeface;

        initSizes();
    }

    /**
     * Neither setter calls a notify method, so the ad row appears or moves only when the list next
     * reads the count and view types.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setNativeAdPosition(int nativeAdPosition) {
        this.nativeAdPosition = nativeAdPosition;
    }

    private class StatsTypeViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainLayout;
        private LinearLayout headerLayout;
        private LinearLayout statsLayout;

        private TextView headerText;
        private TextView statsText;

        StatsTypeViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.layout_main);

            headerLayout = (LinearLayout) itemView.findViewById(R.id.layout_header_stats);
            headerLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            headerText = (TextView) itemView.findViewById(R.id.txt_header_stats);
            headerText.setTypeface(boldTypeface);

            statsLayout = (LinearLayout) itemView.findViewById(R.id.layout_stats);
            statsLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            statsText = (TextView) itemView.findViewById(R.id.txt_stats);
            statsText.setTypeface(boldTypeface);

        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 categories with an ad at position 3 give 11 rows.
        return statsTypes.size() + (nativeAd != null && nativeAdPosition > -1 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is returned only for the ad row, and only while an ad is set.
        return (position == nativeAdPosition && nativeAd != null) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_native_ad_unit, parent, false);
            // The ad row is built by NativeAdViewHolder, which sizes itself from the screen
            // dimensions passed here.
            return new NativeAdViewHolder(activity, resources, view, screenWidth, screenHeight, false);
        } else  {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_stats_type, parent, false);
            return new StatsTypeViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 1) {
            // The ad is drawn only once it reports that it has loaded.
            if (nativeAd.isAdLoaded()) {
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                nativeAdViewHolder.bindAd(nativeAd);
            }
        } else if (holder instanceof RecyclerView.ViewHolder) {

            // Rows after the ad row are shifted by one.
            if (getItemCount() > statsTypes.size() && position > nativeAdPosition) {
                // With an ad at position 3, row 5 binds category 4 and row 2 binds category 2.
                position--;
            }

            final StatEntry statType = statsTypes.get(position);

            StatsTypeViewHolder viewHolder = (StatsTypeViewHolder) holder;

            // The check runs on the shifted index, so the label strip shows on the first category
            // even when the ad sits at position 0.
            if (position == 0) {
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.headerLayout.setVisibility(View.GONE);
            }

            viewHolder.statsText.setText(statType.getHeader());

            // Replaced on each bind so that the tap opens the category now bound to this recycled
            // holder.
            viewHolder.statsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, StatsDetailActivity.class);
                    intent.putExtra("stats_type", statType.getType());
                    intent.putExtra("stats_header", statType.getHeader());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }


    /**
     * On a 1080 by 1920 screen verticalPadding is 39, horizontalPadding 33 and cellSpacing 23,
     * with each value cut to an int.
     */
    private void initSizes() {
        verticalPadding = (int) (screenHeight * 2.0830 / 100);
        cellSpacing = (int) (screenWidth * 2.1880 / 100);
        horizontalPadding = (int) (screenWidth * 3.1250 / 100);
    }
}
