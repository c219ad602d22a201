/*
 * Mutable holder for nine values: an int position and eight strings for title, subtitle, body,
 * image URL, link URL, date, author and category. Strings stay null until set and position starts
 * at 0.
 */
package com.fennolor.livescore.model;

/**
 * Holds one row of the points table. PointsTableAdapter lists the column each field fills.
 */
public class NewsItem {
    /**
     * position has a setter but no getter in this class, so a stored value cannot be read back
     * through it.
     */
    private int position;
    private String title;
    private String subtitle;
    private String body;
    private String imageUrl;
    private String linkUrl;
    private String date;
    private String author;
    private String category;

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
