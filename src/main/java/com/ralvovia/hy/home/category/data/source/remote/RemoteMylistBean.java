/*
 * Holds the upload of a user's subscription order: mylist keeps the caller's order, so an entry's
 * place in it is the category's place in the list. MylistBean entries are fixed once built and
 * pass id, name and sub through as given.
 */
package com.ralvovia.hy.home.category.data.source.remote;

import java.util.List;

/**
 * Request body of postCategories: the user and the subscribed categories in their order,
 * {uid, mylist:[{id, name, sub}]}.
 */
public class RemoteMylistBean {

    private long uid;
    /**
     * Kept by reference, not copied, so later changes to the list show in the request.
     */
    private List<MylistBean> mylist;

    public RemoteMylistBean() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<MylistBean> getMylist() {
        return mylist;
    }

    public void setMylist(List<MylistBean> mylist) {
        this.mylist = mylist;
    }

    public static class MylistBean {
        private String id;
        private String name;
        /**
         * Elements are plain Objects and are sent as they are.
         */
        private List<Object> sub;

        public MylistBean(String id, String name, List<Object> sub) {
            this.id = id;
            this.name = name;
            this.sub = sub;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Object> getSub() {
            return sub;
        }
    }
}
