/*
 * Holds one field set once in the constructor; a null source is kept and sent as given.
 */
package com.ralvovia.hy.home.news.data.source.remote.bean;

/** Request body of markAuthorUninterested: the source (author name) to block. */
public class RefuseNewsBean {

    private String source_domain;

    public RefuseNewsBean(String source_domain) {
        this.source_domain = source_domain;
    }

    public String getSource_domain() {
        return source_domain;
    }
}
