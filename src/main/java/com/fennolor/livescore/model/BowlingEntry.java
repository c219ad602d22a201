package com.fennolor.livescore.model;

/**
 * One bowler's line of an innings. Every value is kept as the text the JSON gave.
 */
public class BowlingEntry {
    private String playerId;
    private String name;
    private String overs;
    private String maidens;
    private String runs;
    private String wickets;
    /**
     * noBalls and wides have no getters; they are read only through getExtras.
     */
    private String noBalls;
    private String wides;
    private String economy;

    /**
     * The argument order is the field order: noBalls and wides come between wickets and economy.
     */
    public BowlingEntry(String playerId, String name, String overs, String maidens, String runs,
                        String wickets, String noBalls, String wides, String economy) {
        this.playerId = playerId;
        this.name = name;
        this.overs = overs;
        this.maidens = maidens;
        this.runs = runs;
        this.wickets = wickets;
        this.noBalls = noBalls;
        this.wides = wides;
        this.economy = economy;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getOvers() {
        return overs;
    }

    public String getMaidens() {
        return maidens;
    }

    /**
     * The runs conceded.
     */
    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }

    public String getEconomy() {
        return economy;
    }

    /**
     * The extras bowled: no-balls plus wides, for example "1" and "2" give "3". Empty when either
     * count is not a number.
     */
    public String getExtras() {
        // Integer.parseInt throws NumberFormatException on null too, so a missing count gives the
        // empty string, not a crash.
        try {
            return String.valueOf(Integer.parseInt(noBalls) + Integer.parseInt(wides));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
