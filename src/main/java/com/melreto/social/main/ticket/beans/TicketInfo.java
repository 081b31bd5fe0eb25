/*
 * Holds one ticket option: id, description, an int price, quantity, restriction, type, a num
 * count, a stock-out flag as an int and a selected flag. All members are plain getters and
 * setters, and no limits are enforced.
 */
package com.melreto.social.main.ticket.beans;

public class TicketInfo {

    private int ticketId;
    private String ticketDesc;
    /**
     * An int, unlike the String prices in the order beans, so arithmetic such as 80 × 3 = 240
     * needs no parsing.
     */
    private int price;
    private int quantity;
    private int restriction;
    private int type;
    /**
     * Nothing here clamps num against quantity or restriction; setNum accepts any int, including
     * negatives.
     */
    private int num;
    private int isStockoutRegister;
    /**
     * Defaults to false; setting it on one ticket does not clear it on any other.
     */
    private boolean selected;

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRestriction() {
        return restriction;
    }

    public void setRestriction(int restriction) {
        this.restriction = restriction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsStockoutRegister() {
        return isStockoutRegister;
    }

    public void setIsStockoutRegister(int isStockoutRegister) {
        this.isStockoutRegister = isStockoutRegister;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
