/*
 * Holds one follow change as plain data: a list position, an expert's id and whether that expert
 * is followed, with getters, setters and a toString that prints all three fields. Each field
 * starts at its default of 0 or false.
 */
package com.ralvovia.hy.home.column.data.source.bean;

public class EventFollowBean {
    private int position;
    private long expertId;
    private boolean isFollow;

    @Override
    public String toString() {
        return "EventFollowBean{" +
                "position=" + position +
                ", expertId=" + expertId +
                ", isFollow=" + isFollow +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}
