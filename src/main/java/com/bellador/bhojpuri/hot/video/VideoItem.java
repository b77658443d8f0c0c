/*
 * One entry of the apps grid, holding six strings from the constructor; only name, link and image
 * can be read back, and AppListAdapter uses them for the label, the opened link and the downloaded
 * picture.
 */
package com.bellador.bhojpuri.hot.video;

public class VideoItem {

    private String id;
    private String name;
    private String packageName;
    private String link;
    private String image;
    private String live;

    public VideoItem(String id, String name, String packageName, String link, String image, String live) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.link = link;
        this.image = image;
        this.live = live;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }
}
