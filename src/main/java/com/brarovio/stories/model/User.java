package com.brarovio.stories.model;

/**
 * Written under users/<uid>; status is "logged_in" or "logged_out".
 */
public class User {

    private String email;
    private String pushRegId;
    private String status;

    public User(String email, String pushRegId, String status) {
        this.email = email;
        this.pushRegId = pushRegId;
        this.status = status;
    }
}
