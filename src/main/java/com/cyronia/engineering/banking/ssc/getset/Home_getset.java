/*
 * Holds one feed row, which Gson fills from homedata and which DatabaseHandler turns to JSON text
 * and back for its offline and saved tables. Gson matches JSON keys to the field names, not to the
 * getters and setters. Renaming a field therefore changes the key it reads, and rows already
 * stored under the old key lose that value.
 */
package com.cyronia.engineering.banking.ssc.getset;

/**
 * One feed row (post, test, job...). The fields carry the JSON keys the feed parsers read, so Gson
 * fills them from homedata as the parsers do by hand elsewhere.
 */
public class Home_getset {

    /**
     * The counts stay 0 when a row's JSON lacks their key, because Gson leaves such fields as the
     * default constructor set them.
     */
    private int id, likes, comment, view;
    private String timestamp, uid, posttype, groupid, field_type, jsondata, likestatus, posturl, post_description, AppVersion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The accessor names differ from the fields they reach: getLikecount and setLikecount use
     * likes, and the comment and view counts work the same way.
     */
    public int getLikecount() {
        return likes;
    }

    public void setLikecount(int likecount) {
        this.likes = likecount;
    }

    public int getCommentcount() {
        return comment;
    }

    public void setCommentcount(int commentcount) {
        this.comment = commentcount;
    }

    public int getViewcount() {
        return view;
    }

    public void setViewcount(int viewcount) {
        this.view = viewcount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPosttype(String posttype) {
        this.posttype = posttype;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getFieldtype() {
        return field_type;
    }

    public void setFieldtype(String fieldtype) {
        this.field_type = fieldtype;
    }

    public String getJsonfield() {
        return jsondata;
    }

    public void setJsonfield(String jsonfield) {
        this.jsondata = jsonfield;
    }

    public String getLikestatus() {
        return likestatus;
    }

    public void setLikestatus(String likestatus) {
        this.likestatus = likestatus;
    }

    public String getPosturl() {
        return posturl;
    }

    public void setPosturl(String posturl) {
        this.posturl = posturl;
    }

    public String getPostdescription() {
        return post_description;
    }

    public void setPostdescription(String postdescription) {
        this.post_description = postdescription;
    }

    public void setAppVersion(String appVersion) {
        this.AppVersion = appVersion;
    }
}
