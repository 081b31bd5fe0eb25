package com.melreto.social.main.ticket.beans;

/**
 * @Desc: 创建订单成功的通知
 */
public class CreateOrderSuccessEvent {
}
