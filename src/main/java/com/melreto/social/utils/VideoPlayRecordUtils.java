/*
 * Keeps a local play history of videos and a list of downloaded cache files in the database
 * through PersistentUtils, and copies fields between the feed, detail, download and cache bean
 * types. Each saveConcernVideoInfo overload looks a video up by videoId and either refreshes the
 * stored play time or inserts a new record built from the bean. The getDownloadVideoInfo and
 * getDownloadCahceVideoInfo overloads only build new objects and never touch storage. The list
 * readers return rows newest first by playTime. getFormatData turns a byte count into a short size
 * string with a unit letter.
 */
package com.melreto.social.utils;

import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.DownloadCacheVideoInfo;
import com.melreto.social.bean.DownloadVideoInfo;
import com.melreto.social.bean.LocalVideoPlayInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.home.concern.model.HomeMediaInfoBean;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsBean;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsMediaInfoBean;

import java.text.DecimalFormat;

/**
 * 
 * 类名： VideoPlayRecordUtils.java
 * 描述：视频播放纪录工具类
 */
public class VideoPlayRecordUtils {
	/**
	 * 
	* @Title: saveConcernVideoInfo 
	* @Description: 保存关注界面的info信息
	* @param @param mediaInfoBean
	* @return void    
	* @throws
	 */
	public static void saveConcernVideoInfo(HomeMediaInfoBean mediaInfoBean){
		// The lookup builds the query text by appending the id to "videoId=", so at most the first
		// matching row is used below.
		CustomGroup<LocalVideoPlayInfo> localVideoPlayInfos=PersistentUtils.getModelList(LocalVideoPlayInfo.class, "videoId="+mediaInfoBean.getMediaId());
		if(localVideoPlayInfos!=null&&localVideoPlayInfos.size()>0){//如果已经存该记录 则更新播放时间
			// Only playTime is refreshed here; names, cover, URL and the like, share and other
			// counts keep whatever was stored on first insert.
			LocalVideoPlayInfo localVideoPlayInfo=localVideoPlayInfos.get(0);
			localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
			PersistentUtils.update(localVideoPlayInfo);
		}else{
			// A new record is filled from the feed bean and stamped with the current time, which
			// places it first in getVideoPlayRecordList.
			LocalVideoPlayInfo localVideoPlayInfo=new LocalVideoPlayInfo();
			localVideoPlayInfo.setVideoId(mediaInfoBean.getMediaId());
			localVideoPlayInfo.setUid(mediaInfoBean.getUid());
			localVideoPlayInfo.setVideoName(mediaInfoBean.getName());
			localVideoPlayInfo.setDescribe(mediaInfoBean.getDescribe());
			localVideoPlayInfo.setCover(mediaInfoBean.getCover());
			// The first entry of the remote URL list is taken, so the list is expected to hold at
			// least one entry.
			localVideoPlayInfo.setVideoUrl(mediaInfoBean.getRemoteUrl().get(0));
			localVideoPlayInfo.setVideoHeight(mediaInfoBean.getVideoHeight());
			localVideoPlayInfo.setVideoWidth(mediaInfoBean.getVideoWidth());
			localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
			localVideoPlayInfo.setLikeNum(mediaInfoBean.getLikeNum());
			localVideoPlayInfo.setCollectNum(mediaInfoBean.getCollectNum());
			localVideoPlayInfo.setPlayNum(mediaInfoBean.getPlayNum());
			localVideoPlayInfo.setAwardNum(mediaInfoBean.getAwardNum());
			localVideoPlayInfo.setDownloadNum(mediaInfoBean.getDownloadNum());
			localVideoPlayInfo.setShareNum(mediaInfoBean.getShareNum());
			PersistentUtils.addModel(localVideoPlayInfo);
		}
	}
	/**
	 * Builds an unsaved DownloadVideoInfo from a feed bean with the same fields the insert branch
	 * above uses; playTime is set to now.
	 */
	public static DownloadVideoInfo getDownloadVideoInfo(HomeMediaInfoBean mediaInfoBean){
		DownloadVideoInfo localVideoPlayInfo=new DownloadVideoInfo();
		localVideoPlayInfo.setId(mediaInfoBean.getMediaId());
		localVideoPlayInfo.setUid(mediaInfoBean.getUid());
		localVideoPlayInfo.setVideoName(mediaInfoBean.getName());
		localVideoPlayInfo.setDescribe(mediaInfoBean.getDescribe());
		localVideoPlayInfo.setCover(mediaInfoBean.getCover());
		localVideoPlayInfo.setVideoUrl(mediaInfoBean.getRemoteUrl().get(0));
		localVideoPlayInfo.setVideoHeight(mediaInfoBean.getVideoHeight());
		localVideoPlayInfo.setVideoWidth(mediaInfoBean.getVideoWidth());
		localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
		localVideoPlayInfo.setLikeNum(mediaInfoBean.getLikeNum());
		localVideoPlayInfo.setCollectNum(mediaInfoBean.getCollectNum());
		localVideoPlayInfo.setPlayNum(mediaInfoBean.getPlayNum());
		localVideoPlayInfo.setAwardNum(mediaInfoBean.getAwardNum());
		localVideoPlayInfo.setDownloadNum(mediaInfoBean.getDownloadNum());
		localVideoPlayInfo.setShareNum(mediaInfoBean.getShareNum());
		return localVideoPlayInfo;
	}
	
