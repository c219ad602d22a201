/*
 * Shows a table of player stats with one PlayerRow per row, where index 0 of a row's columns and
 * values is the player name and indexes 1 to 6 are stat cells. Each row fills its own label cells
 * from getColumns, but the label strip is visible only on row 0, so the labels the user sees are
 * row 0's labels. The label and value cells share one width, so the labels line up over the
 * values. Tapping a player name opens PlayerDetailActivity for that row. All sizes are derived
 * from the screen height in initSizes before any holder is created.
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
import com.fennolor.livescore.activity.PlayerDetailActivity;
import com.fennolor.livescore.model.PlayerRow;

import java.util.ArrayList;

public class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each row's values list must have at least as many entries as its columns list, up to seven,
     * because the bind reads both lists at the same indexes.
     */
    private ArrayList<PlayerRow> statsRows = new ArrayList<>();

    private Activity activity;

    private Resources resources;

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private int screenWidth;
    private int screenHeight;

    /**
     * A quarter of the sizes come from screenHeight only; on a 1920 px high screen paddingLarge is
     * 60.
     */
    private int paddingLarge;

    private int marginSmall;
    private int marginMedium;

    /**
     * Each label and stat cell is columnWidth + marginSmall wide; on a 1920 px high screen that is
     * 180 + 30 = 210 px.
     */
    private int columnWidth;

    public StatsAdapter(ArrayList<PlayerRow> statsRows,
                        Activity activity,
                        Resources resources,
                        int screenWidth,
                        int screenHeight,
                        Typeface regularTypeface,
                        Typeface boldTypeface) {
        this.statsRows = statsRows;
        this.activity = activity;
        this.resources = resources;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.regularTypeface = regularTypeface;
        this.boldTypeface = boldTypeface;

        // Must run before any StatsViewHolder is built, since the holder constructor reads the
        // size fields.
        initSizes();
    }

    /**
     * Holds a row of seven cells and a matching row of seven labels; cell sizes and typefaces are
     * set once, here, and not on each bind.
     */
    private class StatsViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mainLayout;
        private LinearLayout headerLayout;
        private LinearLayout playerLayout;

        private TextView headerText;
        private TextView header1;
        private TextView header2;
        private TextView header3;
        private TextView header4;
        private TextView header5;
        private TextView header6;

        private TextView playerText;
        private TextView stat1;
        private TextView stat2;
        private TextView stat3;
        private TextView stat4;
        private TextView stat5;
        private TextView stat6;

        StatsViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.layout_main);

            headerLayout = (LinearLayout) itemView.findViewById(R.id.layout_header_player);
            headerLayout.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
            headerText = (TextView) itemView.findViewById(R.id.txt_header_player);
            headerText.setTypeface(boldTypeface);

            header1 = (TextView) itemView.findViewById(R.id.txt_header_1);
            header1.setTypeface(boldTypeface);
            // The same width is given to each label cell and its stat cell, which keeps each label
            // above its value.
            header1.getLayoutParams().width = columnWidth + marginSmall;

            header2 = (TextView) itemView.findViewById(R.id.txt_header_2);
            header2.setTypeface(boldTypeface);
            header2.getLayoutParams().width = columnWidth + marginSmall;

            header3 = (TextView) itemView.findViewById(R.id.txt_header_3);
            header3.setTypeface(boldTypeface);
            header3.getLayoutParams().width = columnWidth + marginSmall;

            header4 = (TextView) itemView.findViewById(R.id.txt_header_4);
            header4.setTypeface(boldTypeface);
            header4.getLayoutParams().width = columnWidth + marginSmall;

            header5 = (TextView) itemView.findViewById(R.id.txt_header_5);
            header5.setTypeface(boldTypeface);
            header5.getLayoutParams().width = columnWidth + marginSmall;

            header6 = (TextView) itemView.findViewById(R.id.txt_header_6);
            header6.setTypeface(boldTypeface);
            header6.getLayoutParams().width = columnWidth + marginSmall;

            playerLayout = (LinearLayout) itemView.findViewById(R.id.layout_player);
            playerLayout.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
            playerText = (TextView) itemView.findViewById(R.id.txt_player);
            playerText.setTypeface(boldTypeface);

            stat1 = (TextView) itemView.findViewById(R.id.txt_1);
            stat1.setTypeface(regularTypeface);
            stat1.getLayoutParams().width = columnWidth + marginSmall;

            stat2 = (TextView) itemView.findViewById(R.id.txt_2);
            stat2.setTypeface(regularTypeface);
            stat2.getLayoutParams().width = columnWidth + marginSmall;

            stat3 = (TextView) itemView.findViewById(R.id.txt_3);
            stat3.setTypeface(regularTypeface);
            stat3.getLayoutParams().width = columnWidth + marginSmall;

            stat4 = (TextView) itemView.findViewById(R.id.txt_4);
            stat4.setTypeface(regularTypeface);
            stat4.getLayoutParams().width = columnWidth + marginSmall;

            stat5 = (TextView) itemView.findViewById(R.id.txt_5);
            stat5.setTypeface(regularTypeface);
            stat5.getLayoutParams().width = columnWidth + marginSmall;

            stat6 = (TextView) itemView.findViewById(R.id.txt_6);
            // Only the last stat cell uses the bold typeface, which sets that column apart from
            // stats 1 to 5.
            stat6.setTypeface(boldTypeface);
            stat6.getLayoutParams().width = columnWidth + marginSmall;
        }
    }

    @Override
    public int getItemCount() {
        // No extra rows are added, so the header is part of row 0 and not a row of its own.
        return statsRows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // There is a single view type, so each holder has both the label strip and the value row.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_stats, parent, false);
        return new StatsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecyclerView.ViewHolder) {
            final PlayerRow row = statsRows.get(position);

            final StatsViewHolder statsViewHolder = (StatsViewHolder) holder;

            // Only the first row shows the label strip; the other rows hide it even though their
            // labels are filled in too.
            if (position == 0) {
                statsViewHolder.headerLayout.setVisibility(View.VISIBLE);
            } else {
                statsViewHolder.headerLayout.setVisibility(View.GONE);
            }

            // Labels and values are read in parallel: events.get(i) labels the cell that shows
            // highlights.get(i).
            final ArrayList<String> events = row.getColumns();
            ArrayList<String> highlights = row.getValues();

            // Each column below is shown only when the row has that many entries, so a row with
            // three columns shows the name and stats 1 and 2 and hides stats 3 to 6.
            if (events.size() > 0) {
                statsViewHolder.headerText.setText(events.get(0));
                statsViewHolder.playerText.setText(highlights.get(0));
                statsViewHolder.headerText.setVisibility(View.VISIBLE);
                statsViewHolder.playerText.setVisibility(View.VISIBLE);
            } else {
                statsViewHolder.headerText.setVisibility(View.GONE);
                statsViewHolder.playerText.setVisibility(View.GONE);
            }

            // Both branches set visibility because holders are recycled; otherwise a short row
            // would keep cells shown for an earlier, longer row.
            if (events.size() > 1) {
                statsViewHolder.header1.setText(events.get(1));
                statsViewHolder.stat1.setText(highlights.get(1));
                statsViewHolder.header1.setVisibility(View.VISIBLE);
                statsViewHolder.stat1.setVisibility(View.VISIBLE);
            } else {
                statsViewHolder.header1.setVisibility(View.GONE);
                statsViewHolder.stat1.setVisibility(View.GONE);
            }

            if (events.size() > 2) {
                statsViewHolder.header2.setText(events.get(2));
                statsViewHolder.stat2.setText(highlights.get(2));
                statsViewHolder.header2.setVisibility(View.VISIBLE);
                statsViewHolder.stat2.setVisibility(View.VISIBLE);
            } else {
                statsViewHolder.header2.setVisibility(View.GONE);
                statsViewHolder.stat2.setVisibility(View.GONE);
            }

            if (events.size() > 3) {
                statsViewHolder.header3.setText(events.get(3));
                statsViewHolder.stat3.setText(highlights.get(3));
                statsViewHolder.header3.setVisibility(View.VISIBLE);
                statsViewHolder.stat3.setVisibility(View.VISIBLE);
            } else {
                statsViewHolder.header3.setVisibility(View.GONE);
                statsViewHolder.stat3.setVisibility(View.GONE);
            }

            if (events.size() > 4) {
                statsViewHolder.header4.setText(events.get(4));
                statsViewHolder.stat4.setText(highlights.get(4));
                statsViewHolder.header4.setVisibility(View.VISIBLE);
                statsViewHolder.stat4.setVisibility(View.VISIBLE);
            } else {
                statsViewHolder.header4.setVisibility(View.GONE);
                statsViewHolder.stat4.setVisibility(View.GONE);
            }

            if (events.size() > 5) {
                statsViewHolder.header5.setText(events.get(5));
                statsViewHolder.stat5.setText(highlights.get(5));
                statsViewHolder.header5.setVisibility(View.VISIBLE);
                statsViewHolder.stat5.setVisibility(View.VISIBLE);
            } else {
                statsViewHolder.header5.setVisibility(View.GONE);
                statsViewHolder.stat5.setVisibility(View.GONE);
            }

            // Index 6 is the last column handled; any entries past it are never shown.
            if (events.size() > 6) {
                statsViewHolder.header6.setText(events.get(6));
                statsViewHolder.stat6.setText(highlights.get(6));
                statsViewHolder.header6.setVisibility(View.VISIBLE);
                statsViewHolder.stat6.setVisibility(View.VISIBLE);
            } else {
                statsViewHolder.header6.setVisibility(View.GONE);
                statsViewHolder.stat6.setVisibility(View.GONE);
            }

            // Only the name is clickable, and the listener is replaced on each bind so that it
            // holds the row now bound.
            statsViewHolder.playerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PlayerDetailActivity.class);
                    intent.putExtra("player_id", row.getId());
                    // The header extra is the name as shown, trimmed, read from the view when the
                    // tap happens and not from the row.
                    intent.putExtra("PLAYER_HEADER", statsViewHolder.playerText.getText().toString().trim());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    /**
     * All sizes here scale with the screen height and are cut to an int; on a 1920 px high screen
     * marginSmall is 30, marginMedium 42, paddingLarge 60 and columnWidth 180.
     */
    private void initSizes() {
        marginSmall = (int) (screenHeight * 1.5630 / 100);
        marginMedium = (int) (screenHeight * 2.1880 / 100);

        paddingLarge = (int) (screenHeight * 3.1250 / 100);

        columnWidth = (int) (screenHeight * 9.3750 / 100);
    }
}
