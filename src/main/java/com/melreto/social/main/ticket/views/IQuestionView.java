/*
 * Question list view that needs only the standard list callbacks, driven by QuestionPresenter.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseListView;

public interface IQuestionView extends IBaseListView {
}
