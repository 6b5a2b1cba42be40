/*
 * Plain int constants for the four item actions, codes 1 to 4.
 */
package com.ralvovia.hy.home.news.widget;

/**
 * What a user does with a news item from its dialog. The list names the actions by what the user
 * chose, the remote source by what it sends; both name the same codes.
 */
public class ReportAction {
    /** Not interested: the content id alone. */
    public static final int DISLIKE = 1;
    /** Block the source: the author's name. */
    public static final int BLOCK_SOURCE = 2;
    /** Report: the content id with reason codes. */
    public static final int REPORT = 3;
    /** Block keywords: the chosen words. */
    public static final int BLOCK_KEYWORDS = 4;

    /**
     * ACTION_REPORT is 1 like DISLIKE, ACTION_REFUSE is 2 like BLOCK_SOURCE, and
     * ACTION_REPORT_REASONS is 3 like REPORT; code 4 has no alias.
     */
    public static final int ACTION_REPORT = DISLIKE;
    public static final int ACTION_REFUSE = BLOCK_SOURCE;
    public static final int ACTION_REPORT_REASONS = REPORT;
}
