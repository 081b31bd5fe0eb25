/*
 * An AutoType list that is itself an AutoType, so groups nest.
 */
package com.melreto.social.bean;

import java.util.ArrayList;

public class CustomGroup<T extends AutoType> extends ArrayList<T> implements AutoType{

    private static final long serialVersionUID = 1L;
}
