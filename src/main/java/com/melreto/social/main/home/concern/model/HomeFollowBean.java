/*
 * An empty AutoType and Serializable type with no fields or methods of its own.
 */
package com.melreto.social.main.home.concern.model;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

public class HomeFollowBean implements AutoType, Serializable {
}
