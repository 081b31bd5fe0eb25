/*
 * Holds one performance's detail: name, cover, a bespeak description, start and end times as text,
 * place and address, ticket policy, a list of PerformDescInfo blocks, view and sales counts,
 * status and flag codes, price bounds as text and a service phone. Every field has a plain getter
 * and setter, and the class does no checks or conversion.
 */
package com.melreto.social.main.ticket.beans;

import java.util.List;

public class PerformDetailInfo {

    private String name;
    private String coverPicture;
    private String bespeakDesc;
    /**
     * Start and end times are Strings; nothing here parses or orders them, so time comparisons
     * need parsing first.
     */
    private String startTime;
    private String endTime;
    private String place;
    private String address;
    private String ticketPolicy;
    /**
     * The getter returns this same reference, null until set; each element carries one text and
     * one image string.
     */
    private List<PerformDescInfo> detailAtlas;
    /**
     * Counters that read 0 when unset.
     */
    private int performPageview;
    private int totalSales;
    /**
     * An int code whose values are not defined in this class.
     */
    private int ticketStatus;
    /**
     * isReservationRegistration and isWantSee are ints, not booleans, so readers compare them to
     * numbers; both are 0 when unset.
     */
    private int isReservationRegistration;
    private int isWantSee;
    /**
     * floorPrice and topPrice are text, so numeric comparison needs parsing: as Strings, "100"
     * sorts before "20".
     */
    private String floorPrice;
    private String topPrice;
    private String serviceTel;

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

    public String getBespeakDesc() {
        return bespeakDesc;
    }

    public void setBespeakDesc(String bespeakDesc) {
        this.bespeakDesc = bespeakDesc;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTicketPolicy() {
        return ticketPolicy;
    }

    public void setTicketPolicy(String ticketPolicy) {
        this.ticketPolicy = ticketPolicy;
    }

    public List<PerformDescInfo> getDetailAtlas() {
        return detailAtlas;
    }

    public void setDetailAtlas(List<PerformDescInfo> detailAtlas) {
        this.detailAtlas = detailAtlas;
    }

    public int getPerformPageview() {
        return performPageview;
    }

    public void setPerformPageview(int performPageview) {
        this.performPageview = performPageview;
    }

    public int getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(int totalSales) {
        this.totalSales = totalSales;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public int getIsReservationRegistration() {
        return isReservationRegistration;
    }

    public void setIsReservationRegistration(int isReservationRegistration) {
        this.isReservationRegistration = isReservationRegistration;
    }

    public int getIsWantSee() {
        return isWantSee;
    }

    public void setIsWantSee(int isWantSee) {
        this.isWantSee = isWantSee;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    public String getTopPrice() {
        return topPrice;
    }

    public void setTopPrice(String topPrice) {
        this.topPrice = topPrice;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }
}
