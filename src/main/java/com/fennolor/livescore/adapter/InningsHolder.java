/*
 * Binds one innings scorecard into a recycled row view: a score summary, then batting, bowling and
 * fall-of-wicket tables, each built by inflating one row layout per entry. The constructor finds
 * every fixed view once, sets its font and sets padding from values that computeSpacing derives
 * from the width and height units, so those paddings must exist before any view is touched.
 * bindInnings is called per bind; it empties and refills the three row containers from the
 * LeagueSection, and skips all of this when the section reports it is expanded. Name cells in
 * every row open the player detail screen through openPlayerDetail.
 */
package com.fennolor.livescore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolor.livescore.R;
import com.fennolor.livescore.activity.PlayerDetailActivity;
import com.fennolor.livescore.model.BattingEntry;
import com.fennolor.livescore.model.BowlingEntry;
import com.fennolor.livescore.model.FallOfWicket;
import com.fennolor.livescore.model.LeagueSection;
import com.fennolor.livescore.widget.BaseHolder;

import java.text.DecimalFormat;

/**
 * Passes itemView to BaseHolder; all other state is set in this constructor and not changed
 * afterwards, except the contents of the three row containers.
 */
public class InningsHolder extends BaseHolder {

    private Activity activity;
    private Resources resources;
    /**
     * Caller-supplied screen measures; every padding in this holder is a fixed percentage of one
     * of them, truncated to an int.
     */
    private int widthUnit;
    private int heightUnit;

    /**
     * Filled only by computeSpacing, and 0 until it runs, so every setPadding call must come after
     * it.
     */
    private int smallPadding;
    private int mediumPadding;
    private int sidePadding;

    Typeface regularFont;
    Typeface boldFont;

    /**
     * Wraps all scorecard content; bindInnings toggles its visibility before doing anything else.
     */
    private LinearLayout scrollLayout;
    private LinearLayout oversLayout;
    private TextView runsText;
    private TextView oversText;
    private TextView runRateText;

    private LinearLayout battingHeaderLayout;
    private TextView battingHeaderText;
    private TextView headerRunsText;
    private TextView headerBallsText;
    private TextView header4sText;
    private TextView header6sText;
    private TextView headerStrikeRateText;

    /**
     * Emptied and refilled with one inflated row per batting entry on each bind.
     */
    private LinearLayout battingLayout;
    private TextView headerNotBatText;
    private TextView didNotBatText;
    private TextView headerExtrasText;
    private TextView extrasText;
    private TextView headerTotalText;
    private TextView totalText;

    private LinearLayout bowlingHeaderLayout;
    private TextView bowlingHeaderText;
    private TextView headerOversText;
    private TextView headerRunsConcededText;
    private TextView headerMaidensText;
    private TextView headerWicketsText;
    private TextView headerEconomyText;
    private TextView headerBowlingExtraText;
    private LinearLayout bowlingLayout;

    private LinearLayout fowHeaderLayout;
    private TextView fowHeaderText;
    private TextView fowHeaderScoreText;
    private TextView fowHeaderOverText;
    private LinearLayout fowLayout;

