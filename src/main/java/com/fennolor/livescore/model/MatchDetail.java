/*
 * Carries one row of match detail, chosen by type: the TYPE_ constants number row kinds 1 to 4 and
 * the EVENT_ constants number events 1 to 6. Readers branch on getType and getEvent and read every
 * other value through a getter. The class has no setters, so a row never changes after
 * construction.
 */
package com.fennolor.livescore.model;

import java.util.ArrayList;

/**
 * A single holder class used by several kinds of row. Each constructor fills only its own subset
 * of fields and leaves the rest null, or empty lists for the batting and bowling entries.
 */
public class MatchDetail {
    /**
     * Kind numbers stored in type; the no-argument constructor and the (id, overRuns, overSummary)
     * constructor leave type at 0, which matches none of them.
     */
    public static int TYPE_SCORECARD = 1;
    public static int TYPE_OVER_BREAK = 2;
    public static int TYPE_COMMENT = 3;
    public static int TYPE_MAN_OF_THE_MATCH = 4;
    /**
     * Event numbers stored in event; only the (id, name, type, event) constructor sets it, so rows
     * from any other constructor report 0, which is not EVENT_NONE (6).
     */
    public static int EVENT_FOUR = 1;
    public static int EVENT_SIX = 2;
    public static int EVENT_WICKET = 3;
    public static int EVENT_FIFTY = 4;
    public static int EVENT_CENTURY = 5;
    public static int EVENT_NONE = 6;
    String id;
    String name;
    /**
     * code is set only by the (code, label, type) constructor and has no getter in this class.
     */
    String code;
    String label;
    String overRuns;
    String overSummary;
    String referee;
    String league;
    String round;
    String season;
    String stage;
    String group;
    String note;
    String runRate;
    String requiredRate;
    String toss;
    String target;
    String partnership;
    String lastWicket;
    String previousOvers;
    int type;
    int event;
    ArrayList<BattingEntry> battingEntries = new ArrayList<>();
    ArrayList<BowlingEntry> bowlingEntries = new ArrayList<>();

    public MatchDetail() {
    }

    public MatchDetail(String id, String name, int type, int event) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.event = event;
    }

    public MatchDetail(String code, String label, int type) {
        this.code = code;
        this.label = label;
        this.type = type;
    }

    /**
     * Stores the batting and bowling lists as given, so null arguments replace the empty defaults;
     * id, name and event stay unset.
     */
    public MatchDetail(String runRate, String requiredRate, String toss, String target, String partnership,
                       String lastWicket, int type, ArrayList<BattingEntry> battingEntries, ArrayList<BowlingEntry> bowlingEntries,
                       String previousOvers) {
        this.runRate = runRate;
        this.requiredRate = requiredRate;
        this.toss = toss;
        this.target = target;
        this.partnership = partnership;
        this.lastWicket = lastWicket;
        this.type = type;
        this.battingEntries = battingEntries;
        this.bowlingEntries = bowlingEntries;
        this.previousOvers = previousOvers;
    }

    public MatchDetail(String id, String overRuns, String overSummary) {
        this.id = id;
        this.overRuns = overRuns;
        this.overSummary = overSummary;
    }

    /**
     * Takes the same first three parameters as the constructor above, plus seven strings and a
     * type; name, code and label stay null.
     */
    public MatchDetail(String id, String overRuns, String overSummary, String referee, String league, String round,
                       String season, String stage, String group, String note, int type) {
        this.id = id;
        this.overRuns = overRuns;
        this.overSummary = overSummary;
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

    public String getOverRuns() {
        return overRuns;
    }

    public String getOverSummary() {
        return overSummary;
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

    public ArrayList<BattingEntry> getBattingEntries() {
        return battingEntries;
    }

    public ArrayList<BowlingEntry> getBowlingEntries() {
        return bowlingEntries;
    }

    public String getPreviousOvers() {
        return previousOvers;
    }

    public String getLabel() {
        return label;
    }

    public String getRunRate() {
        return runRate;
    }

    public String getRequiredRate() {
        return requiredRate;
    }

    public String getToss() {
        return toss;
    }

    public String getTarget() {
        return target;
    }

    public String getPartnership() {
        return partnership;
    }

    public String getLastWicket() {
        return lastWicket;
    }

    public int getEvent() {
        return event;
    }
}
