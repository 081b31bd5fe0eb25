/*
 * An empty result type: it has no fields or methods, only the AutoType interface.
 */
package com.melreto.social.main.images.beans;

import com.melreto.social.bean.AutoType;

public class ImageRewardResultInfo implements AutoType {
}
