/*
 * Holds one report reason: rid and title are fixed by the constructor, and the choice flag starts
 * false until setChoice changes it.
 */
package com.ralvovia.hy.newdetail.data;

/**
 * One report reason row: its id, its text and whether the user picked it.
 */
public class ReportBean {
    private int rid;
    private String title;
    /**
     * The only mutable field, so toggling a row changes nothing else.
     */
    private boolean choice;

    public ReportBean(int rid, String title) {
        this.rid = rid;
        this.title = title;
    }

    public int getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
