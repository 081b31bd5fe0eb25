/*
 * Opened through startInstance with an index into Bimp.tempSelectBitmap. It reads that list when
 * created, so it shows whatever sits at the index at that time.
 */
package com.melreto.social.main.lbs.imagetool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one of the chosen pictures (Bimp.tempSelectBitmap) full screen; a tap closes it.
 */
public class SimplePreviewActivity extends Activity {

    public static void startInstance(Activity activity, int position) {
        Intent intent = new Intent(activity, SimplePreviewActivity.class);
        // The key must match the one read in onCreate; a missing extra there falls back to index
        // 0.
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        int position = getIntent().getIntExtra("position", 0);
        // An index at or past the list size loads nothing, leaving an empty screen that a tap
        // still closes.
        if (position < Bimp.tempSelectBitmap.size()) {
            Glide.with(this).load(Bimp.tempSelectBitmap.get(position).getImagePath()).into(imageView);
        }
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }
}
