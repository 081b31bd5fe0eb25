package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 商家红包
 */
public class BusinessRedPacket implements AutoType, Serializable {
}
