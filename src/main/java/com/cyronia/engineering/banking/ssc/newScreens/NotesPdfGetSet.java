package com.cyronia.engineering.banking.ssc.newScreens;

/**
 * One note or assignment PDF: its topic (shown as the name), subject and file URL.
 */
public class NotesPdfGetSet {

    private String id, name, url, subject;

    public NotesPdfGetSet(String id, String name, String url, String subject) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.subject = subject;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSubject() {
        return subject;
    }
}
