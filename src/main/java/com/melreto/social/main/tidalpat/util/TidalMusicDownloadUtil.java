/*
 * Downloads a chosen search-result track to the melreto/tidalmusic mp3 folder and then opens the
 * recording screen, or its draft variant, with a copy of the track whose url points at the local
 * file. The same screen opens whether the file was just downloaded or already existed; a failed
 * download only shows a toast.
 */
package com.melreto.social.main.tidalpat.util;

import android.content.Context;
import android.os.Environment;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DownloadFileUtils;
import com.melreto.social.utils.ToastTool;

import java.io.File;

public class TidalMusicDownloadUtil {
    /**
     * 跳转背景音乐跟是否为草稿
     * */
    public static void downloadMusic(final boolean isDraft, final Context context,
                                     final SearchMusicResultBean searchMusicResultBean) {
        // Same path rule as MusicDownloadTask, so a file saved through either one is found at the
        // same place.
        final String path = Environment.getExternalStorageDirectory() + "/melreto/tidalmusic/" + toFileName(searchMusicResultBean.getName()) + ".mp3";
        DownloadFileUtils.downloadMusic(context, searchMusicResultBean.getUrl(), path, "", new DownloadFileUtils.OnDownMusicListener() {
            @Override
            public void onDownFailed() {
                ToastTool.showShort(context, R.string.down_failed);
            }

            @Override
            public void onFileExists() {
                if (isDraft) {
                    ActivityUtils.startTidalPatRecordDraftActivity(context, toLocalPath(searchMusicResultBean, path));
                } else {
                    ActivityUtils.startTidalPatRecordActivity(context, toLocalPath(searchMusicResultBean, path));
                }
            }

            @Override
            public void onDownSuccess() {
                if (isDraft) {
                    ActivityUtils.startTidalPatRecordDraftActivity(context, toLocalPath(searchMusicResultBean, path));
                } else {
                    ActivityUtils.startTidalPatRecordActivity(context, toLocalPath(searchMusicResultBean, path));
                }
            }
        });
    }

    /**
     * Replaces slashes and the platform separator with underscores, so "AC/DC" is stored as
     * AC_DC.mp3; a null name becomes "null".
     */
    private static String toFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace(File.separatorChar, '_');
    }

    /**
     * Builds a new bean rather than changing the caller's: six fields are copied, the url is set
     * to the local file, and any field not listed keeps its default.
     */
    private static SearchMusicResultBean toLocalPath(SearchMusicResultBean searchMusicResultBean, String localPath) {
        SearchMusicResultBean searchMusicResultBeanChildLocal = new SearchMusicResultBean();
        searchMusicResultBeanChildLocal.setMusicId(searchMusicResultBean.getMusicId());
        searchMusicResultBeanChildLocal.setName(searchMusicResultBean.getName());
        searchMusicResultBeanChildLocal.setCover(searchMusicResultBean.getCover());
        searchMusicResultBeanChildLocal.setAuthor(searchMusicResultBean.getAuthor());
        searchMusicResultBeanChildLocal.setUrl(localPath);
        searchMusicResultBeanChildLocal.setUseTimesVirtual(searchMusicResultBean.getUseTimesVirtual());
        searchMusicResultBeanChildLocal.setFormatDuration(searchMusicResultBean.getFormatDuration());
        return searchMusicResultBeanChildLocal;
    }
}
