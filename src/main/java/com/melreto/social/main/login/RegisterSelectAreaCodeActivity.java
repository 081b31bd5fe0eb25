/*
 * Shows the area-code list for registration and returns the chosen code to the caller with result
 * code 100 and a "code" extra. On creation it shows a waiting dialog and asks the presenter for
 * the list; onGetAreaCodeSuccess fills the shared list and onGetAreaCodefailed only closes the
 * dialog. A letter index scrolls the list to the matching title row. An inline search filters the
 * same list into a second RecyclerView. Tapping the search bar opens AreaCodeSearchActivity, and
 * the code it returns is passed straight on to this activity's caller.
 */
package com.melreto.social.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.AreaCodeBean;
import com.melreto.social.main.login.adapter.AreaCodeAdapter;
import com.melreto.social.main.login.presenter.AreaCodepresenter;
import com.melreto.social.main.login.view.IAreaCodeView;
import com.melreto.social.main.login.weight.AreaSelectView;
import com.melreto.social.network.WaitingDialog;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterSelectAreaCodeActivity extends BaseActivityEx implements
		IAreaCodeView {
	@InjectView(id = R.id.recycler_area_code)
	private RecyclerView recyclerView;
	@InjectView(id = R.id.view_select)
	private AreaSelectView areaSelectView;
	@InjectView(id = R.id.layout_search)
	private View layoutSearch;
	@InjectView(id = R.id.et_search)
	private EditText etSearch;
	@InjectView(id = R.id.tv_search)
	private TextView tvSearch;
	@InjectView(id = R.id.recycler_search_result)
	private RecyclerView recyclerViewSearch;
	/**
	 * True while the result RecyclerView is shown; doSearch flips it and uploadStatus redraws to
	 * match it.
	 */
	private boolean isSearching;

	private AreaCodeAdapter adapter;
	private AreaCodeAdapter searchAdapter;
	private List<AreaCodeBean> list = new ArrayList<AreaCodeBean>();
	private List<AreaCodeBean> searchResultList = new ArrayList<AreaCodeBean>();
	private AreaCodepresenter mPresenter;
	private WaitingDialog locationDialog;
	private int mIndex;// 要置顶的项
	private boolean move;// 滑动状态值

	/**
	 * Creates the presenter only once, so repeated calls return the same instance.
	 */
	@Override
	protected BasePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new AreaCodepresenter();
		}
		return mPresenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register_select_area_code);
		initView();
	}

	private void initView() {
		setBack();
		setHeadTitle(R.string.register_area_code_title);
		initData();
		// The dialog is shown before the request, and both presenter callbacks dismiss it.
		showDialog();
		mPresenter.getAreaCodeList();
	}

	private void initData() {
		adapter = new AreaCodeAdapter(mContext, list);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
				mContext, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(mLinearLayoutManager);
		recyclerView.setAdapter(adapter);
		// A tap returns the tapped entry's code under the "code" extra with result code 100 and
		// closes the picker; the search list below does the same.
		adapter.setOnAreaItemClickListener(new AreaCodeAdapter.OnAreaItemClickListener() {
			@Override
			public void onAreaItemClick(AreaCodeBean areaCodeBean) {
				Intent intent = new Intent();
				intent.putExtra("code", areaCodeBean.getCode());
				setResult(100, intent);
				finish();
			}
		});
		// 搜索界面
		LinearLayoutManager mLinearLayoutManagerSearch = new LinearLayoutManager(
				mContext, LinearLayoutManager.VERTICAL, false);
		recyclerViewSearch.setLayoutManager(mLinearLayoutManagerSearch);
		searchAdapter = new AreaCodeAdapter(mContext, searchResultList);
		recyclerViewSearch.setAdapter(searchAdapter);
		searchAdapter.setOnAreaItemClickListener(new AreaCodeAdapter.OnAreaItemClickListener() {
			@Override
			public void onAreaItemClick(AreaCodeBean areaCodeBean) {
				Intent intent = new Intent();
				intent.putExtra("code", areaCodeBean.getCode());
				setResult(100, intent);
				finish();
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed; other actions return false and
				// keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					handled = true;
				}
				return handled;
			}
		});

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		areaSelectView.setLetterSelectListener(new AreaSelectView.LetterSelectListener() {
			@Override
			public void onLetterSelected(String letter) {
				DebugTool.error("lettet", letter);
				// "#" jumps to the first row; any other letter looks for title rows whose first
				// letter matches.
				if (letter.equals("#")) {
					recyclerView.scrollToPosition(0);
				} else {
					for (AreaCodeBean areaCodeBean : list) {
						if (areaCodeBean.isTitle()) {
							if (areaCodeBean.getFirstLetter().equals(letter)) {
								DebugTool.error("lettet",
										"" + list.indexOf(areaCodeBean));
								// indexOf finds the first element that is equal to this bean, and
								// that index is the position in the adapter's list.
								moveToPosition(list.indexOf(areaCodeBean));// 将选中的item置顶
							}
						}
					}
				}
			}
		});
		// 目标项不在可视区域内时，滚动结束后再置顶
		recyclerView.addOnScrollListener(new RecyclerViewListener());
		layoutSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(mContext,
						AreaCodeSearchActivity.class), 100);
			}
		});
	}

	/**
	 * 将该项置顶
	 */
	private void moveToPosition(int n) {
		mIndex = n;
		int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
				.findFirstVisibleItemPosition();
		int lastItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
				.findLastVisibleItemPosition();
		// 然后区分情况
		if (n <= firstItem) {
			// 当要置顶的项在当前显示的第一个项的前面时
			recyclerView.scrollToPosition(n);
		} else if (n <= lastItem) {
			// 当要置顶的项已经在屏幕上显示时
			int top = recyclerView.getChildAt(n - firstItem).getTop();
			recyclerView.scrollBy(0, top);
		} else {
			// 当要置顶的项在当前显示的最后一项的后面时
			recyclerView.scrollToPosition(n);
			// 这里这个变量是用在RecyclerView滚动监听里面的
			move = true;
		}
	}

	/**
	 * Finishes a move to a row that was below the screen once scrollToPosition has brought it into
	 * view.
	 */
	class RecyclerViewListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (move) {
				// The flag is cleared before scrollBy, so the scroll that scrollBy triggers does
				// not run this block again.
				move = false;
				// 获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
				int n = mIndex
						- ((LinearLayoutManager) recyclerView
								.getLayoutManager())
								.findFirstVisibleItemPosition();
				// The offset is checked against the attached children, because the row may still
				// be off screen.
				if (0 <= n && n < recyclerView.getChildCount()) {
					// 获取要置顶的项顶部离RecyclerView顶部的距离
					int top = recyclerView.getChildAt(n).getTop();
					// 最后的移动
					recyclerView.scrollBy(0, top);
				}
			}
		}
	}

	/**
	 * In search mode the button reads "cancel" and only the result list shows; leaving search
	 * clears the query and brings the full list back.
	 */
	private void uploadStatus() {
		if (isSearching) {
			tvSearch.setText(R.string.cancel);
			recyclerView.setVisibility(View.GONE);
			recyclerViewSearch.setVisibility(View.VISIBLE);
		} else {
			etSearch.setText("");
			tvSearch.setText(R.string.search);
			recyclerView.setVisibility(View.VISIBLE);
			recyclerViewSearch.setVisibility(View.GONE);
		}
	}

	/**
	 * 搜索
	 */
	private void doSearch() {
		// Pressing search again while results are showing only leaves search mode. An empty query
		// returns without changing any state.
		if (!isSearching) {
			String content = etSearch.getText().toString();
			if (BasicTool.isEmpty(content)) {
				return;
			}
			search(content);
			isSearching = true;
		} else {
			isSearching = false;
		}
		uploadStatus();
	}

	/**
	 * Keeps each non-title row whose name contains the query, either as typed or as lowercase
	 * pinyin. Pattern.quote makes regex symbols in the query match as plain text. Both sides go
	 * through the same PingYinUtil conversion and lowercasing, so the pinyin match ignores case.
	 */
	public void search(String name) {
		searchResultList.clear();
		Pattern chinesepattern = Pattern.compile(Pattern.quote(name));
		Pattern pinyinpattern = Pattern.compile(Pattern.quote(PingYinUtil.getPingYin(name)
				.toLowerCase()));
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isTitle()) {// 去掉类型
				Matcher mChinese = chinesepattern.matcher(list.get(i)
						.getAreaName());
				Matcher mPingyin = pinyinpattern.matcher(PingYinUtil.getPingYin(
						list.get(i).getAreaName()).toLowerCase());
				if (mChinese.find() || mPingyin.find()) {
					searchResultList.add(list.get(i));
				}
			}
		}
		searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetAreaCodeSuccess(List<AreaCodeBean> codeBeans) {
		// The list is cleared and refilled rather than replaced, because the adapter, the letter
		// index and search all use this same list object.
		list.clear();
		list.addAll(codeBeans);
		adapter.notifyDataSetChanged();
		dismissDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data counts, whatever its result code; backing out of the search
		// screen gives no data and leaves this screen open.
		if (requestCode == 100 && data != null) {
			String areaCode = data.getStringExtra("code");
			Intent intent = new Intent();
			intent.putExtra("code", areaCode);
			setResult(100, intent);
			finish();
		}
	}

	@Override
	public void onGetAreaCodefailed() {
		dismissDialog();
	}

	public void showDialog() {
		// The dialog is created on first use and reused after that; dismissDialog does nothing if
		// it was never shown.
		if (locationDialog == null) {
			locationDialog = new WaitingDialog(this, R.style.dialog_bond);
		}
		locationDialog.show();
	}

	public void dismissDialog() {
		if (locationDialog != null) {
			locationDialog.dismiss();
		}
	}
}