    public InningsHolder(View itemView, Activity activity, Resources
            resources, int widthUnit, int heightUnit, Typeface regularFont, Typeface boldFont) {
        super(itemView);

        this.activity = activity;
        this.resources = resources;
        this.widthUnit = widthUnit;
        this.heightUnit = heightUnit;
        this.regularFont = regularFont;
        this.boldFont = boldFont;

        // Compute padding
        computeSpacing();

        // Every setPadding call from here on reads the fields computeSpacing has just filled;
        // moving that call lower would make all of these paddings 0.
        scrollLayout = (LinearLayout) itemView.findViewById(R.id.scroll_data);
        scrollLayout.setPadding(0, smallPadding, 0, smallPadding);

        oversLayout = (LinearLayout) itemView.findViewById(R.id.layout_overs);
        oversLayout.setPadding(sidePadding, mediumPadding, sidePadding, mediumPadding);

        runsText = (TextView) itemView.findViewById(R.id.txt_runs);
        runsText.setTypeface(boldFont);

        oversText = (TextView) itemView.findViewById(R.id.txt_overs);
        oversText.setTypeface(regularFont);
        // Only horizontal padding, so the overs text is spaced apart from the runs and run rate
        // texts beside it.
        oversText.setPadding(sidePadding, 0, sidePadding, 0);

        runRateText = (TextView) itemView.findViewById(R.id.txt_runrate);
        runRateText.setTypeface(regularFont);

        battingHeaderLayout = (LinearLayout) itemView.findViewById(R.id.layout_header_batting);
        battingHeaderLayout.setPadding(sidePadding, smallPadding, sidePadding, smallPadding);

        battingHeaderText = (TextView) itemView.findViewById(R.id.txt_header_batting);
        battingHeaderText.setTypeface(boldFont);

        // row_batting reuses these same ids for its cells, so createBattingRow finds each value
        // cell with the matching header id.
        headerRunsText = (TextView) itemView.findViewById(R.id.txt_header_R);
        headerRunsText.setTypeface(boldFont);

        headerBallsText = (TextView) itemView.findViewById(R.id.txt_header_B);
        headerBallsText.setTypeface(boldFont);

        header4sText = (TextView) itemView.findViewById(R.id.txt_header_4S);
        header4sText.setTypeface(boldFont);

        header6sText = (TextView) itemView.findViewById(R.id.txt_header_6S);
        header6sText.setTypeface(boldFont);

        headerStrikeRateText = (TextView) itemView.findViewById(R.id.txt_header_SR);
        headerStrikeRateText.setTypeface(boldFont);

        battingLayout = (LinearLayout) itemView.findViewById(R.id.layout_batting_data);

        headerNotBatText = (TextView) itemView.findViewById(R.id.txt_header_not_bat);
        headerNotBatText.setTypeface(boldFont);
        // The header carries medium top and small bottom padding and the text below it medium
        // bottom padding, so the pair reads as one spaced block.
        headerNotBatText.setPadding(sidePadding, mediumPadding, sidePadding, smallPadding);

        didNotBatText = (TextView) itemView.findViewById(R.id.txt_did_not_bat);
        didNotBatText.setTypeface(regularFont);
        didNotBatText.setPadding(sidePadding, 0, sidePadding, mediumPadding);

        headerExtrasText = (TextView) itemView.findViewById(R.id.txt_header_extras);
        headerExtrasText.setTypeface(boldFont);
        headerExtrasText.setPadding(sidePadding, mediumPadding, sidePadding, 0);

        extrasText = (TextView) itemView.findViewById(R.id.txt_extras);
        extrasText.setTypeface(regularFont);
        // No left padding, unlike its header, but the same top padding so both sit on one baseline
        // offset.
        extrasText.setPadding(0, mediumPadding, sidePadding, 0);

        headerTotalText = (TextView) itemView.findViewById(R.id.txt_header_total);
        headerTotalText.setTypeface(boldFont);
        headerTotalText.setPadding(sidePadding, mediumPadding, sidePadding, mediumPadding);

        totalText = (TextView) itemView.findViewById(R.id.txt_total);
        totalText.setTypeface(boldFont);
        totalText.setPadding(0, mediumPadding, sidePadding, mediumPadding);

        bowlingHeaderLayout = (LinearLayout) itemView.findViewById(R.id.layout_header_bowling);
        bowlingHeaderLayout.setPadding(sidePadding, smallPadding, sidePadding, smallPadding);

        bowlingHeaderText = (TextView) itemView.findViewById(R.id.txt_header_bowling);
        bowlingHeaderText.setTypeface(boldFont);

        headerOversText = (TextView) itemView.findViewById(R.id.txt_header_O);
        headerOversText.setTypeface(boldFont);

        headerRunsConcededText = (TextView) itemView.findViewById(R.id.txt_header_RB);
        headerRunsConcededText.setTypeface(boldFont);

        headerMaidensText = (TextView) itemView.findViewById(R.id.txt_header_M);
        headerMaidensText.setTypeface(boldFont);

        headerWicketsText = (TextView) itemView.findViewById(R.id.txt_header_W);
        headerWicketsText.setTypeface(boldFont);

        headerEconomyText = (TextView) itemView.findViewById(R.id.txt_header_ER);
        headerEconomyText.setTypeface(boldFont);

        headerBowlingExtraText = (TextView) itemView.findViewById(R.id.txt_header_extra);
        headerBowlingExtraText.setTypeface(boldFont);

        // Emptied and refilled with one inflated row per bowling entry on each bind.
        bowlingLayout = (LinearLayout) itemView.findViewById(R.id.layout_bowling_data);

        fowHeaderLayout = (LinearLayout) itemView.findViewById(R.id.layout_header_FOW);
        fowHeaderLayout.setPadding(sidePadding, smallPadding, sidePadding, smallPadding);

        fowHeaderText = (TextView) itemView.findViewById(R.id.txt_header_FOW);
        fowHeaderText.setTypeface(boldFont);

        fowHeaderScoreText = (TextView) itemView.findViewById(R.id.txt_header_score);
        fowHeaderScoreText.setTypeface(boldFont);

        fowHeaderOverText = (TextView) itemView.findViewById(R.id.txt_header_over);
        fowHeaderOverText.setTypeface(boldFont);

        // Emptied and refilled with one inflated row per fall-of-wicket entry on each bind.
        fowLayout = (LinearLayout) itemView.findViewById(R.id.layout_fow_data);
    }

