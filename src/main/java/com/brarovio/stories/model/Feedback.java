package com.brarovio.stories.model;

/**
 * A feedback message or a blocker error, tagged with the user's email.
 */
public class Feedback {

    private String userEmail;
    private String message;

    public Feedback(String userEmail, String message) {
        this.userEmail = userEmail;
        this.message = message;
    }
}
