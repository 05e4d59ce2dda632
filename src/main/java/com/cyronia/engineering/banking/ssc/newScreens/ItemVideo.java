package com.cyronia.engineering.banking.ssc.newScreens;

/**
 * One notes video. The caller ends the arguments with false and 0, which no screen reads back.
 */
public class ItemVideo {

    private int id;
    private String videouri, subject, description, link, videoId;

    public ItemVideo(int id, String videouri, String subject, String description, String link, String videoId,
                     boolean playing, int position) {
        this.id = id;
        this.videouri = videouri;
        this.subject = subject;
        this.description = description;
        this.link = link;
        this.videoId = videoId;
    }

    public String getVideouri() {
        return videouri;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }
}
