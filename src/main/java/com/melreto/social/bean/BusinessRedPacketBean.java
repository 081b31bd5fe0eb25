package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 用户可领的红包
 */
public class BusinessRedPacketBean implements AutoType, Serializable {
}
