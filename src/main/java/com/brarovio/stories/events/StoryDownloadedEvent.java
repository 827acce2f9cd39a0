/*
 * Carries the outcome of one story download: which story (id and URL) and whether fetching it
 * succeeded.
 */
package com.brarovio.stories.events;

public class StoryDownloadedEvent {
    /**
     * Stays false unless setDownloadSuccess(true) is called, so an event left unset reads as a
     * failure.
     */
    private boolean downloadSuccess;
    private String storyId;
    private String storyUrl;

    public String getStoryId() {
        return this.storyId;
    }

    public String getStoryUrl() {
        return this.storyUrl;
    }

    public boolean isDownloadSuccess() {
        return this.downloadSuccess;
    }

    public void setDownloadSuccess(boolean downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }
}
