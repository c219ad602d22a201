package com.fennolor.livescore.model;

/**
 * One fall of wicket: the batsman out, the team score and wicket number at that moment, and the
 * over it fell in.
 */
public class FallOfWicket {
    private String playerId;
    private String name;
    /**
     * runs is the team total when the wicket fell, not the batsman's own score.
     */
    private String runs;
    private String wicket;
    /**
     * Kept in overs.balls form, such as "14.5" for the fifth ball of the fifteenth over.
     */
    private String over;

    public FallOfWicket(String playerId, String name, String runs, String wicket, String over) {
        this.playerId = playerId;
        this.name = name;
        this.runs = runs;
        this.wicket = wicket;
        this.over = over;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getRuns() {
        return runs;
    }

    public String getWicket() {
        return wicket;
    }

    public String getOver() {
        return over;
    }
}
