/*
 * Holds one expandable section: title, subtitle, bowling side, runs, wickets, overs, run rate,
 * extras and did-not-bat text as strings, plus batting, bowling and fall-of-wicket lists. It
 * implements Listable, so a list widget can ask whether it starts open and which child items it
 * has.
 */
package com.fennolor.livescore.model;

import java.util.ArrayList;
import java.util.List;

import com.fennolor.livescore.widget.Listable;

public class LeagueSection implements Listable {
    boolean expanded = false;
    String title;
    String subtitle;
    /**
     * bowlingTeamId and bowlingTeam are set only by the long constructor and have no getters in
     * this class.
     */
    String bowlingTeamId;
    String bowlingTeam;
    String runs;
    String wickets;
    String overs;
    String runRate;
    String didNotBat;
    String extra;
    ArrayList<BattingEntry> battingEntries = new ArrayList<>();
    ArrayList<BowlingEntry> bowlingEntries = new ArrayList<>();
    ArrayList<FallOfWicket> fallOfWickets = new ArrayList<>();

    public LeagueSection() {
    }

    /**
     * The batting, bowling and fall-of-wicket lists are stored as given, so null arguments replace the
     * default empty lists.
     */
    public LeagueSection(String title, String subtitle, String bowlingTeamId, String bowlingTeam, String runs, String wickets,
                         String overs, String runRate, ArrayList<BattingEntry> battingEntries, String didNotBat, ArrayList<BowlingEntry> bowlingEntries,
                         ArrayList<FallOfWicket> fallOfWickets, String extra) {
        this.title = title;
        this.subtitle = subtitle;
        this.bowlingTeamId = bowlingTeamId;
        this.bowlingTeam = bowlingTeam;
        this.runs = runs;
        this.wickets = wickets;
        this.overs = overs;
        this.runRate = runRate;
        this.battingEntries = battingEntries;
        this.didNotBat = didNotBat;
        this.bowlingEntries = bowlingEntries;
        this.fallOfWickets = fallOfWickets;
        this.extra = extra;
    }

    public void setExpanded(boolean bool) {
        expanded = bool;
    }

    /**
     * Ignores the expanded field: every section reports that it starts collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * Returns a one-element list holding this section while it is collapsed and an empty list once
     * expanded, so the section serves as its own single child row; a new list is built on each
     * call.
     */
    @Override
    public List<?> getChildItems() {
        List fragments = new ArrayList<>();
        if (!expanded) fragments.add(this);
        return fragments;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }

    public String getOvers() {
        return overs;
    }

    public String getRunRate() {
        return runRate;
    }

    public ArrayList<BattingEntry> getBattingEntries() {
        return battingEntries;
    }

    public String getDidNotBat() {
        return didNotBat;
    }

    public ArrayList<BowlingEntry> getBowlingEntries() {
        return bowlingEntries;
    }

    public ArrayList<FallOfWicket> getFallOfWickets() {
        return fallOfWickets;
    }

    public String getExtra() {
        return extra;
    }
}
