/*
 * Holds one group row, built once from nine positional constructor arguments; afterwards only the
 * member text and the follow state can change, through their setters.
 */
package com.cyronia.engineering.banking.ssc.getset;

/**
 * One group. startdate holds the follow state ("follow" = followed, "unfollow" = not yet).
 */
public class gettr_settr {

    private String topic, member, startdate, status, image, payment, payment_status;
    private int comments, id;

    public gettr_settr(String topic, int comments, int id, String member, String follow_status, String status,
                       String image, String payment, String payment_status) {
        this.topic = topic;
        this.comments = comments;
        this.id = id;
        this.member = member;
        // The fifth argument, follow_status, lands in startdate, so getStartdate and setStartdate
        // read and change the follow state even though their names say date.
        this.startdate = follow_status;
        this.status = status;
        this.image = image;
        this.payment = payment;
        this.payment_status = payment_status;
    }

    public String getTopic() {
        return topic;
    }

    public int getId() {
        return id;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getImage() {
        return image;
    }

    public String getPayment() {
        return payment;
    }

    public String getPayment_status() {
        return payment_status;
    }
}
