/*
 * Joins the basic info callbacks and the products callbacks in one view type.
 */
package com.melreto.social.main.user.views;

public interface IPersonalOffStateView extends IPersonalBasicView, IPersonalProductsView {
}
