package com.cyronia.engineering.banking.ssc.newScreens.QueryForms;

/**
 * One support query (id, ticket number, issue, details, status and the row's JSON text), or one
 * staff response mapped into the same six places.
 */
public class QueryGetSet {

    private String id, ticketno, issue, details, status, data;

    public QueryGetSet(String id, String ticketno, String issue, String details, String status, String data) {
        this.id = id;
        this.ticketno = ticketno;
        this.issue = issue;
        this.details = details;
        this.status = status;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getTicketno() {
        return ticketno;
    }

    public String getIssue() {
        return issue;
    }

    public String getDetails() {
        return details;
    }

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
