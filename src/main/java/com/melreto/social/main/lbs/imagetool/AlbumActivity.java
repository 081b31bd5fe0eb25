/*
 * Shows a grid of all device images and lets the user tick up to mMaxCount of them. onCreate reads
 * the limit and a preview flag from the launching intent and wires the views. It then asks
 * LocalMediaLoader for images and fills dataList when the loader calls back. Ticks add to or
 * remove from the shared Bimp.tempSelectBitmap collection, which the grid adapter also receives,
 * and the finish label is rewritten after each change. Leaving by the back icon or the sure button
 * sets RESULT_OK with an empty intent, so the selection is held only in Bimp.tempSelectBitmap.
 */
package com.melreto.social.main.lbs.imagetool;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.melreto.social.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部相册
 */
public class AlbumActivity extends FragmentActivity {

    //最大图片数量
    private final int DEFAULT_MAX_COUNT = 6;
    /**
     * Cap on selected images. It is 6 unless the launching intent supplies a "mMaxCount" extra.
     */
    private int mMaxCount = DEFAULT_MAX_COUNT;

    private TextView btnSure;
    private AlbumGridViewAdapter gridImageAdapter;
    private AlbumHelper helper;
    private GridView gridView;
    private TextView okButton;
    private Intent intent;
    private ImageView back;
    private TextView tv;

    /**
     * The same list object is handed to the adapter, so it is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ImageItem> dataList = new ArrayList<>();

    private boolean isShowPreview = false; // 判断是否是照片预览



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        Intent intent = getIntent();
        if(intent != null){
            mMaxCount = intent.getIntExtra("mMaxCount",DEFAULT_MAX_COUNT);
            isShowPreview = intent.getBooleanExtra("isShowPreview",false);
        }
        // init must run before initListener and isShowOkBt, since both use gridImageAdapter and
        // okButton, which init creates.
        init();
        initListener();
        isShowOkBt();

        LocalMediaLoader imagesLoader = new LocalMediaLoader(this, 1);
        imagesLoader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                //通过下标 0 可以得到 全部图片集合
                List<LocalMedia> images = folders.get(0).getImages();
                for (LocalMedia localMedia : images) {
                    // Each loaded media path is wrapped in an ImageItem and appended; existing
                    // rows are not cleared first.
                    dataList.add(new ImageItem(localMedia.getPath()));
                }
                gridImageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        returnToPrevious();
        super.onBackPressed();
    }

    /**
     * The result intent carries no extras; the chosen items exist only in Bimp.tempSelectBitmap.
     */
    private void returnToPrevious(){
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
        this.finish();
    }


    @SuppressWarnings("unchecked")
    private void init() {

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        back = (ImageView) findViewById(R.id.back);
        btnSure = (TextView) findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new SureListener());

        intent = getIntent();
        gridView = (GridView) findViewById(R.id.myGrid);
        // The adapter receives both the row list and the shared selection set.
        gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        tv = (TextView) findViewById(R.id.myText);
        gridView.setEmptyView(tv);
        okButton = (TextView) findViewById(R.id.ok_button);
        // The label is the finish text followed by "(selected/max)". For example, 2 picked with a
        // limit of 6 gives "(2/6)".
        okButton.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size()
                + "/" + mMaxCount + ")");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToPrevious();
            }
        });
    }


    private void initListener() {

        gridImageAdapter
                .setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                    }

                    @Override
                    public void onSelectedButtonClick(ToggleButton buttonView, int position, boolean isChecked) {

                        // At the limit every toggle is undone. The button is unticked and, if the
                        // tapped item was already selected, it is removed; only a tap on an
                        // unselected item shows the limit toast. Example with a limit of 6 and 6
                        // selected: tapping a selected item drops the count to 5, while tapping a
                        // new one leaves it at 6 and shows the toast.
                        if (Bimp.tempSelectBitmap.size() >= mMaxCount) {
                            buttonView.setChecked(false);
                            if (!removeOneData(dataList.get(position))) {
                                Toast.makeText(AlbumActivity.this, getString(R.string.only_choose_num), Toast.LENGTH_LONG).show();
                            }
                            return;
                        }
                        // Below the limit the toggle state decides between add and remove. Removal
                        // finds the item through List.remove, which uses ImageItem equality.
                        if (isChecked) {
                            Bimp.tempSelectBitmap.add(dataList.get(position));
                            okButton.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + "/" + mMaxCount + ")");
                        } else {
                            Bimp.tempSelectBitmap.remove(dataList.get(position));
                            okButton.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + "/" + mMaxCount + ")");
                        }
                        // Refreshes the label and the enabled look, since the count may have moved
                        // to or from zero.
                        isShowOkBt();
                    }
                });
    }

    private class SureListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            returnToPrevious();
        }
    }


    /**
     * Returns true only when the item was in the selection and has been removed; in that case it
     * also updates the count label.
     */
    private boolean removeOneData(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            okButton.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + "/" + mMaxCount + ")");
            return true;
        }
        return false;
    }

    class MyTask extends AsyncTask<Void, Void, List<ImageItem>> {
        @Override
        protected List<ImageItem> doInBackground(Void... params) {
            return helper.getImage();
        }

        @Override
        protected void onPostExecute(List<ImageItem> s) {
            dataList.clear();
            dataList.addAll(s);
            gridImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both branches write the same label. The count decides only whether the button looks pressed,
     * is clickable and has white text, or is unclickable with grey text; zero selected disables
     * it.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            okButton.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + "/" + mMaxCount + ")");
            okButton.setPressed(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
        } else {
            okButton.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + "/" + mMaxCount + ")");
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    protected void onRestart() {
        // Rebuilds the label and clickable state from Bimp.tempSelectBitmap each time the activity
        // returns to the foreground after being stopped.
        isShowOkBt();
        super.onRestart();
    }
}
