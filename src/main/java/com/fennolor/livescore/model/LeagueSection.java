package com.fennolor.livescore.model;

import java.util.ArrayList;
import java.util.List;

import com.fennolor.livescore.widget.Listable;

/**
 * Expandable list group. While collapsed it lists itself as its only child, and once expanded it
 * has none.
 */
public class LeagueSection implements Listable {
    boolean expanded = false;
    String title;
    String subtitle;
    String country;
    String sport;
    String logo;
    String code;
    String start;
    String end;
    String key;
    String extra;
    ArrayList<BattingEntry> teams = new ArrayList<>();
    ArrayList<BowlingEntry> matches = new ArrayList<>();
    ArrayList<FallOfWicket> entries = new ArrayList<>();

    public LeagueSection() {
    }

    /**
     * The teams, matches and entries lists are stored as given, so null arguments replace the
     * default empty lists.
     */
    public LeagueSection(String title, String subtitle, String country, String sport, String logo, String code,
                         String start, String end, ArrayList<BattingEntry> teams, String key, ArrayList<BowlingEntry> matches,
                         ArrayList<FallOfWicket> entries, String extra) {
        this.title = title;
        this.subtitle = subtitle;
        this.country = country;
        this.sport = sport;
        this.logo = logo;
        this.code = code;
        this.start = start;
        this.end = end;
        this.teams = teams;
        this.key = key;
        this.matches = matches;
        this.entries = entries;
        this.extra = extra;
    }

    public void setExpanded(boolean bool) {
        expanded = bool;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Always starts collapsed, whatever the expanded field holds.
        return false;
    }

    /**
     * Returns a one-element list containing this object when collapsed, and an empty list when
     * expanded.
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

    public String getLogo() {
        return logo;
    }

    public String getCode() {
        return code;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public ArrayList<BattingEntry> getTeams() {
        return teams;
    }

    public String getKey() {
        return key;
    }

    public ArrayList<BowlingEntry> getMatches() {
        return matches;
    }

    public ArrayList<FallOfWicket> getEntries() {
        return entries;
    }

    public String getExtra() {
        return extra;
    }
}
