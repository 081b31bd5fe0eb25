/*
 * Lists local video and audio files from the device media store. Each method queries external
 * media with managedQuery, so the activity manages the cursor, and builds one info object per row.
 * Only rows whose display name ends in .mp4 or .mp3 are kept, for video and audio respectively. A
 * null cursor shows a toast and returns null instead of an empty group.
 */
package com.melreto.social.main.user.userupload.prsenter;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LocalVideoInfo;
import com.melreto.social.main.user.userupload.bean.LocalAudioInfo;
import com.melreto.social.main.user.userupload.ivew.ISelectFileView;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.FileSizeUtil;

public class SelectFilePresenter extends BasePresenter<ISelectFileView> {
	
	/**
	 * 获取本地的mp4视频
	 */
	public CustomGroup<LocalVideoInfo> getLocalVideoInfo(Activity context) {
		CustomGroup<LocalVideoInfo> videoInfos = new CustomGroup<>();
		// Thumbnail path and owning video id, used for the per-video thumbnail lookup below.
		String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
		String[] mediaColumns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME };
		// No selection or sort order, so every external video row is read in the provider's
		// default order.
		Cursor cursor = context.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
		if (cursor == null) {
			Toast.makeText(context, "没有找到可播放视频文件", Toast.LENGTH_SHORT).show();
			return null;
		}
		if (cursor.moveToFirst()) {
			do {
				LocalVideoInfo info = new LocalVideoInfo();
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				// One extra query per video, matching thumbnails by VIDEO_ID; the first match
				// supplies the thumbnail path, and without a match the path stays unset.
				Cursor thumbCursor = context.managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
						MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
				if (thumbCursor.moveToFirst()) {
					info.setThumbPath(thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
				}
				info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
				info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
				info.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
				DebugTool.debug("DisplayName:" + info.toString());
				info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
				// Size comes from FileSizeUtil, given the path read just above.
				info.setSize(FileSizeUtil.getAutoFileOrFilesSize(info.getPath()));
				// endsWith is case-sensitive, so a name ending in .MP4 is skipped.
				if(info.getDisplayName().endsWith(".mp4")){
					videoInfos.add(info);
				}
			} while (cursor.moveToNext());
		}
		return videoInfos;
	}
	
	/**
	 * 获取本地的mp3音频
	 */
	public CustomGroup<LocalAudioInfo> getLocalAudioInfo(Activity context) {
		CustomGroup<LocalAudioInfo> videoInfos = new CustomGroup<>();
		// Video.Media.DISPLAY_NAME and Audio.Media.DISPLAY_NAME name the same column, since both
		// come from MediaStore.MediaColumns.
		String[] audio_projection = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.MIME_TYPE
				};
		Cursor cursor = context.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio_projection, null, null, null);
		if (cursor == null) {
			// Shows the same message as the video lookup.
			Toast.makeText(context, "没有找到可播放视频文件", Toast.LENGTH_SHORT).show();
			return null;
		}
		if (cursor.moveToFirst()) {
			do {
				LocalAudioInfo info = new LocalAudioInfo();
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
				info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
				info.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
				DebugTool.debug("DisplayName:" + info.toString());
				info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
				info.setSize(FileSizeUtil.getAutoFileOrFilesSize(info.getPath()));
				// Case-sensitive, as for videos: only names ending in lowercase .mp3 are kept.
				if(info.getDisplayName().endsWith(".mp3")){
					videoInfos.add(info);
				}
			} while (cursor.moveToNext());
		}
		return videoInfos;
	}
}
