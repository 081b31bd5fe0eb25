/*
 * Holds one ticket's QR code data: an image url, a code id, a serial string, a usage status and a
 * user id. It is not Serializable, unlike most beans in this package, yet it can be attached to an
 * OrderDetailShowBean for display.
 */
package com.melreto.social.main.ticket.beans;

/**
 * @Desc: 返回的二维码信息
 */
public class TicketQrCodeInfo {

    /**
     * url : 图片的地址
     * ticketCodeId : ID
     * ticketSn : 支付流水号
     * ticketStatus : 0未使用 1已使用
     * uid : 消费者userID
     */

    private String url;
    private int ticketCodeId;
    private String ticketSn;
    /**
     * A plain int, so values other than the documented 0 and 1 are stored without complaint.
     */
    private int ticketStatus;
    private int uid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTicketCodeId() {
        return ticketCodeId;
    }

    public void setTicketCodeId(int ticketCodeId) {
        this.ticketCodeId = ticketCodeId;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTicketSn() {
        return ticketSn;
    }

    public void setTicketSn(String ticketSn) {
        this.ticketSn = ticketSn;
    }
}
