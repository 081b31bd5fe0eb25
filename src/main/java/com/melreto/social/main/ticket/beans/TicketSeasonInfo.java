/*
 * Represents one ticket group with its TicketInfo options, a selected flag that
 * TicketSeasonAdapter colours by, and timeOut and hasBegun ints. hasTicketInSeason decides
 * availability by summing quantities across the group. selectedTicket is a separate list, returned
 * by reference, so callers add and remove chosen tickets in place.
 */
package com.melreto.social.main.ticket.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 售票页面中的季节Bean，包含下面的TicketInfo信息
 */
public class TicketSeasonInfo implements Serializable {
    private List<TicketInfo> ticket;
    private String ticketGroup;
    private int timeOut;
    private boolean selected;
    private int hasBegun;
    /**
     * Created eagerly and has no setter, so it is never null and changes only through the list
     * that getSelectedTicket returns.
     */
    private List<TicketInfo> selectedTicket = new ArrayList<>();//对TicketAdapter点击选中的下标的处理

    public boolean hasTicketInSeason() {
        boolean hasTicket = false;
        // A null or empty ticket list counts as no tickets.
        if (null == ticket || ticket.size() == 0) {
            hasTicket = false;
        } else {
            // Quantities are summed, not checked one by one. For example, 2, -1 and 0 total 1 and
            // give true, while 0 and 0 give false; a negative quantity can cancel out a positive
            // one.
            int amount = 0;
            for (TicketInfo ticketInfo : ticket) {
                amount += ticketInfo.getQuantity();
            }
            if (amount > 0) {
                hasTicket = true;
            }
        }

        return hasTicket;
    }

    public List<TicketInfo> getSelectedTicket() {
        return selectedTicket;
    }

    public String getTicketGroup() {
        return ticketGroup;
    }

    public void setTicketGroup(String ticketGroup) {
        this.ticketGroup = ticketGroup;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getHasBegun() {
        return hasBegun;
    }

    public void setHasBegun(int hasBegun) {
        this.hasBegun = hasBegun;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<TicketInfo> getTicket() {
        return ticket;
    }

    public void setTicket(List<TicketInfo> ticket) {
        this.ticket = ticket;
    }
}
