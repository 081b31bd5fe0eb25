/*
 * Holds one performance as a list entry: id, name, cover, address, a price description, start and
 * end times as text and a ticket status code, each behind a plain getter and setter.
 */
package com.melreto.social.main.ticket.beans;

public class PerformanceBean {

    private int id;
    private String name;
    private String coverPicture;
    private String address;
    /**
     * Free text, not a number, so price arithmetic on it needs parsing first.
     */
    private String priceDesc;
    private String startTime;
    private String endTime;
    /**
     * Shares its name with the field in PerformDetailInfo, but nothing links the two values; each
     * holds whatever was set.
     */
    private int ticketStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }
}
