/*
 * Declares an empty listener interface with no methods to implement.
 */
package com.melreto.social.umengsdk;

public interface UMengAuthListener {
}
