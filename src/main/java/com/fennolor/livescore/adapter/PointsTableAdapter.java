/*
 * Shows a points table in a RecyclerView, one team per row, with at most one native ad row
 * inserted at adPosition. The ad row counts only when setNativeAd has been given a non-null ad and
 * setAdPosition a value above -1, and table rows after it shift their index down by one. Each row
 * reads its cells from a NewsItem whose fields carry the table columns, and the first table row
 * also shows the column headers. Padding comes from calculateDimensions, which the constructor
 * runs before any holder reads it.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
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
import com.fennolor.livescore.model.NewsItem;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class PointsTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int screenHeight;
    private int screenWidth;

    private int tinyVerticalPadding;
    private int smallPadding;
    private int mediumPadding;
    private int largePadding;
    private int tinyPadding;
    private int rankColumnWidth;

    private Typeface labelTypeface;
    private Typeface numberTypeface;

    private NativeAd nativeAd;
    /**
     * -1 means no ad row.
     */
    private int adPosition = -1;

    private ArrayList<NewsItem> standingRows = new ArrayList<>();
    private Activity activity;
    private Resources resources;

    public PointsTableAdapter(ArrayList<NewsItem> standingRows, Activity activity, Resources resources, int screenHeight, int screenWidth, Typeface numberTypeface, Typeface labelTypeface) {
        this.standingRows = standingRows;
        this.activity = activity;
        this.resources = resources;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.numberTypeface = numberTypeface;
        this.labelTypeface = labelTypeface;
        calculateDimensions();
    }

    @Override
    public int getItemCount() {
        // For example, 10 table rows with an ad at position 3 give 11 rows; without an ad, or with
        // adPosition still -1, there are 10.
        return (standingRows.size() + ((nativeAd != null && adPosition > -1) ? 1 : 0));
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the ad row; every other position is a table row.
        return position == adPosition && nativeAd != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_native_ad_unit, parent, false);
            return new NativeAdViewHolder(activity, resources, view, screenWidth, screenHeight, false);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_points_table, parent, false);
            return new PointsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            // Until the ad reports loaded, the ad row is left unbound.
            if (nativeAd.isAdLoaded())
                ((NativeAdViewHolder) holder).bindAd(nativeAd);
        } else if (holder instanceof RecyclerView.ViewHolder) {
            // Table rows below the ad move back by one. With the ad at position 3, position 5
            // reads row 4, while position 2 reads row 2.
            if (getItemCount() > standingRows.size() && position > adPosition)
                position--;
            final NewsItem newsItem = standingRows.get(position);
            PointsViewHolder pointsViewHolder = (PointsViewHolder) holder;
            // Only the first table row shows the column headers.
            pointsViewHolder.headerTeamLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // The NewsItem fields map to the columns in order: title is the team, subtitle played,
            // body wins, imageUrl losses, linkUrl draws, date no-results, author points and
            // category net run rate.
            pointsViewHolder.teamText.setText(newsItem.getTitle());
            pointsViewHolder.playedText.setText(newsItem.getSubtitle());
            pointsViewHolder.winText.setText(newsItem.getBody());
            pointsViewHolder.lossText.setText(newsItem.getImageUrl());
            pointsViewHolder.drawText.setText(newsItem.getLinkUrl());
            pointsViewHolder.nrText.setText(newsItem.getDate());
            pointsViewHolder.ptsText.setText(newsItem.getAuthor());
            pointsViewHolder.netPrText.setText(newsItem.getCategory());
        }
    }

    /**
     * Neither this setter nor setAdPosition calls a notify method, so the row count seen by the
     * RecyclerView changes only when the list is next refreshed.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAdPosition(int position) {
        this.adPosition = position;
    }

    private class PointsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout, headerTeamLayout, teamLayout;
        TextView headerTeamText, headerPlayedText, headerWinText, headerLossText, headerDrawText, headerNrText, headerPtsText, headerNetPrText;
        TextView teamText, playedText, winText, lossText, drawText, nrText, ptsText, netPrText;

        PointsViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.layout_main);
            headerTeamLayout = (LinearLayout) itemView.findViewById(R.id.layout_header_team);
            // The header and team rows both use largePadding on all four sides, so their columns
            // line up.
            headerTeamLayout.setPadding(largePadding, largePadding, largePadding, largePadding);
            headerTeamText = (TextView) itemView.findViewById(R.id.txt_header_team);
            headerTeamText.setTypeface(labelTypeface);
            headerPlayedText = (TextView) itemView.findViewById(R.id.txt_header_played);
            headerPlayedText.setTypeface(labelTypeface);
            headerWinText = (TextView) itemView.findViewById(R.id.txt_header_win);
            headerWinText.setTypeface(labelTypeface);
            headerLossText = (TextView) itemView.findViewById(R.id.txt_header_loss);
            headerLossText.setTypeface(labelTypeface);
            headerDrawText = (TextView) itemView.findViewById(R.id.txt_header_draw);
            headerDrawText.setTypeface(labelTypeface);
            headerNrText = (TextView) itemView.findViewById(R.id.txt_header_nr);
            headerNrText.setTypeface(labelTypeface);
            headerPtsText = (TextView) itemView.findViewById(R.id.txt_header_pts);
            headerPtsText.setTypeface(labelTypeface);
            headerNetPrText = (TextView) itemView.findViewById(R.id.txt_header_netPR);
            headerNetPrText.setTypeface(labelTypeface);
            teamLayout = (LinearLayout) itemView.findViewById(R.id.layout_team);
            teamLayout.setPadding(largePadding, largePadding, largePadding, largePadding);
            teamText = (TextView) itemView.findViewById(R.id.txt_team);
            teamText.setTypeface(labelTypeface);
            playedText = (TextView) itemView.findViewById(R.id.txt_played);
            playedText.setTypeface(numberTypeface);
            winText = (TextView) itemView.findViewById(R.id.txt_win);
            winText.setTypeface(numberTypeface);
            lossText = (TextView) itemView.findViewById(R.id.txt_loss);
            lossText.setTypeface(numberTypeface);
            drawText = (TextView) itemView.findViewById(R.id.txt_draw);
            drawText.setTypeface(numberTypeface);
            nrText = (TextView) itemView.findViewById(R.id.txt_nr);
            nrText.setTypeface(numberTypeface);
            ptsText = (TextView) itemView.findViewById(R.id.txt_pts);
            // Points use the label typeface, unlike the other number columns.
            ptsText.setTypeface(labelTypeface);
            netPrText = (TextView) itemView.findViewById(R.id.txt_netPR);
            netPrText.setTypeface(numberTypeface);
        }
    }

    /**
     * Converts percentages of the screen size into whole pixels. For a 1080-pixel-wide screen,
     * largePadding = (int) (3.125 * 1080 / 100) = 33.
     */
    private void calculateDimensions() {
        tinyPadding = (int) (0.625 * screenHeight / 100);
        tinyVerticalPadding = (int) (2.083 * screenHeight / 100);
        smallPadding = (int) (1.563 * screenWidth / 100);
        mediumPadding = (int) (2.188 * screenWidth / 100);
        largePadding = (int) (3.125 * screenWidth / 100);
        rankColumnWidth = (int) (12.5 * screenWidth / 100);
    }

}
