/*
 * Shows a paged list of demo lyrics fetched from the server and lets the user pick one, preview
 * it, or open the lyric editor, then returns the outcome to whichever screen started this one. The
 * lyric text, oval string and sign-range list arrive as intent extras in onCreate and are
 * forwarded to the editor. An editor result that comes back with the shared result code is relayed
 * to the caller before this screen closes. The pull layout drives getLyric, which either refreshes
 * from offset 0 or appends from the current row count, 20 rows at a time, into the list that the
 * inner adapter reads.
 */
package com.melreto.social.main.recordingstudio.demostudio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.recordingstudio.RecordingStudioLyricEditActivity;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoLyricBean;
import com.melreto.social.main.recordingstudio.model.bean.LyricSignRangeInfo;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;

public class RecordingDemoStudioLyricSelectorActivity extends BaseActivityEx implements View.OnClickListener {

    /**
     * Request code used for both the editor and the lyric details screen, so onActivityResult
     * cannot tell their results apart.
     */
    private final int LYRIC_REQUEST_CODE = 102;
    /**
     * Result code that is both expected from child screens and sent back to the caller, whether by
     * the editor relay or by a row's select button.
     */
    private final int LYRIC_RESULT_CODE = 103;

    private PtrFrameLayout mPtrFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_demo_studio_lyric_selector);

        // The three extras are kept in fields so they can be handed to the editor unchanged and,
        // after editing, returned to the caller.
        Bundle bundle = getIntent().getExtras();
        mLyricSignRangeInfos = (ArrayList<LyricSignRangeInfo>)bundle.getSerializable("LyricSignRangeInfo");
        mOvalStr = bundle.getString("mOvalStr");
        mLyricStr = bundle.getString("mLyricStr");

        findViewById(R.id.recording_demo_studio_lyric_back_btn).setOnClickListener(this);
        findViewById(R.id.recording_demo_studio_lyric_edit_btn).setOnClickListener(this);

        mDemoLyricBeen = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recording_demo_studio_lyric_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mAdapter = new SelectorLyricAdapter();
        RecyclerAdapterWithHF recyclerAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(recyclerAdapterWithHF);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.recording_demo_studio_lyric_pull_view);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at offset 0, which getLyric treats as a full
                // replacement of the list.
                getLyric(0,20);
            }
        });
        mPtrFrameLayout.setLoadMoreEnable(true);
        mPtrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The inner adapter's count is the number of loaded lyrics and serves as the next
                // offset, so after a first page of 20 rows the next request is getLyric(20, 20).
                getLyric(mAdapter.getItemCount(), 20);
            }
        });

        mPtrFrameLayout.autoRefresh();
    }

    @Override
    protected BasePresenter getPresenter() {
        // There is no presenter; loading is done directly in getLyric.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recording_demo_studio_lyric_back_btn:
                onBackPressed();
                break;
            case R.id.recording_demo_studio_lyric_edit_btn:
                Intent intent = new Intent(RecordingDemoStudioLyricSelectorActivity.this, RecordingStudioLyricEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LyricSignRangeInfo",mLyricSignRangeInfos);
                bundle.putString("mOvalStr", mOvalStr);
                bundle.putString("mLyricStr",mLyricStr);
                // Colour changes are switched off in the editor when it is opened from this
                // screen.
                bundle.putBoolean("isCanChangeColor",false);
                intent.putExtras(bundle);
                startActivityForResult(intent,LYRIC_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with the shared result code and an intent is handled; any other result
        // leaves this screen open.
        if (requestCode == LYRIC_REQUEST_CODE && resultCode == LYRIC_RESULT_CODE && data != null) {
            Bundle bundle = data.getExtras();
            mLyricSignRangeInfos = (ArrayList<LyricSignRangeInfo>)bundle.getSerializable("LyricSignRangeInfo");
            mOvalStr = bundle.getString("mOvalStr");
            mLyricStr = bundle.getString("mLyricStr");

            // The edited values, already copied into the fields, are repacked under the same keys
            // and returned with the same result code, so the caller receives what the editor
            // produced.
            Intent returnIntent = new Intent();
            Bundle returnBundle = new Bundle();
            returnBundle.putSerializable("LyricSignRangeInfo",mLyricSignRangeInfos);
            returnBundle.putString("mOvalStr", mOvalStr);
            returnBundle.putString("mLyricStr",mLyricStr);
            returnIntent.putExtras(returnBundle);
            setResult(LYRIC_RESULT_CODE, returnIntent);
            finish();
        }
    }

    private String mLyricStr,mOvalStr;
    private ArrayList<LyricSignRangeInfo> mLyricSignRangeInfos;

    private SelectorLyricAdapter mAdapter;

    private ArrayList<RecordingDemoLyricBean> mDemoLyricBeen;
    /**
     * Requests one page of lyrics for the current user starting at row start; start 0 means
     * refresh and any other value means append.
     */
    private void getLyric(final int start, final int limit) {
        RapSpecialistManager.getInstance().getLyricList(BaseMainApp.getInstance().uid,
                BaseMainApp.getInstance().token, start, limit,
                new PostUI<ArrayList<RecordingDemoLyricBean>>() {
                    @Override
                    public void onSucceed(HttpResponseData<ArrayList<RecordingDemoLyricBean>> data) {
                        if (start == 0) {
                            mDemoLyricBeen.clear();
                            mDemoLyricBeen.addAll(data.getData());

                            if (mPtrFrameLayout != null) {
                                mPtrFrameLayout.refreshComplete();
                            }

                            // An empty first page hides the whole pull layout, list included.
                            if(mDemoLyricBeen.size() <= 0){
                                mPtrFrameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // For example, a request with start 20 and limit 20 that returns 7
                            // rows appends them and passes false below, while a full page of 20
                            // passes true.
                            mDemoLyricBeen.addAll(data.getData());
                            if (mPtrFrameLayout != null) {
                                // The flag passed here is based on the size of the page just
                                // received, compared with the requested limit.
                                mPtrFrameLayout.loadMoreComplete(data.getData().size() >= limit);
                            }
                        }
                        // Both branches redraw the entire list rather than only the changed range.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // A failed request shows the server message and ends the pull state. The
                        // list is left as it was.
                        ToastTool.showShort(RecordingDemoStudioLyricSelectorActivity.this,errorMsg);
                        if (mPtrFrameLayout != null) {
                            if (start == 0) {
                                mPtrFrameLayout.refreshComplete();
                            } else {
                                // A failed load-more always passes true, the same flag that a full
                                // page gives.
                                mPtrFrameLayout.loadMoreComplete(true);
                            }
                        }
                    }
                });
    }

    /**
     * Inner adapter that reads mDemoLyricBeen directly; onCreate wraps it in
     * RecyclerAdapterWithHF, and its count is the offset for the next page.
     */
    class SelectorLyricAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder>{

        @Override
        public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommRecyclerViewHolder(parent.getContext(),View.inflate(parent.getContext(),R.layout.layout_recording_demo_studio_lyric_selector,null));
        }

        @Override
        public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {
            ((TextView)holder.getView(R.id.layout_recording_demo_studio_lyric_selector_txt)).setText(mDemoLyricBeen.get(position).getName());
            // The row's button picks this lyric outright: only its text goes back under mLyricStr,
            // without the sign ranges or oval string, and the screen closes.
            holder.getView(R.id.layout_recording_demo_studio_lyric_selector_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("mLyricStr",mDemoLyricBeen.get(position).getLrc());
                    setResult(LYRIC_RESULT_CODE, intent);
                    finish();
                }
            });

            // Tapping elsewhere on the row opens the details screen with the editor's request
            // code, so a result it returns with code 103 and an intent goes through
            // onActivityResult's relay.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecordingDemoStudioLyricSelectorActivity.this,RecordingDemoStudioLyricDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mLyricStr",mDemoLyricBeen.get(position).getLrc());
                    intent.putExtras(bundle);
                    startActivityForResult(intent,LYRIC_REQUEST_CODE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDemoLyricBeen.size();
        }
    }
}
