/*
 * Holds a city's id and name, fixed at construction; the presenter puts 0 here when the source id
 * is not a number.
 */
package com.ralvovia.hy.area.data.bean;

/**
 * 城市: id 和名字
 */
public class CityBean {
    private int id;
    private String name;

    public CityBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
