package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 用户的摇一摇记录
 */
public class BusinessShakeBean implements AutoType, Serializable {
}
