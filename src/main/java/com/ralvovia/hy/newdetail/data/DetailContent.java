/*
 * Holds one piece of detail text as a mutable string property with a plain getter and setter.
 */
package com.ralvovia.hy.newdetail.data;

public class DetailContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
