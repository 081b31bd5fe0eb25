package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 我的圈子
 */
public class MyCircle implements AutoType, Serializable {
}
