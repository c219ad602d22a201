package com.fennolor.livescore.model;

import java.util.ArrayList;

/**
 * A single holder class used by several kinds of row. Each constructor fills only its own subset
 * of fields and leaves the rest null, or empty lists for events and lineups.
 */
public class MatchDetail {
    /**
     * These are public static fields and not final, so any code can reassign them.
     */
    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    public static int KIND_1 = 1;
    public static int KIND_2 = 2;
    public static int KIND_3 = 3;
    public static int KIND_4 = 4;
    public static int KIND_5 = 5;
    public static int KIND_6 = 6;
    String id;
    String name;
    String code;
    String label;
    String date;
    String time;
    String referee;
    String league;
    String round;
    String season;
    String stage;
    String group;
    String note;
    String homeTeam;
    String awayTeam;
    String homeScore;
    String awayScore;
    String homeLogo;
    String awayLogo;
    String venue;
    int type;
    int count;
    /**
     * Start as empty lists, but the ten-argument constructor replaces them with whatever is passed
     * in, which may be null.
     */
    ArrayList<BattingEntry> events = new ArrayList<>();
    ArrayList<BowlingEntry> lineups = new ArrayList<>();

    public MatchDetail() {
    }

    public MatchDetail(String id, String name, int type, int count) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.count = count;
    }

    /**
     * Sets code and label only, so getId and getName return null for objects built here.
     */
    public MatchDetail(String code, String label, int type) {
        this.code = code;
        this.label = label;
        this.type = type;
    }

    /**
     * Keeps references to the passed lists, not copies. Changes the caller makes to them show up
     * here.
     */
    public MatchDetail(String homeTeam, String awayTeam, String homeScore, String awayScore, String homeLogo,
                       String awayLogo, int type, ArrayList<BattingEntry> events, ArrayList<BowlingEntry> lineups,
                       String venue) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.homeLogo = homeLogo;
        this.awayLogo = awayLogo;
        this.type = type;
        this.events = events;
        this.lineups = lineups;
        this.venue = venue;
    }

    public MatchDetail(String id, String date, String time) {
        this.id = id;
        this.date = date;
        this.time = time;
    }

    public MatchDetail(String id, String date, String time, String referee, String league, String round,
                       String season, String stage, String group, String note, int type) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.referee = referee;
        this.league = league;
        this.round = round;
        this.season = season;
        this.stage = stage;
        this.group = group;
        this.note = note;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getReferee() {
        return referee;
    }

    public String getLeague() {
        return league;
    }

    public String getRound() {
        return round;
    }

    public String getSeason() {
        return season;
    }

    public String getStage() {
        return stage;
    }

    public String getGroup() {
        return group;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<BattingEntry> getEvents() {
        return events;
    }

    public ArrayList<BowlingEntry> getLineups() {
        return lineups;
    }

    public String getVenue() {
        return venue;
    }

    public String getLabel() {
        return label;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public int getCount() {
        return count;
    }
}
