package com.fennolor.livescore.model;

import java.io.Serializable;

/**
 * A player's debut or last match in one format: its date, venue and opponent.
 */
public class CareerMatch implements Serializable {
    /**
     * Every field is a String, so default Java serialization covers the whole object.
     */
    private String date;
    private String stadium;
    private String opponent;

    /**
     * Takes the JSON values "date", "at" and "against" in that order.
     */
    public CareerMatch(String date, String at, String against) {
        this.date = date;
        this.stadium = at;
        this.opponent = against;
    }

    public String getDate() {
        return date;
    }

    public String getStadium() {
        return stadium;
    }

    public String getOpponent() {
        return opponent;
    }
}
