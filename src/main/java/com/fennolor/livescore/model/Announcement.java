package com.fennolor.livescore.model;

/**
 * timestamp defaults to 0 until it is set.
 */
public class Announcement {
    String name;
    String url;
    String iconUrl;
    String description;
    long timestamp;

    public String getName() {
        return name;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
