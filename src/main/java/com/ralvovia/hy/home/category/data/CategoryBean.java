/*
 * Holds one category: a numeric cid, a string id, a display name, a free-form sub list and a
 * subscribed flag, with a getter and setter for each. Only the five-argument constructor sets cid;
 * the others leave it null. All constructors except the four- and five-argument ones leave
 * isSubscribe false. The nested SubListConverter lets a greenDAO entity store the sub list as one
 * JSON string column and read it back.
 */
package com.ralvovia.hy.home.category.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 栏目
 */
public class CategoryBean {

    public CategoryBean(Long cid, String id, String name, List<Object> sub, boolean isSubscribe) {
        this.cid = cid;
        this.id = id;
        this.name = name;
        this.sub = sub;
        this.isSubscribe = isSubscribe;
    }

    public CategoryBean(String id, String name, List<Object> sub, boolean isSubscribe) {
        this.id = id;
        this.name = name;
        this.sub = sub;
        this.isSubscribe = isSubscribe;
    }

    public CategoryBean(String id, String name, List<Object> sub) {
        this.id = id;
        this.name = name;
        this.sub = sub;
    }

    public CategoryBean() {
    }

    public CategoryBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "CategoryBean{" +
                "cid=" + cid +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sub=" + sub +
                ", isSubscribe=" + isSubscribe +
                '}';
    }

    private Long cid;

    private String id;
    private String name;
    private List<Object> sub;

    private boolean isSubscribe;

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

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

    public List<Object> getSub() {
        return sub;
    }

    public void setSub(List<Object> sub) {
        this.sub = sub;
    }

    public boolean getIsSubscribe() {
        return this.isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }



    /**
     * 转换类
     */
    public static class SubListConverter implements PropertyConverter<List<Object>, String> {

        /**
         * greenDAO calls this when it reads a row, and a null column gives a null list.
         */
        @Override
        public List<Object> convertToEntityProperty(String databaseValue) {
            return fromJson(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(List<Object> entityProperty) {
            return toJson(entityProperty);
        }


        public  List<Object> fromJson(String json) {
            if (json == null) {
                return null;
            }
            Gson gson = new Gson();
            // Gson reads into List<Object> with no element type, so JSON numbers come back as
            // Double and JSON objects as maps; for example, the text [1,"a"] gives a list holding
            // 1.0 and "a".
            return gson.fromJson(json, new TypeToken<List<Object>>() {
            }.getType());
        }

        /**
         * A null list is stored as a null column rather than as JSON text, so it reads back as
         * null through fromJson.
         */
        public  String toJson(List<Object> list) {
            if (list == null) {
                return null;
            }
            Gson gson = new Gson();
            return gson.toJson(list);
        }


    }

}
