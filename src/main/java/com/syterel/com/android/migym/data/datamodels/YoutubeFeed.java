/*
 * Plain holder for one video entry: channel name, title, square and high-quality thumbnail links,
 * video link, view count and position. Each is kept as a String with a getter and setter, and
 * nothing is validated or converted, so a field that is never set stays null.
 */
package com.syterel.com.android.migym.data.datamodels;

public class YoutubeFeed {

    private String channelName;

    private String title;

    private String thumbnailSq;

    private String thumbnailHq;

    private String videoUrl;

    /**
     * The view count is text, so it must be parsed before any sorting or arithmetic.
     */
    private String viewCounts;

    /**
     * Position is a String too; as text "10" sorts before "9", so parse it before ordering entries
     * by it.
     */
    private String position;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailSq() {
        return thumbnailSq;
    }

    public void setThumbnailSq(String thumbnailSq) {
        this.thumbnailSq = thumbnailSq;
    }

    public String getThumbnailHq() {
        return thumbnailHq;
    }

    public void setThumbnailHq(String thumbnailHq) {
        this.thumbnailHq = thumbnailHq;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getViewCounts() {
        return viewCounts;
    }

    public void setViewCounts(String viewCounts) {
        this.viewCounts = viewCounts;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
