/*
 * Plain mutable data holder: the full constructor takes every value in field order, and the empty
 * one leaves the strings null and the numbers 0 for setters to fill.
 */
package com.ralvovia.hy.home.news.data.source.remote.bean;

/**
 * One slide of a category's slideshow (the "slides" of the content answer), also stored by
 * greenDAO per category (catid).
 */
public class SlidesShowBean {

    /**
     * Boxed so it can be null before the row has a database key.
     */
    private Long id;
    /**
     * Keeps each category's slides apart when they are stored together.
     */
    private int catid;
    private String title;
    private String description;
    private String img;
    private String detail_url;

    /**
     * title, description, img and detail_url are all Strings, so swapping two of them compiles
     * silently; keep this argument order.
     */
    public SlidesShowBean(Long id, int catid, String title, String description, String img, String detail_url) {
        this.id = id;
        this.catid = catid;
        this.title = title;
        this.description = description;
        this.img = img;
        this.detail_url = detail_url;
    }

    public SlidesShowBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
