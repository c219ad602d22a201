/*
 * Feeds a RecyclerView with one row per Competition in the given list, optionally with a native ad
 * row inserted at adIndex. The ad row exists only while setNativeAd has supplied an ad and
 * setAdIndex a value above -1; getItemCount, getItemViewType and onBindViewHolder all test this.
 * Team rows after the ad shift back by one to find their list entry. Only the first team shows the
 * header, and tapping a row opens SquadsActivity with that team's list index, id, name and
 * captain.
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
import com.fennolor.livescore.activity.SquadsActivity;
import com.fennolor.livescore.model.Competition;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private Resources resources;
    private ArrayList<Competition> teams = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private int verticalPadding;
    private int horizontalPadding;
    private int itemMargin;
    /**
     * -1 means no ad row; any value of 0 or more places the ad at that position once nativeAd is
     * set.
     */
    private int adIndex = -1;
    private NativeAd nativeAd;


    /**
     * Sizes are computed here because each TeamViewHolder reads the paddings when it is created.
     */
    public TeamAdapter(ArrayList<Competition> teams, Activity activity, Resources resources, int screenWidth, int screenHeight, Typeface regularTypeface, Typeface boldTypeface) {
        this.teams = teams;
        this.activity = activity;
        this.resources = resources;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.regularTypeface = regularTypeface;
        this.boldTypeface = boldTypeface;

        computeSizes();
    }

    /**
     * Example for 1080 x 1920: verticalPadding 1080*2.083/100 = 22.49 -> 22, itemMargin
     * 1920*2.188/100 = 42.0 -> 42, horizontalPadding 1920*3.125/100 = 60. verticalPadding is based
     * on width while the other two use height.
     */
    public void computeSizes() {
        verticalPadding = (int) (screenWidth * 2.083 / 100d);
        itemMargin = (int) (screenHeight * 2.188 / 100d);
        horizontalPadding = (int) (screenHeight * 3.125 / 100d);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the ad only when both nativeAd and adIndex are set, e.g. 5 teams with
        // adIndex 2 give 6 rows.
        return teams.size() + (nativeAd != null && adIndex > -1 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the ad row and 0 is every team row; these values must match the inflation
        // branches in onCreateViewHolder.
        if (position == adIndex && nativeAd != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_native_ad_unit, viewGroup, false);
            return new NativeAdViewHolder(activity, resources, view, screenHeight, screenWidth, false);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.row_team, viewGroup, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // If the ad has not finished loading, the ad holder is left unbound.
        if (holder.getItemViewType() == 1) {
            if (nativeAd.isAdLoaded()) {
                ((NativeAdViewHolder) holder).bindAd(nativeAd);
            }
            return;
        }

        if (holder instanceof RecyclerView.ViewHolder) {
            // Example with 5 teams and adIndex 2: positions 0 and 1 map to teams 0 and 1, position
            // 2 is the ad, and positions 3 to 5 map to teams 2 to 4.
            int index = position;
            // skip the ad row when mapping positions to teams
            if (getItemCount() > teams.size() && position > adIndex)
                index--;

            final int teamIndex = index;
            final Competition team = teams.get(index);
            TeamViewHolder teamViewHolder = (TeamViewHolder) holder;

            // Only the team at list index 0 shows the header; with adIndex 0 that is the row after
            // the ad.
            if (index == 0)
                teamViewHolder.headerLayout.setVisibility(View.VISIBLE);
            else
                teamViewHolder.headerLayout.setVisibility(View.GONE);

            teamViewHolder.teamText.setText(team.getName());

            teamViewHolder.teamLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent squadsIntent = new Intent(activity, SquadsActivity.class);
                    // index_id is the position in teams, not the adapter position, so it stays
                    // correct after the ad shift.
                    squadsIntent.putExtra("index_id", teamIndex);
                    squadsIntent.putExtra("team_id", team.getId());
                    squadsIntent.putExtra("team_name", team.getName());
                    squadsIntent.putExtra("team_captain", team.getCaptain());
                    activity.startActivity(squadsIntent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    private class TeamViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutMain;
        LinearLayout headerLayout;
        LinearLayout teamLayout;
        TextView teamText;
        TextView headerText;

        /**
         * Paddings come from the enclosing adapter's computed sizes, and both the header and team
         * text use the bold typeface.
         */
        TeamViewHolder(View itemView) {
            super(itemView);

            layoutMain = (LinearLayout) itemView.findViewById(R.id.layout_main);

            headerLayout = (LinearLayout) itemView.findViewById(R.id.layout_header_team);
            headerLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            headerText = (TextView) itemView.findViewById(R.id.txt_header_team);
            headerText.setTypeface(boldTypeface);

            teamLayout = (LinearLayout) itemView.findViewById(R.id.layout_team);
            teamLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            teamText = (TextView) itemView.findViewById(R.id.txt_team);
            teamText.setTypeface(boldTypeface);

        }
    }
}
