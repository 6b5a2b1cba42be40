/*
 * Holds the user's feedback text as the one request field.
 */
package com.ralvovia.hy.mine.settings.feedback;

/**
 * Body of v1/user_feedback: {"feedback": text}.
 */
public class FeedBackReqBean {
    private String feedback;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