	/**
	 * The owner id comes from the nested owner info, which must be non-null; height, width and
	 * award count are not set and keep the new object's defaults.
	 */
	public static DownloadVideoInfo getDownloadVideoInfo(VideoDetailsMediaInfoBean videoDetailsMediaInfoBean){
		DownloadVideoInfo localVideoPlayInfo=new DownloadVideoInfo();
		localVideoPlayInfo.setId(videoDetailsMediaInfoBean.getMediaId());
		localVideoPlayInfo.setUid(videoDetailsMediaInfoBean.getOwnerInfo().getOwnerId());
		localVideoPlayInfo.setVideoName(videoDetailsMediaInfoBean.getName());
		localVideoPlayInfo.setDescribe(videoDetailsMediaInfoBean.getDescribe());
		localVideoPlayInfo.setCover(videoDetailsMediaInfoBean.getCover());
		localVideoPlayInfo.setVideoUrl(videoDetailsMediaInfoBean.getRemoteUrl());
		localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
		localVideoPlayInfo.setLikeNum(videoDetailsMediaInfoBean.getLikeNums());
		localVideoPlayInfo.setCollectNum(videoDetailsMediaInfoBean.getFavNums());
		localVideoPlayInfo.setPlayNum(videoDetailsMediaInfoBean.getPlayNums());
		localVideoPlayInfo.setDownloadNum(videoDetailsMediaInfoBean.getDownloadNums());
		localVideoPlayInfo.setShareNum(videoDetailsMediaInfoBean.getShareNums());
		return localVideoPlayInfo;
	}
	
	/**
	 * Reads every value through getMediaInfo(), so that must be non-null; play, download and award
	 * counts and the video size are not set here.
	 */
	public static DownloadVideoInfo getDownloadVideoInfo(VideoDetailsBean videoDetailsMediaInfoBean){
		DownloadVideoInfo localVideoPlayInfo=new DownloadVideoInfo();
		localVideoPlayInfo.setId(videoDetailsMediaInfoBean.getMediaInfo().getMediaId());
		localVideoPlayInfo.setUid(videoDetailsMediaInfoBean.getMediaInfo().getUid());
		localVideoPlayInfo.setVideoName(videoDetailsMediaInfoBean.getMediaInfo().getName());
		localVideoPlayInfo.setDescribe(videoDetailsMediaInfoBean.getMediaInfo().getDescribe());
		localVideoPlayInfo.setCover(videoDetailsMediaInfoBean.getMediaInfo().getCover());
		localVideoPlayInfo.setVideoUrl(videoDetailsMediaInfoBean.getMediaInfo().getRemoteUrl());
		localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
		localVideoPlayInfo.setLikeNum(videoDetailsMediaInfoBean.getMediaInfo().getLikeNum());
		localVideoPlayInfo.setCollectNum(videoDetailsMediaInfoBean.getMediaInfo().getCollectNum());
		localVideoPlayInfo.setShareNum(videoDetailsMediaInfoBean.getMediaInfo().getShareNum());
		return localVideoPlayInfo;
	}
	
