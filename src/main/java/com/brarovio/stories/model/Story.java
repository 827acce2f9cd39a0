/*
 * Getter-only record of a story's id, name, type code, line count, episode count and series flag.
 * No constructor or setters are declared, so only code that fills fields directly, such as the
 * database mapping, can set values.
 */
package com.brarovio.stories.model;

/**
 * One story, series or episode. Field names match the database keys.
 */
public class Story {

    private String id;
    private String name;
    /**
     * Used by Util.getStoryTypeStringByCode to get a readable name.
     */
    private int type; // Constants.STORY_TYPE_*
    private int numLines;
    private int numEpisodes;
    private boolean isSeries;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getNumLines() {
        return numLines;
    }

    public int getNumEpisodes() {
        return numEpisodes;
    }

    public boolean isSeries() {
        return isSeries;
    }
}
