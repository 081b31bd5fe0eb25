/*
 * Carries one response that pairs a seat map string and its two size ints with the list of ticket
 * groups. Each group holds its own TicketInfo options. The class is Serializable, so the seat map
 * and groups travel together as one object.
 */
package com.melreto.social.main.ticket.beans;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc: 场次信息与座位图信息
 */

public class AllTicketInfo implements Serializable {
    private String seatMap;
    /**
     * Stays null until setTicketData is called, so readers must handle a missing list.
     */
    private List<TicketSeasonInfo> ticketData;
    private int seatMapHeight;
    private int seatMapWhdth;

    public String getSeatMap() {
        return seatMap;
    }

    public void setSeatMap(String seatMap) {
        this.seatMap = seatMap;
    }

    public List<TicketSeasonInfo> getTicketData() {
        return ticketData;
    }

    public void setTicketData(List<TicketSeasonInfo> ticketData) {
        this.ticketData = ticketData;
    }

    public int getSeatMapHeight() {
        return seatMapHeight;
    }

    public void setSeatMapHeight(int seatMapHeight) {
        this.seatMapHeight = seatMapHeight;
    }

    public int getSeatMapWhdth() {
        return seatMapWhdth;
    }

    public void setSeatMapWhdth(int seatMapWhdth) {
        this.seatMapWhdth = seatMapWhdth;
    }
}
