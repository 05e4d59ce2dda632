package com.cyronia.engineering.banking.ssc.getset;

import com.google.gson.annotations.SerializedName;

/**
 * One feed item (post, test, job, workshop…). The fields carry the keys of the server's post
 * objects, so Gson fills it from "homedata" as the screens fill it key by key.
 */
public class Home_getset {

    private int id;
    private String timestamp;
    @SerializedName("likes")
    private int likecount;
    @SerializedName("comment")
    private int commentcount;
    @SerializedName("view")
    private int viewcount;
    private String uid;
    private String posttype;
    private String groupid;
    @SerializedName("field_type")
    private String fieldtype;
    @SerializedName("jsondata")
    private String jsonfield;
    private String likestatus;
    private String posturl;
    @SerializedName("post_description")
    private String postdescription;
    @SerializedName("AppVersion")
    private String appVersion;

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

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPosttype() {
        return posttype;
    }

    public void setPosttype(String posttype) {
        this.posttype = posttype;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getFieldtype() {
        return fieldtype;
    }

    public void setFieldtype(String fieldtype) {
        this.fieldtype = fieldtype;
    }

    public String getJsonfield() {
        return jsonfield;
    }

    public void setJsonfield(String jsonfield) {
        this.jsonfield = jsonfield;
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
        return postdescription;
    }

    public void setPostdescription(String postdescription) {
        this.postdescription = postdescription;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
