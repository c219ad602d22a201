package com.fennolor.livescore.model;

/**
 * One batsman's line of an innings. Every value is kept as the text the JSON gave.
 */
public class BattingEntry {
    private String playerId;
    private String name;
    private String status;
    private String runs;
    private String balls;
    private String fours;
    private String sixes;
    /**
     * Kept as the text given, such as "140.00"; it is never worked out again from runs and balls.
     */
    private String strikeRate;

    /**
     * Arguments come in field order and are stored as given, with no parsing, so null and empty
     * values stay as they are.
     */
    public BattingEntry(String playerId, String name, String status, String runs, String balls,
                        String fours, String sixes, String strikeRate) {
        this.playerId = playerId;
        this.name = name;
        this.status = status;
        this.runs = runs;
        this.balls = balls;
        this.fours = fours;
        this.sixes = sixes;
        this.strikeRate = strikeRate;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    /**
     * The out description, such as "c Smith b Jones" or "not out".
     */
    public String getStatus() {
        return status;
    }

    public String getRuns() {
        return runs;
    }

    public String getBalls() {
        return balls;
    }

    public String getFours() {
        return fours;
    }

    public String getSixes() {
        return sixes;
    }

    public String getStrikeRate() {
        return strikeRate;
    }
}
