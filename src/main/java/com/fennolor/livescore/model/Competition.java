package com.fennolor.livescore.model;

import java.util.ArrayList;

/**
 * squad has no setter, so callers add to the list returned by getSquad. slug has no getter.
 */
public class Competition {
    private String id;
    private String name;
    private String slug;
    private String captain;
    private ArrayList<FavoriteTeam> squad = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCaptain() {
        return captain;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public ArrayList<FavoriteTeam> getSquad() {
        return squad;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }
}
