/*
 * Holds the word list by reference, unchecked; an empty or null list is passed on as given.
 */
package com.ralvovia.hy.home.news.data.source.remote.bean;

import java.util.List;

/** Request body of shieldNews: the keywords to block. */
public class ShieldNewsBean {

    private List<String> words;

    public ShieldNewsBean(List<String> words) {
        this.words = words;
    }

    public List<String> getWords() {
        return words;
    }
}
