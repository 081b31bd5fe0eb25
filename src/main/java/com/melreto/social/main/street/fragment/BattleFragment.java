/*
 * Category list fragment that always stores a childId of -1 in its arguments and supplies a
 * BattlePresenter. The presenter is created on the first getPresenter call and reused on every
 * later call.
 */
package com.melreto.social.main.street.fragment;

import android.os.Bundle;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.street.presenter.BattlePresenter;

public class BattleFragment extends StreetCategoryListFragment {
	private BattlePresenter mPresenter;

	public BattleFragment() {
		Bundle savedInstanceState = new Bundle();
		savedInstanceState.putInt("childId", -1);
		this.setArguments(savedInstanceState);
	}

	@Override
	protected BasePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new BattlePresenter();
		}
		return mPresenter;
	}
}
