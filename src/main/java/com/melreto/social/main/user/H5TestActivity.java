/*
 * Web-page screen that adds nothing to BaseH5Activity's behaviour.
 */
package com.melreto.social.main.user;

import com.melreto.social.base.BaseH5Activity;

public class H5TestActivity extends BaseH5Activity {
}
