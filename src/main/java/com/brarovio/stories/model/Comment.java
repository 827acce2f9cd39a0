/*
 * Holds one comment's author email, text and display time; the constructor sets them and only
 * getters read them.
 */
package com.brarovio.stories.model;

public class Comment {

    private String userEmail;
    private String commentText;
    private String time;

    public Comment(String userEmail, String commentText, String time) {
        this.userEmail = userEmail;
        this.commentText = commentText;
        this.time = time;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getTime() {
        return time;
    }
}
