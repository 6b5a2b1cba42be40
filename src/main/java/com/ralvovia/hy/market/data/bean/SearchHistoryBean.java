/*
 * Stores one search term as a greenDAO entity row, keyed by a database-assigned id.
 */
package com.ralvovia.hy.market.data.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史
 */
@Entity
public class SearchHistoryBean {

    /**
     * Boxed Long, so a row built with a null id gets its key assigned by the autoincrement on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;

    private String name;

    public SearchHistoryBean(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Builds an empty row that the setters fill.
     */
    public SearchHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
