/*
 * Mutable holder for one team: id, name, short name, logo URL and URL strings plus two flags,
 * following and notified. The strings stay null until set, and each field has one getter and one
 * setter.
 */
package com.fennolor.livescore.model;

public class FavoriteTeam {
    private String id;
    private String name;
    private String url;
    private String shortName;
    private String logoUrl;
    private boolean following;
    private boolean notified;

    /**
     * Sets both flags to false explicitly, which matches Java's default for boolean fields, so a
     * new team starts neither followed nor notified.
     */
    public FavoriteTeam() {
        following = false;
        notified = false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isNotified() {
        return notified;
    }

    public String getUrl() {
        return url;
    }

}
