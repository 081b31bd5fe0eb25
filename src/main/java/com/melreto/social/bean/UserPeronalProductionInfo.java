/*
 * Maps a user's production list as ORMLite table personalProductionInfo, where only mediaNums is a
 * column and the mediaInfo list is not stored there. MediaInfoBean is a separate table,
 * productionMediaInfo, with one row per media item holding counters, flags, a home status and a
 * top flag. mediaNums and the list size are kept apart: reduceNum changes only the stored count,
 * and getTotalCount reads only the list. Draft entries are created in memory by the two build
 * factories and are marked by an unpersisted isDraft flag.
 */
package com.melreto.social.bean;

import com.melreto.social.databases.BaseModel;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "personalProductionInfo")
public class UserPeronalProductionInfo extends BaseModel implements AutoType, Serializable {

	/**
	 * Pre-decrements and then clamps at zero, so the count never goes negative: 3 becomes 2, and 0
	 * becomes -1 and is then raised back to 0. The new value is returned.
	 */
	public int reduceNum() {
		mediaNums = Math.max(0, --mediaNums);
		return mediaNums;
	}

	/**
	 * Treats a null list the same as an empty one.
	 */
	public boolean isEmpty() {
		return this.mediaInfo == null || this.mediaInfo.size() <= 0;
	}

	/**
	 * Returns 0 for a null list instead of throwing, and does not consult mediaNums.
	 */
	public int getTotalCount() {
		return  !isEmpty() ? this.mediaInfo.size() : 0;
	}

	public int getMediaNums() {
		return mediaNums;
	}

	public void setMediaNums(int mediaNums) {
		this.mediaNums = mediaNums;
	}

	@DatabaseField(columnName = "mediaNums")
	private int mediaNums;

	public List<MediaInfoBean> getMediaInfo() {
		return mediaInfo;
	}

