/*
 * Shows a dialog whose layout is only built on first show: onCreate inflates it and wires its one
 * button, while the caller supplies the theme through the constructor.
 */
package com.melreto.social.main.tidalpat.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melreto.social.R;

/**
 * 下载失败弹窗: tells that the music could not be downloaded; the button closes it.
 */
public class DownloadFailedDialog extends Dialog {

    public DownloadFailedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_failed);
        // This lookup works only because setContentView ran just above; before that, the button
        // would not be found.
        findViewById(R.id.download_failed_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