	/**
	 * 
	* @Title: saveConcernVideoInfo 
	* @Description:保存视频详情页视频的info信息
	* @param @param videoDetailsMediaInfoBean
	* @return void    
	* @throws
	 */
	public static void saveConcernVideoInfo(VideoDetailsMediaInfoBean videoDetailsMediaInfoBean){
		// Same find-or-insert as the feed overload, but the uid is read from getOwnerInfo() and
		// the URL is a single string.
		CustomGroup<LocalVideoPlayInfo> localVideoPlayInfos=PersistentUtils.getModelList(LocalVideoPlayInfo.class, "videoId="+videoDetailsMediaInfoBean.getMediaId());
		if(localVideoPlayInfos!=null&&localVideoPlayInfos.size()>0){//如果已经存该记录 则更新播放时间
			LocalVideoPlayInfo localVideoPlayInfo=localVideoPlayInfos.get(0);
			localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
			PersistentUtils.update(localVideoPlayInfo);
		}else{
			LocalVideoPlayInfo localVideoPlayInfo=new LocalVideoPlayInfo();
			localVideoPlayInfo.setVideoId(videoDetailsMediaInfoBean.getMediaId());
			localVideoPlayInfo.setUid(videoDetailsMediaInfoBean.getOwnerInfo().getOwnerId());
			localVideoPlayInfo.setVideoName(videoDetailsMediaInfoBean.getName());
			localVideoPlayInfo.setDescribe(videoDetailsMediaInfoBean.getDescribe());
			localVideoPlayInfo.setCover(videoDetailsMediaInfoBean.getCover());
			localVideoPlayInfo.setVideoUrl(videoDetailsMediaInfoBean.getRemoteUrl());
			localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
			localVideoPlayInfo.setLikeNum(videoDetailsMediaInfoBean.getLikeNums());
			localVideoPlayInfo.setCollectNum(videoDetailsMediaInfoBean.getFavNums());
			localVideoPlayInfo.setPlayNum(videoDetailsMediaInfoBean.getPlayNums());
			localVideoPlayInfo.setDownloadNum(videoDetailsMediaInfoBean.getDownloadNums());
			localVideoPlayInfo.setShareNum(videoDetailsMediaInfoBean.getShareNums());
			PersistentUtils.addModel(localVideoPlayInfo);
		}
	}
	/**
	 * 
	* @Title: saveConcernVideoInfo 
	* @Description:保存视频详情页视频的info信息
	* @param @param videoDetailsMediaInfoBean
	* @return void    
	* @throws
	 */
	public static void saveConcernVideoInfo(VideoDetailsBean.MediaInfoBean videoDetailsMediaInfoBean){
		// Same find-or-insert for the nested detail media bean; play, download and award counts
		// and the video size are not written on insert.
		CustomGroup<LocalVideoPlayInfo> localVideoPlayInfos=PersistentUtils.getModelList(LocalVideoPlayInfo.class, "videoId="+videoDetailsMediaInfoBean.getMediaId());
		if(localVideoPlayInfos!=null&&localVideoPlayInfos.size()>0){//如果已经存该记录 则更新播放时间
			LocalVideoPlayInfo localVideoPlayInfo=localVideoPlayInfos.get(0);
			localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
			PersistentUtils.update(localVideoPlayInfo);
		}else{
			LocalVideoPlayInfo localVideoPlayInfo=new LocalVideoPlayInfo();
			localVideoPlayInfo.setVideoId(videoDetailsMediaInfoBean.getMediaId());
			localVideoPlayInfo.setUid(videoDetailsMediaInfoBean.getUid());
			localVideoPlayInfo.setVideoName(videoDetailsMediaInfoBean.getName());
			localVideoPlayInfo.setDescribe(videoDetailsMediaInfoBean.getDescribe());
			localVideoPlayInfo.setCover(videoDetailsMediaInfoBean.getCover());
			localVideoPlayInfo.setVideoUrl(videoDetailsMediaInfoBean.getRemoteUrl());
			localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
			localVideoPlayInfo.setLikeNum(videoDetailsMediaInfoBean.getLikeNum());
			localVideoPlayInfo.setCollectNum(videoDetailsMediaInfoBean.getCollectNum());
			localVideoPlayInfo.setShareNum(videoDetailsMediaInfoBean.getShareNum());
			PersistentUtils.addModel(localVideoPlayInfo);
		}
	}
	/**
	 * 
	* @Title: getDownloadCahceVideoInfo 
	* @Description: 从缓存视频信息转成视频详情信息
	* @param @param downloadVideoInfo
	* @param @return    
	* @return VideoDetailsBean    
	* @throws
	 */
	public static VideoDetailsBean getDownloadCahceVideoInfo(DownloadCacheVideoInfo downloadVideoInfo){
		// The media info object is attached before it is filled; since the bean holds the same
		// reference, the later setters still show up in the result.
		VideoDetailsBean videoDetailsBean=new VideoDetailsBean();
		VideoDetailsBean.MediaInfoBean localVideoPlayInfo=new VideoDetailsBean.MediaInfoBean();
		videoDetailsBean.setMediaInfo(localVideoPlayInfo);
		localVideoPlayInfo.setMediaId(downloadVideoInfo.getId());
		localVideoPlayInfo.setName(downloadVideoInfo.getVideoName());
		localVideoPlayInfo.setDescribe(downloadVideoInfo.getDescribe());
		localVideoPlayInfo.setCover(downloadVideoInfo.getCover());
        // The remote URL field receives the local file path, so a caller reading the detail bean's
        // URL gets the cached file instead of the network address.
        localVideoPlayInfo.setRemoteUrl(downloadVideoInfo.getVideoLocalPath());
		localVideoPlayInfo.setUid(downloadVideoInfo.getUid());
        return videoDetailsBean;
	}
	/**
	 * 
	* @Title: getDownloadCahceVideoInfo 
	* @Description: 从本地存储视频转成缓存视频信息
	* @param @param downloadVideoInfo
	* @param @return    
	* @return DownloadCacheVideoInfo    
	* @throws
	 */
	public static DownloadCacheVideoInfo getDownloadCahceVideoInfo(DownloadVideoInfo downloadVideoInfo){
		// Copies every download field, including the local file path, into a new cache record.
		DownloadCacheVideoInfo localVideoPlayInfo=new DownloadCacheVideoInfo();
		localVideoPlayInfo.setId(downloadVideoInfo.getId());
		localVideoPlayInfo.setUid(downloadVideoInfo.getUid());
		localVideoPlayInfo.setVideoName(downloadVideoInfo.getVideoName());
		localVideoPlayInfo.setDescribe(downloadVideoInfo.getDescribe());
		localVideoPlayInfo.setCover(downloadVideoInfo.getCover());
		localVideoPlayInfo.setVideoUrl(downloadVideoInfo.getVideoUrl());
		localVideoPlayInfo.setVideoHeight(downloadVideoInfo.getVideoHeight());
		localVideoPlayInfo.setVideoWidth(downloadVideoInfo.getVideoWidth());
		// playTime is reset to the moment of conversion, not copied, so a newly cached video sorts
		// first in getVideoDownloadCacheList.
		localVideoPlayInfo.setPlayTime(System.currentTimeMillis());
		localVideoPlayInfo.setLikeNum(downloadVideoInfo.getLikeNum());
		localVideoPlayInfo.setCollectNum(downloadVideoInfo.getCollectNum());
		localVideoPlayInfo.setPlayNum(downloadVideoInfo.getPlayNum());
		localVideoPlayInfo.setAwardNum(downloadVideoInfo.getAwardNum());
		localVideoPlayInfo.setDownloadNum(downloadVideoInfo.getDownloadNum());
		localVideoPlayInfo.setVideoLocalPath(downloadVideoInfo.getVideoLocalPath());
		localVideoPlayInfo.setShareNum(downloadVideoInfo.getShareNum());
		return localVideoPlayInfo;
	}
	/**
	 * 
	* @Title: getVideoPlayRecordList 
	* @Description: 获取本地视频播放纪录表
	* @param @return    
	* @return CustomGroup<LocalVideoPlayInfo>    
	* @throws
	 */
	public static CustomGroup<LocalVideoPlayInfo> getVideoPlayRecordList(){
		// Rows with playTime earlier than the current millisecond, newest first; every record
		// stamped by the methods above was stamped before this call, so all of them qualify.
		return PersistentUtils.getModelList(LocalVideoPlayInfo.class, "playTime<"+System.currentTimeMillis()+" ORDER BY playTime DESC");
	}
	/**
	 * 获取本地视频下载纪录表
	* @Title: getVideoDownloadCacheList 
	* @param @return    
	* @return CustomGroup<DownloadCacheVideoInfo>    
	* @throws
	 */
	public static CustomGroup<DownloadCacheVideoInfo> getVideoDownloadCacheList(){
		// Same filter and order as the play history, applied to the download cache table.
		return PersistentUtils.getModelList(DownloadCacheVideoInfo.class, "playTime<"+System.currentTimeMillis()+" ORDER BY playTime DESC");
	}
	/**
	 * 
	* @Title: removeVideoPlayRecord 
	* @Description: 移除本地视频纪录
	* @param @param localVideoPlayInfo    
	* @return void    
	* @throws
	 */
	public static void removeVideoPlayRecord(LocalVideoPlayInfo localVideoPlayInfo){
		// Deletes only the database row; no file on disk is touched.
		PersistentUtils.delete(localVideoPlayInfo);
	}
	/**
	 * 
	* @Title: removeVideoDownloadCacheInfo 
	* @Description: 删除本地缓存视频文件，成功后移除其数据库纪录
	* @param @param downloadCacheVideoInfo    
	* @return boolean    
	* @throws
	 */
	public static boolean removeVideoDownloadCacheInfo(DownloadCacheVideoInfo downloadCacheVideoInfo){
		// The database row is removed only when the file deletion reports success; on false the
		// record stays listed and the caller gets false.
		boolean isSuccess=FileUtils.deleteFile(downloadCacheVideoInfo.getVideoLocalPath());
		if(isSuccess){
			PersistentUtils.delete(downloadCacheVideoInfo);	
		}
		return isSuccess;
	}
	/**
	 * 
	* @Title: findLocalVideoPlayInfoFromId 
	* @Description: 从id寻找存在的 数据库的实体信息
	* @param @param videoId
	* @param @return    
	* @return LocalVideoPlayInfo    
	* @throws
	 */
	public static LocalVideoPlayInfo findLocalVideoPlayInfoFromId(int videoId){
		// Returns the first row for the id, or null when the query returns null or no rows.
		CustomGroup<LocalVideoPlayInfo> localVideoPlayInfos=PersistentUtils.getModelList(LocalVideoPlayInfo.class, "videoId="+videoId);
		if(localVideoPlayInfos!=null&&localVideoPlayInfos.size()>0){
			return localVideoPlayInfos.get(0);
		}
		return null;
	}
	/**
	 * 
	* @Title: getFormatData 
	* @Description: 获取格式化的容量
	* @param @param byteLength
	* @param @return    
	* @return String    
	* @throws
	 */
	public static String getFormatData(long byteLength){
		// Starts the recursive-style overload with count 0; the result depends only on byteLength.
		return getFormatData(0, byteLength);
	}
	/**
	 * 
	* @Title: getFormatData 
	* @Description: 获取格式化的容量
	* @param @param count
	* @param @param byteLength
	* @param @return    
	* @return String    
	* @throws
	 */
	private static String getFormatData(int count,long byteLength){
		// The loop divides by 1024 while the quotient stays above zero, counting steps in index;
		// for 1536 it runs once (1536 to 1), giving index 1, while 1023, 0 or any negative value
		// never enter it and keep index 0.
		int index=0;
		long needByte=byteLength;
		DebugTool.warn("VideoPlayRecordUtils",String.valueOf(needByte));
		//求单位
		while(needByte/1024>0){
			index++;
			needByte=needByte/1024;
			DebugTool.warn("VideoPlayRecordUtils",String.valueOf(needByte)+",  index="+index);
		}
		//获取单位后缀
		String unit="";
		// Index picks the suffix: 0 B, 1 K, 2 M, 3 G, 4 T.
		switch (index) {
		case 0:
		    unit="B";
			break;
		case 1:
		    unit="K";
			break;
		case 2:
			unit="M";
			break;
		case 3:
			unit="G";
			break;
		case 4:
			unit="T";
			break;
		// An index of 5 or more, reachable only above 1024 to the fifth bytes, leaves unit empty
		// so just the number is returned.
		default:
			break;
		}
		// The value is recomputed from the original byteLength rather than the truncated loop
		// result, keeping the fraction: 1536 / 1024^1 = 1.5.
		double needByte2=byteLength/Math.pow(1024, index);
		DebugTool.warn("VideoPlayRecordUtils",String.valueOf(needByte2)+",  index="+index);
		// The pattern always prints one decimal and drops a zero integer part, so 1536 gives
		// "1.5K", 512 gives "512.0B" and 0 gives ".0B".
		DecimalFormat df =new DecimalFormat("#.0");
		return df.format(needByte2)+unit;
		
	}
}