    /**
     * Each value is a percentage of a unit, cut down to an int by the cast. With heightUnit 1920
     * and widthUnit 1080: small = 1920 * 1.042 / 100 = 20.006 → 20, medium = 39.99 → 39, side =
     * 1080 * 3.125 / 100 = 33.75 → 33.
     */
    private void computeSpacing() {
        smallPadding = (int) (heightUnit * 1.042 / 100.0);

        mediumPadding = (int) (heightUnit * 2.083 / 100.0);

        sidePadding = (int) (widthUnit * 3.125 / 100.0);
    }

    /**
     * Fills the summary line, rebuilds the batting, bowling and fall-of-wicket tables and sets the
     * did-not-bat, extras and total lines. Each list is read by index on every loop pass, so the
     * section's getters must not return null.
     */
    public void bindInnings(LeagueSection leagueSection) {

        // When the section is expanded, only the content wrapper is hidden; none of the views are
        // updated, so they keep whatever an earlier bind put there until the next non-expanded
        // bind.
        if (leagueSection.isExpanded()) {
            scrollLayout.setVisibility(View.GONE);
        } else {
            scrollLayout.setVisibility(View.VISIBLE);

            // The score line joins runs and wickets with a dash, and the total line below repeats
            // that pair with the overs in brackets.
            runsText.setText(leagueSection.getRuns() + "-" +
                             leagueSection.getWickets());
            oversText.setText(leagueSection.getOvers() + "\nOvers");
            // The run rate must parse as a number: a non-numeric string throws
            // NumberFormatException and null throws NullPointerException. "#.##" keeps at most two
            // decimals and drops trailing zeros, so "5.666" shows as 5.67 and "6.0" as 6.
            double runRate = Float.parseFloat(leagueSection.getRunRate());
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            runRateText.setText(decimalFormat.format(runRate) + "\nRR");

            // Add batting data
            battingLayout.removeAllViews();
            for (int i = 0; i < leagueSection.getBattingEntries().size(); i++)
                battingLayout.addView(createBattingRow(leagueSection.getBattingEntries().get(i)));

            // Set DNB
            if (leagueSection.getDidNotBat().equals("")) {
                headerNotBatText.setVisibility(View.GONE);
                didNotBatText.setVisibility(View.GONE);
            } else {
                headerNotBatText.setVisibility(View.VISIBLE);
                didNotBatText.setVisibility(View.VISIBLE);

                didNotBatText.setText(leagueSection.getDidNotBat());
            }

            // Set Extras and Total
            extrasText.setText(leagueSection.getExtra());
            totalText.setText(leagueSection.getRuns() + "-" + leagueSection.getWickets() +
                              " (" + leagueSection.getOvers() + ")");

            // Add bowling rows
            bowlingLayout.removeAllViews();
            // Same clear-then-fill order as the batting rows, so a rebind shows only this innings'
            // bowlers.
            for (int i = 0; i < leagueSection.getBowlingEntries().size(); i++)
                bowlingLayout.addView(createBowlingRow(leagueSection.getBowlingEntries().get(i)));

            // Add Fall Of Wicket
            fowLayout.removeAllViews();
            // Each fall-of-wicket entry becomes one row in list order.
            for (int i = 0; i < leagueSection.getFallOfWickets().size(); i++)
                fowLayout.addView(createFowRow(leagueSection.getFallOfWickets().get(i)));
        }
    }

