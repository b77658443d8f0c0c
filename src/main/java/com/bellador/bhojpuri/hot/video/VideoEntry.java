/*
 * An immutable record of one video, with five strings fixed by the constructor and no setters;
 * VideoPreferences writes and reads favorites as JSON objects with exactly these five names as
 * keys, so adding a field means changing both places.
 */
package com.bellador.bhojpuri.hot.video;

public class VideoEntry {

    private String id;
    private String title;
    private String description;
    private String thumbnail;
    private String videoId;

    public VideoEntry(String id, String title, String description, String thumbnail, String videoId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }
}
