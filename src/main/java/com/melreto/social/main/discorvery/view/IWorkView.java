package com.melreto.social.main.discorvery.view;

import com.melreto.social.base.ex.IBaseListView;

/**
 * 作品界面
 */

public interface IWorkView extends IBaseListView {
}