	public void setMediaInfo(List<MediaInfoBean> mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	private List<MediaInfoBean> mediaInfo;

	/**
	 * One media item; equals and hashCode use only mediaId, so the other fields do not affect set
	 * or map membership.
	 */
	@DatabaseTable(tableName = "productionMediaInfo")
	public static class MediaInfoBean extends BaseModel implements AutoType, Serializable{

		public String getVideoLocalUrl() {
			return videoLocalUrl;
		}

		public void setVideoLocalUrl(String videoLocalUrl) {
			this.videoLocalUrl = videoLocalUrl;
		}

		/**
		 * Not a column; the build factories put a local file path here, for audio drafts too.
		 */
		private String videoLocalUrl;

		public boolean isDraft() {
			return isDraft;
		}

		public void setDraft(boolean draft) {
			isDraft = draft;
		}

		/**
		 * Not a column and false by default; only the build factories set it to true.
		 */
		private boolean isDraft = false;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		/**
		 * An annotation without columnName makes ORMLite use the field name userId as the column
		 * name.
		 */
		@DatabaseField
		private String userId;

		public int getSaveType() {
			return saveType;
		}

		public void setSaveType(int saveType) {
			this.saveType = saveType;
		}

		@DatabaseField
		private int saveType;


		/**
		 * Sets homeStatus to 2, one of the two values hasHome accepts.
		 */
		public void updateHomeStatus() {
			//更新展示到首页
			homeStatus = 2;
		}

		/**
		 * Only the values 2 and 3 count; the default 0 and any other value give false.
		 */
		public boolean hasHome() {
			return homeStatus == 2 || homeStatus == 3;
		}



		/**
		 * Same test as isTopProduction. updateTop writes only 1 or 0, while setIsTop stores any
		 * int, so setIsTop(2) makes both checks return false.
		 */
		public boolean isInTop() {
			return this.isTop == 1;
		}

		public void updateTop(boolean isTop) {
			this.isTop = isTop ? 1 : 0;
		}

        @DatabaseField(columnName = "addTime")
		private long addTime;

		public long getAddTime() {
			return addTime;
		}

		public void setAddTime(long addTime) {
			this.addTime = addTime;
		}

		@DatabaseField(columnName = "uid")
		private int uid;

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		@DatabaseField(columnName = "commentNum")
		private int commentNum;

		public int getCommentNum() {
			return commentNum;
		}

		public void setCommentNum(int commentNum) {
			this.commentNum = commentNum;
		}

		@DatabaseField(columnName = "mediaId")
		private int mediaId;
		@DatabaseField(columnName = "name")
		private String name;
		@DatabaseField(columnName = "type")
		private int type;
		@DatabaseField(columnName = "cover")
		private String cover;
		@DatabaseField(columnName = "playNum")
		private int playNum;

		@DatabaseField(columnName = "isTop")
		private int isTop;
		@DatabaseField(columnName = "collectNum")
		private int collectNum;
		@DatabaseField(columnName = "likeNum")
		private int likeNum;
		@DatabaseField(columnName = "shareNum")
		private int shareNum;
		@DatabaseField(columnName = "awardNum")
		private int awardNum;
		@DatabaseField(columnName = "ownerType")
        private int ownerType;
		@DatabaseField(columnName = "isLike")
        private boolean isLike;
		@DatabaseField(columnName = "isFav")
        private boolean isFav;
        @DatabaseField(columnName = "mediaType")
        private int mediaType;
        /**
         * Stored as a column, so a value set by updateHomeStatus survives a save and reload.
         */
        @DatabaseField(columnName = "homeStatus")
        private int homeStatus;

		public int getMediaId() {
			return mediaId;
		}

		public void setMediaId(int mediaId) {
			this.mediaId = mediaId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public int getPlayNum() {
			return playNum;
		}

		public void setPlayNum(int playNum) {
			this.playNum = playNum;
		}

		public int getIsTop() {
			return isTop;
		}

		public void setIsTop(int isTop) {
			this.isTop = isTop;
		}

		public int getCollectNum() {
			return collectNum;
		}

		public void setCollectNum(int collectNum) {
			this.collectNum = collectNum;
		}

		public int getLikeNum() {
			return likeNum;
		}

		public void setLikeNum(int likeNum) {
			this.likeNum = likeNum;
		}

		public int getShareNum() {
			return shareNum;
		}

		public void setShareNum(int shareNum) {
			this.shareNum = shareNum;
		}

		public int getAwardNum() {
			return awardNum;
		}

		public void setAwardNum(int awardNum) {
			this.awardNum = awardNum;
		}

		public int getOwnerType() {
			return ownerType;
		}

		public void setOwnerType(int ownerType) {
			this.ownerType = ownerType;
		}

		public int getHomeStatus() {
			return homeStatus;
		}

		public void setHomeStatus(int homeStatus) {
			this.homeStatus = homeStatus;
		}

		public boolean isIsLike() {
			return isLike;
		}

		public void setIsLike(boolean isLike) {
			this.isLike = isLike;
		}

		public boolean isIsFav() {
			return isFav;
		}

		public void setIsFav(boolean isFav) {
			this.isFav = isFav;
		}

		public int getMediaType() {
			return mediaType;
		}

		public void setMediaType(int mediaType) {
			this.mediaType = mediaType;
		}

		public boolean isTopProduction() {
			return isTop == 1;
		}

		/**
		 * Returns true if this object is the same as the second parameter.
		 *
		 * @param o the reference object with which to compare.
		 * @return {@code true} if this object is the same as the obj
		 * argument; {@code false} otherwise.
		 * @see #hashCode()
		 * @see HashMap
		 */
		@Override
		public boolean equals(Object o) {
			// The getClass comparison means an instance of a subclass never equals a plain
			// MediaInfoBean.
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			MediaInfoBean that = (MediaInfoBean) o;

			// Only mediaId is compared. Drafts from build() keep mediaId 0 unless it is set, so
			// any two of them compare equal.
			return mediaId == that.mediaId;

		}

		/**
		 * Returns a hash code value for the object. This method is
		 * supported for the benefit of hash tables such as those provided by
		 * {@link HashMap}.
		 * 实际开发中，通常不会将所有的字段值加入hashCode的计算。
		 *
		 * @return a hash code value for this object.
		 * @see Object#equals(Object)
		 * @see System#identityHashCode
		 */
		@Override
		public int hashCode() {
			// Uses mediaId itself, which keeps it consistent with equals; equal objects always
			// give equal hashes.
			return mediaId;
		}

		/**
		 * Builds an in-memory draft entry from a video draft, with type 1, mediaId left at 0 and
		 * counters at 0.
		 */
		public static MediaInfoBean build(TidalPatRecordDraftBean draftBean){
			MediaInfoBean mediaInfoBean = new MediaInfoBean();
			mediaInfoBean.setDraft(true);
			mediaInfoBean.setType(1);
			mediaInfoBean.setName(draftBean.getVideoName());
			mediaInfoBean.setCover(draftBean.getVideoCover());
			mediaInfoBean.setVideoLocalUrl(draftBean.getVideoLocalUrl());
			return mediaInfoBean;
		}

		/**
		 * Uses the same type 1 as video drafts, so type alone cannot tell the two draft sources
		 * apart. The BGM load path is stored in videoLocalUrl.
		 */
		public static MediaInfoBean build(RecordingStudioInformationBean audioDraftBean){
			MediaInfoBean mediaInfoBean = new MediaInfoBean();
			mediaInfoBean.setDraft(true);
			mediaInfoBean.setType(1);
			mediaInfoBean.setName(audioDraftBean.getAudioName());
			mediaInfoBean.setCover(audioDraftBean.getMusicCover());
			mediaInfoBean.setVideoLocalUrl(audioDraftBean.getBGMLoadPath());
			return mediaInfoBean;
		}

	}


}
