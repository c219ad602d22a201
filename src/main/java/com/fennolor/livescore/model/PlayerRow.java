package com.fennolor.livescore.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * events and highlights start empty. Their setters store the given list itself, so null can
 * replace the empty default.
 */
public class PlayerRow implements Serializable {
    private String name;
    private String team;
    private String country;
    private String rating;
    private String shirtNumber;
    private String role;
    private ArrayList<String> events = new ArrayList<>();
    private ArrayList<String> highlights = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEvents(ArrayList<String> events) {
        this.events = events;
    }

    public ArrayList<String> getEvents() {
        return events;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setHighlights(ArrayList<String> highlights) {
        this.highlights = highlights;
    }

    public ArrayList<String> getHighlights() {
        return highlights;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getRole() {
        return role;
    }

    public void setShirtNumber(String shirtNumber) {
        this.shirtNumber = shirtNumber;
    }

    public String getTeam() {
        return team;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getShirtNumber() {
        return shirtNumber;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCountry() {
        return country;
    }

    public String getRating() {
        return rating;
    }
}
