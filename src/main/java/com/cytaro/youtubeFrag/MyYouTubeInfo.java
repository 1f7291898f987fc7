/*
 * Holds one result, whose id, title, link and channel are fixed by the constructor while the
 * image, waiting link, duration, view count and their display texts are filled in afterwards
 * through setters.
 */
package com.cytaro.youtubeFrag;

/**
 * One YouTube search result. The duration is in milliseconds and the view count a plain number;
 * getStrDur and getStrViewCount hold the texts shown for them.
 */
public class MyYouTubeInfo {
    /**
     * Fields start as empty strings and zero, so a getter for a value never set returns "" or 0
     * rather than null.
     */
    private String videoId = "";
    private String title = "";
    private String soundcloudLink = "";
    private String channelTitle = "";
    private String imageLink = "";
    private String waitingLink = "";
    private long duration = 0;
    /**
     * Set separately from duration; setDuration does not update this text, so both must be set for
     * them to agree.
     */
    private String strDur = "";
    private long viewerCount = 0;
    /**
     * Like strDur, independent of viewerCount and only changed through its own setter.
     */
    private String strViewCount = "";

    /**
     * Values are stored as given, so a null argument replaces the empty default and its getter
     * then returns null.
     */
    public MyYouTubeInfo(String videoId, String title, String soundcloudLink, String channelTitle) {
        this.videoId = videoId;
        this.title = title;
        this.soundcloudLink = soundcloudLink;
        this.channelTitle = channelTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getSoundcloudLink() {
        return soundcloudLink;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getWaitingLink() {
        return waitingLink;
    }

    public void setWaitingLink(String waitingLink) {
        this.waitingLink = waitingLink;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getStrDur() {
        return strDur;
    }

    public void setStrDur(String strDur) {
        this.strDur = strDur;
    }

    public long getViewerCount() {
        return viewerCount;
    }

    public void setViewerCount(long viewerCount) {
        this.viewerCount = viewerCount;
    }

    public String getStrViewCount() {
        return strViewCount;
    }

    public void setStrViewCount(String strViewCount) {
        this.strViewCount = strViewCount;
    }
}
