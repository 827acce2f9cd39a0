/*
 * Carries a snapshot of stories between components: the full list, the newly added list, their two
 * counts and a version number, each set and read through plain accessors. The counts are stored
 * apart from the lists and are never derived from them, so a sender has to set both.
 */
package com.brarovio.stories.events;

import com.brarovio.stories.model.Story;

import java.util.ArrayList;

public class OnNewStoriesEvent {
    private ArrayList<Story> allStories;
    private ArrayList<Story> newStories;
    private int numAllStoriesCount;
    private int numNewStories;
    /**
     * Passed through as given; nothing here compares or changes it.
     */
    private int version;

    public ArrayList<Story> getAllStories() {
        return this.allStories;
    }

    public ArrayList<Story> getNewStories() {
        return this.newStories;
    }

    public int getNumAllStoriesCount() {
        return this.numAllStoriesCount;
    }

    public int getNumNewStories() {
        return this.numNewStories;
    }

    public int getVersion() {
        return this.version;
    }

    public void setAllStories(ArrayList<Story> stories) {
        this.allStories = stories;
    }

    public void setNewStories(ArrayList<Story> stories) {
        this.newStories = stories;
    }

    public void setNumAllStoriesCount(int numStories) {
        this.numAllStoriesCount = numStories;
    }

    public void setNumNewStories(int numStories) {
        this.numNewStories = numStories;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