    /**
     * Inflates row_batting without a parent and fills it from one entry. The caller attaches it
     * with addView, and the local holder is dropped when the method returns.
     */
    private View createBattingRow(final BattingEntry battingEntry) {
        View row = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.row_batting, null);
        BattingRowHolder holder = new BattingRowHolder();

        holder.layoutRow = (LinearLayout) row.findViewById(R.id.layout_header_batting);
        holder.layoutRow.setPadding(sidePadding, smallPadding, sidePadding, smallPadding);

        Typeface typeface = regularFont;
        // contains is case-sensitive and matches anywhere, so "not out" or "batting" anywhere in
        // the status makes the whole row bold; a status such as "Not Out" stays regular.
        if (battingEntry.getStatus().contains("not out") || battingEntry.getStatus().contains("batting")) typeface = boldFont;

        holder.nameText = (TextView) row.findViewById(R.id.txt_header_batting);
        holder.nameText.setTypeface(typeface);
        holder.nameText.setText(battingEntry.getName());
        // The entry is final so the listener can capture it; a click passes that entry's player id
        // and name on.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayerDetail(battingEntry.getPlayerId(), battingEntry.getName());
            }
        });

        holder.runsText = (TextView) row.findViewById(R.id.txt_header_R);
        holder.runsText.setTypeface(typeface);
        holder.runsText.setText(battingEntry.getRuns());

        holder.ballsText = (TextView) row.findViewById(R.id.txt_header_B);
        holder.ballsText.setTypeface(typeface);
        holder.ballsText.setText(battingEntry.getBalls());

        holder.foursText = (TextView) row.findViewById(R.id.txt_header_4S);
        holder.foursText.setTypeface(typeface);
        holder.foursText.setText(battingEntry.getFours());

        holder.sixesText = (TextView) row.findViewById(R.id.txt_header_6S);
        holder.sixesText.setTypeface(typeface);
        holder.sixesText.setText(battingEntry.getSixes());

        holder.strikeRateText = (TextView) row.findViewById(R.id.txt_header_SR);
        holder.strikeRateText.setTypeface(typeface);
        holder.strikeRateText.setText(battingEntry.getStrikeRate());

        // The status line always uses the regular font, even in a bold row, and has bottom padding
        // only to space it from the next row.
        holder.descText = (TextView) row.findViewById(R.id.txt_batting_desc);
        holder.descText.setTypeface(regularFont);
        holder.descText.setPadding(sidePadding, 0, sidePadding, smallPadding);
        holder.descText.setText(battingEntry.getStatus());

        return row;
    }

    /**
     * Same build steps as createBattingRow, but bowling rows have no bold case: every cell uses
     * the regular font.
     */
    private View createBowlingRow(final BowlingEntry bowlingEntry) {
        View row = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.row_bowling, null);
        BowlingRowHolder holder = new BowlingRowHolder();

        holder.layoutRow = (LinearLayout) row.findViewById(R.id.layout_header_bowling);
        holder.layoutRow.setPadding(sidePadding, smallPadding, sidePadding, smallPadding);

        Typeface typeface = regularFont;

        holder.nameText = (TextView) row.findViewById(R.id.txt_header_bowling);
        holder.nameText.setTypeface(typeface);
        holder.nameText.setText(bowlingEntry.getName());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayerDetail(bowlingEntry.getPlayerId(), bowlingEntry.getName());
            }
        });

        holder.oversText = (TextView) row.findViewById(R.id.txt_header_O);
        holder.oversText.setTypeface(typeface);
        holder.oversText.setText(bowlingEntry.getOvers());

        holder.runsText = (TextView) row.findViewById(R.id.txt_header_RB);
        holder.runsText.setTypeface(typeface);
        holder.runsText.setText(bowlingEntry.getRuns());

        holder.maidensText = (TextView) row.findViewById(R.id.txt_header_M);
        holder.maidensText.setTypeface(typeface);
        holder.maidensText.setText(bowlingEntry.getMaidens());

        holder.wicketsText = (TextView) row.findViewById(R.id.txt_header_W);
        holder.wicketsText.setTypeface(typeface);
        holder.wicketsText.setText(bowlingEntry.getWickets());

        holder.economyText = (TextView) row.findViewById(R.id.txt_header_ER);
        holder.economyText.setTypeface(typeface);
        holder.economyText.setText(bowlingEntry.getEconomy());

        holder.extrasText = (TextView) row.findViewById(R.id.txt_header_extra);
        holder.extrasText.setTypeface(typeface);
        holder.extrasText.setText(bowlingEntry.getExtras());

        return row;
    }

    /**
     * Builds one fall-of-wicket row from an entry; only the name cell responds to clicks.
     */
    private View createFowRow(final FallOfWicket fowEntry) {
        View row = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.row_fow, null);
        FowRowHolder holder = new FowRowHolder();

        holder.layoutRow = (LinearLayout) row.findViewById(R.id.layout_header_FOW);
        holder.layoutRow.setPadding(sidePadding, smallPadding, sidePadding, smallPadding);

        Typeface typeface = regularFont;

        holder.nameText = (TextView) row.findViewById(R.id.txt_header_FOW);
        holder.nameText.setTypeface(typeface);
        holder.nameText.setText(fowEntry.getName());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayerDetail(fowEntry.getPlayerId(), fowEntry.getName());
            }
        });

        holder.scoreText = (TextView) row.findViewById(R.id.txt_header_score);
        holder.scoreText.setTypeface(typeface);
        // Runs and wicket number are joined with a dash, as in the summary line: runs 120 at
        // wicket 3 show as "120-3".
        holder.scoreText.setText(fowEntry.getRuns() + "-" + fowEntry.getWicket());

        holder.overText = (TextView) row.findViewById(R.id.txt_header_over);
        holder.overText.setTypeface(typeface);
        holder.overText.setText(fowEntry.getOver());

        return row;
    }

    /**
     * Starts the player detail screen with the id under "player_id" and the name under
     * "PLAYER_HEADER".
     */
    private void openPlayerDetail(String playerId, String playerName) {
        Intent intent = new Intent(activity, PlayerDetailActivity.class);
        intent.putExtra("player_id", playerId);
        intent.putExtra("PLAYER_HEADER", playerName);
        activity.startActivity(intent);
        // Called right after startActivity so the slide animation applies to this transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Groups the cells of one batting row while createBattingRow fills them; a new one is made per
     * row and is not stored on the view.
     */
    private class BattingRowHolder {
        LinearLayout layoutRow; //layout_header_batting
        TextView nameText; //txt_header_batting
        TextView runsText; //txt_header_R
        TextView ballsText; //txt_header_B
        TextView foursText; //txt_header_4S
        TextView sixesText; //txt_header_6S
        TextView strikeRateText; //txt_header_SR
        TextView descText; //txt_batting_desc
    }

    /**
     * Same grouping for one bowling row, made and dropped inside createBowlingRow.
     */
    private class BowlingRowHolder {
        LinearLayout layoutRow; //layout_header_bowling
        TextView nameText; //txt_header_bowling
        TextView oversText; //txt_header_O
        TextView runsText; //txt_header_RB
        TextView maidensText; //txt_header_M
        TextView wicketsText; //txt_header_W
        TextView economyText; //txt_header_ER
        TextView extrasText; //txt_header_extra
    }

    /**
     * Same grouping for one fall-of-wicket row, made and dropped inside createFowRow.
     */
    private class FowRowHolder {
        LinearLayout layoutRow; //layout_header_FOW
        TextView nameText; //txt_header_FOW
        TextView scoreText; //txt_header_score
        TextView overText; //txt_header_over
    }
}
