/*
 * Uploads a list of audio sources through UserUploadManager while a modal dialog shows their
 * average progress. It registers each finished file's returned URL with the server through
 * uploadServer. The callbacks update shared counters, and when every item has reported, the dialog
 * closes and each item is reset. The listener is notified only when the run ends as a success.
 * Counters and the progress array are never cleared, so each instance serves a single batch.
 */
package com.melreto.social.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.LiveAudioSourceInfo;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;
import com.qiniu.android.http.ResponseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAudioManager {
    private Context context;
    private List<LiveAudioSourceInfo> audioList;
    private ProgressBar downloadBar;
    private TextView progressTv;
    private TextView tvCancelOrSure;
    private AlertDialog updloadDialog;
    /**
     * Counts every outcome reported so far, whether finished, cancelled or failed. When it reaches
     * the list size without finishCount doing so, the run ends as cancelled.
     */
    private int finishOrCancelOrErrorCount;
    private boolean isAllFinish;

    /**
     * Counts finished and non-cancel failed items. Reaching the list size ends the run as a
     * success.
     */
    private int finishCount = 0;
    /**
     * Holds one fraction per item, indexed by the id the uploader reports, and the ids are used as
     * positions in audioList.
     */
    private double[] uploadProgress;

    private AudioUploadListener listener;

    public interface AudioUploadListener {
        void onAllFinish();
    }

    public UploadAudioManager(Context context, List<LiveAudioSourceInfo> audioList, AudioUploadListener listener) {
        this.context = context;
        this.audioList = audioList;
        this.listener = listener;
        // Sized once from the list, so one slot per item exists from the start.
        uploadProgress = new double[audioList.size()];
    }

    public void startUpload() {
        // The dialog and its views must exist before any progress callback writes to progressTv
        // and downloadBar.
        showUploading();
        UserUploadManager.getInstance().uplaodAudioToQNService(this.audioList, new UploadCallBack() {
            @Override
            public void finish(int id, Object obj) {
                finishCount++;
                finishOrCancelOrErrorCount++;

                audioList.get(id).setIsFinish(true);

                // The result is expected to be JSON text with a "url" field. If parsing fails, the
                // stack trace is printed, no server registration happens, and the item still
                // counts as finished.
                String result = String.valueOf(obj);
                try {
                    JSONObject josnObj = new JSONObject(result);
                    String url = josnObj.getString("url");

                    uploadServer(audioList.get(id).getDisplayName(), url);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The completion check sits in finally so it runs even when parsing fails.
                    // With 3 items where 2 finish and 1 is cancelled, finishCount ends at 2 and
                    // the total at 3, so onAllCanceled runs.
                    if (finishCount == audioList.size()) {
                        onAllSuccessed();
                    } else if (finishOrCancelOrErrorCount == audioList.size()) {
                        onAllCanceled();
                    }
                }
            }

            @Override
            public void error(int id, Object obj) {
                // A cancel is recognised only as an Integer equal to ResponseInfo.Cancelled, and
                // it raises only the all-outcomes counter.
                if (obj instanceof Integer && (Integer) obj == ResponseInfo.Cancelled) {
                    finishOrCancelOrErrorCount++;
                    if (finishOrCancelOrErrorCount == audioList.size()) {
                        onAllCanceled();
                    }
                } else {
                    // Any other failure also counts toward finishCount. A batch with failures but
                    // no cancels therefore ends in onAllSuccessed, with the failed items flagged
                    // by setIsError.
                    finishOrCancelOrErrorCount++;
                    finishCount++;
                    audioList.get(id).setIsError(true);
                    if (finishCount == audioList.size()) {
                        onAllSuccessed();
                    } else if (finishOrCancelOrErrorCount == audioList.size()) {
                        onAllCanceled();
                    }
                }

            }

            @Override
            public boolean stopTask(int id) {
                // The uploader polls this flag, which cancelAll sets, to decide whether to stop an
                // item.
                return audioList.get(id).isStop();
            }

            @Override
            public void progress(int id, double percent) {
                // Because the average is multiplied by 100 against a bar maximum of 100, percent
                // is taken as a 0–1 fraction.
                uploadProgress[id] = percent;

                int averageProgress = getAverageProgress();
                progressTv.setText(averageProgress + "%");
                downloadBar.setProgress(averageProgress);
            }

        });
    }

    private void onAllCanceled() {
        // The cancel path drops the dialog reference; the success path below keeps it.
        updloadDialog.dismiss();
        updloadDialog = null;
        resetAll();
    }

    private void onAllSuccessed() {
        updloadDialog.dismiss();
        // Setting this flag makes the dialog's button a no-op from now on.
        isAllFinish = true;
        resetAll();
        listener.onAllFinish();
    }

    private void resetAll() {
        for (LiveAudioSourceInfo info : audioList) {
            info.reset();
        }
    }

    private int getAverageProgress() {
        double allProgress = 0;
        for (double per : uploadProgress) {
            allProgress += per;
        }
        // The result is truncated to an int. For two items at 0.5 and 1.0 it gives 1.5 * 100 / 2 =
        // 75. An empty array gives 0/0, which is NaN and casts to 0.
        return (int) (allProgress * 100 / uploadProgress.length);
    }

    private View getUploadDialogView() {
        View downView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_audios, null);
        progressTv = (TextView) downView.findViewById(R.id.tv_progress);
        downloadBar = (ProgressBar) downView.findViewById(R.id.progress_down);
        tvCancelOrSure = (TextView) downView.findViewById(R.id.tv_sure);
        progressTv.setText("0%");
        downloadBar.setMax(100);
        downloadBar.setProgress(0);
        tvCancelOrSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only sets stop flags. Uploads end when the uploader next polls
                // stopTask and reports a cancel through error.
                if (!isAllFinish) {
                    cancelAll();
                }
            }
        });
        return downView;
    }

    private void cancelAll() {
        for (LiveAudioSourceInfo info : audioList) {
            info.setIsStop(true);
        }
    }

    private void showUploading() {
        updloadDialog = new AlertDialog.Builder(context, R.style.dialog_bond).create();
        updloadDialog.setCanceledOnTouchOutside(false);
        updloadDialog.setCancelable(true);
        updloadDialog.show();
        // As with any AlertDialog, the custom view is attached after show so the dialog's own
        // content does not replace it.
        updloadDialog.setContentView(getUploadDialogView());
    }

    /**
     * 上传到服务器
     *
     * @param name
     * @param path
     */
    public void uploadServer(String name, String path) {
        // Posts the name and URL together with the app's uid and token. The success and error
        // overrides only call the parent's handling.
        String url = "app2/live/add_material";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("name", name);
        params.put("url", path);
        OkHttpManager.postAsyn(url, params, new ResultCallBack(context,
                3, AutoType.class) {
            @Override
            protected void resultCallBack(JSONObject response) {
                super.resultCallBack(response);
            }

            @Override
            public String getLoadingMsg() {
                return "no_loading";
            }

            @Override
            protected void resultErrorCallBack(int errorFlag) {
                super.resultErrorCallBack(errorFlag);
            }
        });
    }
}
