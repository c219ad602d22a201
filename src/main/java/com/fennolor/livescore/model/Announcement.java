/*
 * Plain holder for one item with an id, headline, intro text, image path and numeric timestamp;
 * each field has a getter and a setter, and the strings stay null and the timestamp 0 until set.
 */
package com.fennolor.livescore.model;

public class Announcement {
    String id;
    String headline;
    String intro;
    String imagePath;
    long timestamp;

    public String getId() {
        return id;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
