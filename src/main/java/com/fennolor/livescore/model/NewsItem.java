package com.fennolor.livescore.model;

/**
 * Each getter and setter pair works on one backing field whose name differs from the accessor
 * name. For example, setSubtitle stores into image and getImageUrl reads author. The pairs still
 * round-trip consistently.
 */
public class NewsItem {
    private int position;
    private String title;
    private String image;
    private String url;
    private String author;
    private String date;
    private String intro;
    private String category;
    private String content;

    public String getTitle() {
        return title;
    }

    /**
     * position has no getter in this class.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return image;
    }

    public void setSubtitle(String date) {
        this.image = date;
    }

    public String getBody() {
        return url;
    }

    public void setBody(String body) {
        this.url = body;
    }

    public String getImageUrl() {
        return author;
    }

    public void setImageUrl(String imageUrl) {
        this.author = imageUrl;
    }

    public String getLinkUrl() {
        return date;
    }

    public void setLinkUrl(String linkUrl) {
        this.date = linkUrl;
    }

    public String getDate() {
        return intro;
    }

    public void setDate(String date) {
        this.intro = date;
    }

    public String getAuthor() {
        return category;
    }

    public void setAuthor(String author) {
        this.category = author;
    }

    public String getCategory() {
        return content;
    }

    public void setCategory(String category) {
        this.content = category;
    }
}
