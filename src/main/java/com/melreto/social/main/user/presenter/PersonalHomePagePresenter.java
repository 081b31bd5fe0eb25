/*
 * Declares a presenter bound to an IPersonalProductsView that adds no requests of its own beyond
 * BasePresenter.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.views.IPersonalProductsView;

public class PersonalHomePagePresenter extends BasePresenter<IPersonalProductsView>{

    public PersonalHomePagePresenter(){

    }

}
