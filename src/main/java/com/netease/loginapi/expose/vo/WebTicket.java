/*
 * Holds a user id and a ticket. Only the ticket has a getter.
 */
package com.netease.loginapi.expose.vo;

public class WebTicket {

    private String userId;
    private String ticket;

    public WebTicket(String userId, String ticket) {
        this.userId = userId;
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    @Override
    public String toString() {
        // Defers to Object.toString, so it prints the class name and hash code rather than the
        // fields.
        return super.toString();
    }
}
