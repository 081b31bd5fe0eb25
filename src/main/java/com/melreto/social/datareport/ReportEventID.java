/*
 * Defines the event id strings, one public constant per tracked screen or action, grouped by
 * feature. The class holds no state or methods, so only the string values matter. The Java name of
 * a constant does not always share the prefix of its value, so search by value when tracing an id.
 */
package com.melreto.social.datareport;

/**数据上报事件id接口，用于业务侧上报数据时指定各类事件。
 * ---------格式要求（event id）
 * 命名规则: [模块名].[功能名].[动作]。各部分用单引点"."连接，
 * 如果更细粒度，有条目、按钮等，则继续在后面添加部分
 */
public final class ReportEventID {
	/*tidal*/
	//tidal主界面
	public final static String TIDAL_HOME_BATTLE = "show.battle";		//直播界面
	/**
	 * The tidal home ids sit under the value prefix 'show.', not 'tidal.', and so do the
	 * detail-page ids below.
	 */
	public final static String TIDAL_HOME_CHANLLENGE = "show.chanllenge";
	public final static String TIDAL_HOME_LATEST = "show.latest";
	//battle
	public final static String TIDAL_BATTLE_DETAIL = "show.battle.detail";		//battle详情页
	/**
	 * Worked example of the format: show.topic.detail splits into module show, function topic and
	 * action detail.
	 */
	public final static String TIDAL_TOPIC_DETAIL = "show.topic.detail";		//topic详情页
	
	/*battle*/
	public final static String BATTLE_CHANLLENGER = "battle.chanllenger";
	/**
	 * Every battle id has just two segments, module battle plus one word, with no function part in
	 * between.
	 */
	public final static String BATTLE_ITEM_CLICK = "battle.click";
	public final static String BATTLE_JOIN = "battle.join";
	public final static String BATTLE_OWNER = "battle.owner";
	public final static String BATTLE_POTENTIDAL = "battle.potential";
	public final static String BATTLE_SHARE = "battle.share";
	public final static String BATTLE_TOTAL = "battle.total";
	
	/*streets*/
	public final static String STREET_SUB_ITEM_MORE = "street.sub.item.more"; 	//二级列表页
	/**
	 * Street ids form a tree by prefix: street.category.more, street.category.item and
	 * street.category.list.more share street.category, and adding '.more' to street.sub.item gives
	 * street.sub.item.more.
	 */
	public final static String STREET_CATEGORY_MORE = "street.category.more";	//一级分类列表
	public final static String STREET_CATEGORY_ITEM = "street.category.item";	//二级分类详情页
	public final static String STREET_CATEGORY_LIST_MORE = "street.category.list.more";	//更多列表页
	public final static String STREET_SUB_ITEM = "street.sub.item";	//下级列表
	public final static String STREET_DAILY_SELECTION_MORE = "street.daily.selection.more";	//每日精选详情页 
	/**
	 * street.back and street.pull.down carry no page segment, only the action after the module.
	 */
	public final static String STREET_BACK = "street.back";		//回退
	public final static String STREET_PULL_DOWN = "street.pull.down";	//下拉刷新
	
	
	/* TabMe*/
	public final static String ME_HEADER = "me.head.click";		//个人头像，点击上传
	/**
	 * The TabMe ids all end in '.click'; the values say 'head' for ME_HEADER and use the singular
	 * 'work' for ME_WORKS.
	 */
	public final static String ME_FANS = "me.fans.click";		//粉丝
	public final static String ME_FOLLOW = "me.follow.click";	//关注
	public final static String ME_FAV = "me.fav.click";			//收藏
	public final static String ME_WORKS = "me.work.click";		//作品
	
	//注册
	public final static String REGISTER_FAST_CLICK = "register.fast.click";		//快速注册按钮点击
	/**
	 * The name says BTN while the value spells out 'button'; both register ids end in '.click'.
	 */
	public final static String REGISTER_BTN_CLICK = "register.button.click";	//注册按钮点击
	//登录
	public final static String THIRD_LOGIN_WX = "third.login.wx";			//微信登录
	/**
	 * Third-party login ids share 'third.login.' and differ only in the provider segment.
	 */
	public final static String THIRD_LOGIN_QQ = "third.login.qq";			//QQ登录
	public final static String THIRD_LOGIN_WEIBO = "third.login.weibo";		//微博登录
	public final static String FORGET_PWD_CLICK = "forget.password.forget.click";		//忘记密码
	/**
	 * This and the previous password id share 'forget.password.' and differ only in the segment
	 * before '.click'.
	 */
	public final static String FROGET_PWD_CONFIRM_CLICK = "forget.password.confirm.click";	//忘记密码，确认
	public final static String LOGIN_BTN_CLICK = "login.button_click";  			//登录按钮
	
	/*user center*/
	public final static String USER_CENTER_CACHE = "user.center.cache";			//离线缓存
	public final static String USER_CENTER_ARTICLE = "user.center.article";		//离线文章
	public final static String USER_CENTER_COLLECT = "user.center.collect";		//离线收藏
	public final static String USER_CENTER_FOLLOW = "user.center.follow";		//关注的@
	/**
	 * The value says 'follower' although the name says FANS.
	 */
	public final static String USER_CENTER_FANS = "user.center.follower";		//粉丝团
	public final static String USER_CENTER_ORDER = "user.center.order";			//正在播放的秀
	public final static String USER_CENTER_COUPON = "user.center.coupon";		//优惠券
	public final static String USER_CENTER_SCORE = "user.center.score";			//积分编辑
	public final static String USER_CENTER_MESSAGE = "user.center.message";		//系统消息
	/**
	 * This and the next two user-center ids use the 'me.' prefix of the TabMe group, not
	 * 'user.center.'.
	 */
	public final static String USER_CENTER_TICKET = "me.ticket.click";		    //门票
	public final static String USER_CENTER_UPLOAD = "me.uploadmv.click";	    //上传视频
	public final static String USER_CENTER_SIGNIN = "me.qiandao.click";		    //签到
	public final static String USER_CENTER_SETTING = "user.center.setting";		//设置
	
	/* personal home page*/
	public final static String PERSONAL_EDIT = "homepage.edit.click";		//编辑资料点击
	/**
	 * Personal home page ids live under 'homepage.'; this value differs from HOME_PAGE_FOLLOW only
	 * by the trailing '.click', so the two remain separate ids.
	 */
	public final static String PERSONAL_FOLLOW = "homepage.follow.click";	//关注点击
	public final static String PERSONAL_FANS = "homepage.fans.click";		//粉丝点击
	public final static String PERSONAL_SHARE = "homepage.share.click";		//分享点击
	public final static String PERSONAL_HEADER = "homepage.head.click";		//个人头像点击
	
	/*shoot*/
	public final static String SHOOT_CAT_MUSIC = "shoot.cat.music";		//美拍
	/**
	 * shoot.cat.music.finish and SHOOT_FINISH_CAT_MUSIC's shoot.finish.cat.music contain the same
	 * words in a different order and are distinct ids.
	 */
	public final static String SHOOT_CAT_MUSIC_FINISH = "shoot.cat.music.finish";
	public final static String SHOOT_COUNT_DOWN = "shoot.count.down";		//倒计时
	public final static String SHOOT_FILTER = "shoot.filter";				//滤镜
	public final static String SHOOT_FINISH = "shoot.finish";				//完成并进入下一步，含视频开拍和完成拍摄
	public final static String SHOOT_DELETE = "shoot.delete";				//删除
	/**
	 * Finish-screen ids insert 'finish' right after 'shoot'. This keeps them apart from
	 * capture-screen ids that end in the same words, such as shoot.cat.music.
	 */
	public final static String SHOOT_FINISH_CAT_MUSIC = "shoot.finish.cat.music";		//美拍
	public final static String SHOOT_FINISH_FILTER = "shoot.finish.fiter";				//滤镜
	public final static String SHOOT_FINISH_MODIFY_BGM = "shoot.finish.modify.bgm";		//修改背景音乐
	public final static String SHOOT_FINISH_CHOOSE_COVER = "shoot.finish.choose.cover";		//选择封面
	public final static String SHOOT_FINISH_INPUT_TITLE = "shoot.finish.input.title";		//输入视频标题
	public final static String SHOOT_FINISH_SHARE = "shoot.finish.share";					//分享
	public final static String SHOOT_FINISH_PUBLISH = "shoot.finish.publish";				//发布
	public final static String SHOOT_FINISH_SAVE_DRAFTS = "shoot.finish.save.drafts";		//保存草稿
	public final static String SHOOT_DONE_DRAFT_EDIT = "shoot.done.draft.edit";				//编辑
	public final static String SHOOT_DONE_DRAFT_CLEAR = "shoot.done.draft.clear";			//清空草稿箱
	/**
	 * The value keeps the 'draft' segment that the name leaves out, like the other
	 * shoot.done.draft ids.
	 */
	public final static String SHOOT_DONE_DELETE = "shoot.done.draft.delete";				//删除
	//新版视频拍摄界面增加事件ID
	public final static String SHOOT_MEI_YAN_OPEN = "shoot.meiyan.open";					//美颜开
	/**
	 * Differs from the open id above only in its last segment.
	 */
	public final static String SHOOT_MEI_YAN_CLOSE = "shoot.meiyan.close";					//美颜关
	public final static String SHOOT_OPEN_FLASH_LAMP = "shoot.open.flash.lamp";				//开启闪光灯
	public final static String SHOOT_SWITCH_CAMERA_LENS = "shoot.switch.camera.lens";		//切换镜头
	
	//新上传条事件ID
	//头像tab
	public final static String UPLOAD_PIC_COMMIT = "upload.pic.commit";						//点击头像上传tab
	//视频tab	
	public final static String UPLOAD_VIDEO_COMMIT = "upload.video.commit";					//点击视频上传tab
	//上传图片
	public final static String UPLOAD_PIC_SELECT_FILE = "upload.pic.selectFile";					//进入选择页面
	/**
	 * The name says COMMIT, but the value belongs to the selectFile step, as does
	 * UPLOAD_PIC_COMMIT_DONE.
	 */
	public final static String UPLOAD_PIC_COMMIT_CANCEL = "upload.pic.selectFile.cancel";			//点击取消
	public final static String UPLOAD_PIC_COMMIT_DONE = "upload.pic.selectFile.selected.finish";	//点击通过
	public final static String UPLOAD_PIC_TYPE_SELECT = "upload.pic.typeSelect.selected";			//点击切换分类
	public final static String UPLOAD_PIC_TYPE_SELECT_CANCEL = "upload.pic.typeSelect.cancel";		//点击退出按钮
	/**
	 * Segments such as tagSelect and presetTagSelect are camelCase words, not separate parts:
	 * splitting on '.' gives upload, pic, tagSelect, presetTagSelect.
	 */
	public final static String UPLOAD_PIC_PRESET_TAG_SELECT = "upload.pic.tagSelect.presetTagSelect";				//预设标签选中事件
	public final static String UPLOAD_PIC_TAG_SELECT = "upload.pic.tagSelect.finish";				//标签选择完成并进入下一步事件
	public final static String UPLOAD_PIC_PARTITION_SELECT = "upload.pic.partitionSelect.confirm";		//点击发布到
	public final static String UPLOAD_PIC_PARTITION_SELECT_CANCEL = "upload.pic.partitionSelect.cancel";		//点击返回
	public final static String UPLOAD_PIC_PLOT_INPUT_DONE = "upload.pic.plotInput.finish";				//点击发布
	//上传视频
	public final static String UPLOAD_VIDEO_SELECT_FILE = "upload.video.selectFile";					//进入选择页面
	/**
	 * Video upload ids mirror the picture ids, with 'video' in place of 'pic' as the second
	 * segment.
	 */
	public final static String UPLOAD_VIDEO_SELECT_FILE_CANCEL = "upload.video.selectFile.cancel";			//点击取消
	public final static String UPLOAD_VIDEO_SELECT_FILE_DONE = "upload.video.selectFile.selected.finish";	//点击通过
	public final static String UPLOAD_VIDEO_TYPE_SELECT = "upload.video.typeSelect.selected";			//点击切换分类
	public final static String UPLOAD_VIDEO_TYPE_SELECT_CANCEL = "upload.video.typeSelect.cancel";		//点击退出按钮
	public final static String UPLOAD_VIDEO_PRESET_TAG_SELECT = "upload.video.tagSelect.presetTagSelect";				//预设标签选中事件
	public final static String UPLOAD_VIDEO_TAG_SELECT = "upload.video.tagSelect.finish";				//标签选择完成并进入下一步事件
	public final static String UPLOAD_VIDEO_PARTITION_SELECT = "upload.video.partitionSelect.confirm";		//点击发布到
	public final static String UPLOAD_VIDEO_PARTITION_SELECT_CANCEL = "upload.video.partitionSelect.cancel";		//点击返回
	public final static String UPLOAD_VIDEO_PLOT_INPUT_DONE = "upload.video.plotInput.finish";				//点击发布
	/**
	 * The selectCover steps exist only for video; this class declares no picture counterpart.
	 */
	public final static String UPLOAD_VIDEO_SELECT_COVER = "upload.video.selectCover";					//进入选择页面
	public final static String UPLOAD_VIDEO_SELECT_COVER_CANCEL = "upload.video.selectCover.cancel";			//点击取消
	public final static String UPLOAD_VIDEO_SELECT_COVER_DONE = "upload.video.selectCover.selected.finish";	//点击通过
	
	/*discover*/
	//discover header event
	public final static String DISCOVER_HEADER = "discover.head.click";					//整个区域点击事件
	/**
	 * Header sub-ids drop the 'head' segment used by DISCOVER_HEADER, so discover.near does not
	 * extend discover.head.click.
	 */
	public final static String DISCOVER_HEADER_NEAR = "discover.near";					//小鲜肉
	public final static String DISCOVER_HEADER_STAR = "discover.star";					//网红
	public final static String DISCOVER_HEADER_WORKS = "discover.works";				//作品
	//near hipsters
	public final static String DISCOVER_NEAR_FOLLOW = "discover.near.follow.click";		//附近小鲜肉关注点击
	/**
	 * Cancel ids here append '.cancel' to the matching follow id, so the follow id is a prefix of
	 * its cancel id.
	 */
	public final static String DISCOVER_NEAR_FOLLOW_CANCEL = "discover.near.follow.click.cancel";			//取关
	//star hipsters
	public final static String DISCOVER_STAR_FOLLOW = "discover.star.follow.click";		//网红关注点击
	public final static String DISCOVER_STAR_FOLLOW_CANCEL = "discover.star.follow.click.cancel";			//取关
	/*search*/
	public final static String SEARCH_HOT_LIST = "search.hot.list";			//热门搜索页
	public final static String SEARCH_LIST = "search.list";			//搜索结果列表页
	/* user's home page*/
	//post
	public final static String POST_HOME_PAGE = "poster.homepage";			//poster个人主页
	/**
	 * POST_HOME_PAGE and POST_FOLLOW use 'poster.', while the other post ids use 'post.'.
	 */
	public final static String POST_FOLLOW = "poster.follow";				//followed点击
	public final static String POST_DETAIL = "post.detail";					//帖子详情
	public final static String POST_SHARE = "post.share";					//帖子分享页点击
	public final static String POST_COLLECT = "post.collect";				//帖子收藏点击
	public final static String POST_COMMENT = "post.comment";				//打开神评论点击
	/**
	 * The value extends POST_COMMENT's post.comment by '.only'.
	 */
	public final static String POST_HOST_ONLY = "post.comment.only";		//帖子只看Ta
	/*banner*/
	public final static String BANNER_CLICK = "banner.click";			//banner的点击
	/*media*/
	public final static String MEDIA_COLLECT = "media.unit.collect";
	/**
	 * All media ids share 'media.unit.' and differ only in the final action word.
	 */
	public final static String MEDIA_COMMENT = "media.unit.comment";
	public final static String MEDIA_FOLLOW = "media.unit.follow";
	public final static String MEDIA_GOOD = "media.unit.good";
	public final static String MEDIA_HOME_PAGE = "media.unit.homepage";
	public final static String MEDIA_MAX = "media.unit.max";
	public final static String MEDIA_PAUSE = "media.unit.pause";
	public final static String MEDIA_PLAY = "media.unit.play";
	public final static String MEDIA_SHARE = "media.unit.share";
	/*player*/
	//play page
	public final static String PLAY_FOLLOW = "play.follow";
	public final static String PLAY_PRAISE = "play.praise";
	public final static String PLAY_COMMENT_PRAISE = "play.comment.praise";
	public final static String PLAY_COLLECT = "play.collect";
	/**
	 * Play-page cancel ids put 'cancel' before the action, as in play.cancel.praise. This is the
	 * reverse of the '.cancel' suffix used by the show and discover ids.
	 */
	public final static String PLAY_CANCEL_PRAISE = "play.cancel.praise";
	public final static String PLAY_CANCEL_COLLECT = "play.cancel.collect";
	public final static String PLAY_INPUT_COMMENT = "play.input.comment";
	public final static String PLAY_INPUT_BARRAGE = "play.input.barrage";
	public final static String PLAY_CLOSE_BARRAGE = "play.close.barrage";
	public final static String PLAY_REWARD = "play.reward";
	public final static String PLAY_COMPLAIN = "play.complain";
	/**
	 * Both reward sort ids share play.reward.sort. and add one final segment.
	 */
	public final static String PLAY_REWARD_MORE = "play.reward.sort.more";
	public final static String PLAY_REWARD_HOME_PAGE = "play.reward.sort.homepage";
	public final static String PLAY_SIMILAR_RECOMMEND = "play.similar.recommend";
	public final static String PLAY_FULL_SCREEN = "play.full.screen";
	public final static String PLAY_SHARE = "play.share";
	public final static String PLAY_DOWN_LOAD = "play.download";
	public final static String PLAY_PAUSE = "play.pause";
	//聚合页面
	public final static String PLAY_MUSIC_POLYMERIZATION = "show.play.music.polymerization";
	/**
	 * Both polymerization ids begin with 'show.play.', not 'play.', unlike the play-page ids
	 * above.
	 */
	public final static String PLAY_TOPIC_POLYMERIZATION = "show.play.topic.polymerization";
	//popular hipsters list
	public final static String SHOW_PLAY_PRAISE = "show.praise";					//点赞
	/**
	 * Every other id in this group starts with 'show.', but this value starts with
	 * 'hipsters.list.'.
	 */
	public final static String SHOW_PLAY_SHARE = "hipsters.list.play.share";		//分享
	public final static String SHOW_FOLLOW = "show.follow";							//关注(+加号)
	public final static String SHOW_COLLECT = "show.collect";						//收藏
	public final static String SHOW_CANCEL_COLLECT = "show.collect.cancel";			//取消收藏
	public final static String SHOW_COMMENT_VIEW = "show.comment.view";				//评论
	/**
	 * Both comment ids extend show.comment with a step segment: view, then commit.
	 */
	public final static String SHOW_COMMENT_COMMIT = "show.comment.commit";			//评论发送
	public final static String SHOW_CANCEL_FOLLOW = "show.follow.cancel";			//取消关注
	public final static String SHOW_HOME_PAGE = "show.personal.homepage";			//show的个人主页
	//choice list
	public final static String CHOICE_GROUP_CLICK = "choice.group.click";				//主界面点击
	/**
	 * Extends CHOICE_GROUP_CLICK's choice.group with an item segment before '.click'.
	 */
	public final static String CHOICE_GROUP_ITEM_CLICK = "choice.group.item.click";		//角色item点击
	//news
	public final static String NEWS_CLICK = "news.nesList.newsDetail.click";			//新闻列表点击详情页
	//subject
	public final static String SUBJECT_FOLLOW = "subject.subjectList.detail.follow";	//主题关注
	/**
	 * Both subject ids share subject.subjectList.detail. and end in the action.
	 */
	public final static String SUBJECT_SHARE = "subject.subjectList.detail.share";		//主题列表分享
	//near hipsters
	public final static String NEAR_BY_FOLLOW = "nearByHipsters.list.follow";			//关注点击
	/**
	 * The unfollow id extends the follow id by one segment.
	 */
	public final static String NEAR_BY_UN_FOLLOW = "nearByHipsters.list.follow.Cancel";	//取消关注
	public final static String NEAR_BY_HOME_PAGE = "nearByHipsters.list.personal.HomePage";	//个人主页点击
	//home pages
	public final static String HOME_PAGE_FOLLOW = "homepage.follow";					//followed
	/**
	 * Unlike the '.cancel' pattern elsewhere, unfollowing on the home page is its own single word,
	 * homepage.unfollow.
	 */
	public final static String HOME_PAGE_UN_FOLLOW = "homepage.unfollow";				//un-followed
	public final static String HOME_PAGE_CHAT = "homepage.chat";						//聊天
	/**
	 * Both play ids sit under 'record.show.' despite the HOME_ prefix in their names.
	 */
	public final static String HOME_AUDIO = "record.show.AUDIO";						//主页点击更多-->播放音频
	public final static String HOME_VIDEO = "record.show.video";						//主页点击更多-->播放视频
	/**
	 * home.ad.click is the only value with the 'home.' prefix; the other home page ids use
	 * 'homepage.'.
	 */
	public final static String HOME_AD = "home.ad.click";								//主页12个广告
	//popular music
	public final static String POPULAR_MUSIC_SHOOT = "popularMusic.list.shoot";			//拍摄
	/**
	 * The name says PAUSE while the value uses 'suspend'.
	 */
	public final static String POPULAR_MUSIC_PAUSE = "popularMusic.list.suspend";		//暂停播放
	public final static String POPULAR_MUSIC_LIST_PLAY = "popularMusic.list.play";		//列表播放
	//record audio
	public final static String RECORD_AUDIO_DELETE_TRACKER = "record.audio.delete.tracker";				//删除音轨
	/**
	 * The add and delete track ids differ only in the verb before 'tracker'.
	 */
	public final static String RECORD_AUDIO_ADD_TRACKER = "record.audio.add.tracker";						//增加音轨
	public final static String RECORD_AUDIO_STOP = "record.audio.stop";										//停止
	public final static String RECORD_AUDIO_START = "record.audio.start";									//开始
	public final static String RECORD_AUDIO_DONE = "record.audio.done";										//完成
	public final static String RECORD_AUDIO_PLAY_PAUSE = "record.audio.play.pause";							//播放、暂停
	public final static String RECORD_AUDIO_LYRIC = "record.audio.lyric";									//歌词
	public final static String RECORD_AUDIO_LYRIC_EDIT = "record.audio.lyric.edit";							//歌词编辑完成
	/**
	 * The publish-step ids below extend record.audio.publish with two more segments each, such as
	 * add.cover.
	 */
	public final static String RECORD_AUDIO_PUBLISH = "record.audio.publish";								//发布
	public final static String RECORD_AUDIO_PUBLISH_ADD_COVER = "record.audio.publish.add.cover";			//添加封面
	public final static String RECORD_AUDIO_PUBLISH_ADJUST_VOLUM = "record.audio.publish.adjust.volum";		//调节音量
	public final static String RECORD_AUDIO_PUBLISH_ADD_BATTLE = "record.audio.publish.add.battle";			//加入Battle
	public final static String RECORD_AUDIO_PUBLISH_SAVE_DRAFT = "record.audio.publish.save.draft";			//保存草稿
	//record video
	public final static String RECORD_VIDEO_BGM_COLLECT = "record.show.video.collect";		//收藏
	/**
	 * Although named RECORD_AUDIO_BGM, these values live under 'record.show.audio.', a different
	 * prefix from the 'record.audio.' recording ids above.
	 */
	public final static String RECORD_AUDIO_BGM_PAUSE = "record.show.audio.pause";			//停止
	public final static String RECORD_AUDIO_BGM_PLAY = "record.show.audio.play";			//播放
	public final static String RECORD_AUDIO_BGM_SHOOT = "record.show.audio.start";			//拍摄
	public final static String RECORD_AUDIO_BGM_SEARCH = "record.show.audio.search";		//搜索
	/**
	 * Music ids for the video flow sit under 'record.show.video.music.'; the collect id above
	 * lacks the 'music' segment.
	 */
	public final static String RECORD_VIDEO_BGM_MUSIC_COLLECT = "record.show.video.music.collect";		//音乐添加到收藏列表
	public final static String RECORD_VIDEO_BGM_MUSIC_CATEGORY = "record.show.video.music.category";  	//（收藏列表-->进入音乐所属专辑）
	public final static String RECORD_VIDEO_BGM_MUSIC_SEARCH = "record.show.video.music.play";			//搜索音乐
	/**
	 * This value extends record.show.video.music with direct.start, so it differs from
	 * record.show.video.music.start on the next line.
	 */
	public final static String RECORD_VIDEO_BGM_MUSIC_DIRECT_SHOOT = "record.show.video.music.direct.start";		//音乐详情界面-->点击拍摄跳转进入拍摄界面,封装到拍摄自定义事件中
	public final static String RECORD_VIDEO_BGM_MUSIC_SHOOT = "record.show.video.music.start";			//点击"选择声音"，进入视频拍摄界面,封装到拍摄自定义事件中
	public final static String RECORD_VIDEO_BGM_MUSIC_RECOMMEND = "record.show.video.music.recomend";     //推荐音乐
	public final static String RECORD_VIDEO_BGM_MUSIC_PAUSE = "record.show.video.music.pause";			//暂停播放
	public final static String RECORD_VIDEO_BGM_MUSIC_PLAY = "record.show.video.music.play";				//播放
	public final static String RECORD_VIDEO_BGM_COMPOSE = "record.show.video.music.compose";				//合成
	public final static String RECORD_VIDEO_BGM_MUSIC_UPLOAD = "record.show.video.music.upload";			//声音上传
	/**
	 * Adds full.play after the music prefix, keeping it apart from record.show.video.music.play.
	 */
	public final static String RECORD_VIDEO_BGM_FULL_PLAY = "record.show.video.music.full.play";	//整首播放
	//页面通用行为事件
	public final static String PAGE_ENTER = "page.enter";			//页面进入时触发
	/**
	 * The page ids have only two segments and name no module.
	 */
	public final static String PAGE_EXIT = "page.exit";				//页面退出时触发
	
	/*pBar*/
	public final static String PBAR_JOIN = "pbar.join";					//join pBar
	/**
	 * The join, post and exit ids have two segments; the list-page ids add a list name before
	 * '.click'.
	 */
	public final static String PBAR_POST = "pbar.post";					//发帖
	public final static String PBAR_EXIT = "pbar.exit";					//exit pBar
	public final static String PBAR_MY_BAR_CLICK = "pbar.mybar.click";		//我的pBar列表一级页面
	public final static String PBAR_MY_POST_CLICK = "pbar.mypost.click";	//我的post列表一级页面
	public final static String PBAR_RECOMMEND_CLICK = "pbar.recommend.click";	//推荐列表一级页面
	
	/* topic polymerization page*/
	public final static String TOPIC_POLYMERIZATION_JOIN = "topic.polymerization.join";					//话题聚合页 join按钮
	/**
	 * These topic ids sit under 'topic.polymerization.', a separate family from the
	 * show.play.topic.polymerization ids further down.
	 */
	public final static String TOPIC_POLYMERIZATION_SHARE = "topic.polymerization.share";				//话题聚合页 share按钮
	public final static String TOPIC_POLYMERIZATION_PERSONAL_PAGE = "topic.polymerization.personalpage";	//话题聚合页  用户头像(进入个人上页)
	
	/*shoot finish music polymerization*/
	public final static String PLAY_MUSIC_POLYMERIZATION_RECORD = "show.play.music.polymerization.record";			//录秀
	/**
	 * Music polymerization ids extend PLAY_MUSIC_POLYMERIZATION's value by one segment.
	 */
	public final static String PLAY_MUSIC_POLYMERIZATION_SHARE = "show.play.music.polymerization.share";				//分享
	
	
	/*shoot finish topic polymerization*/
	public final static String PLAY_TOPIC_POLYMERIZATION_JOIN = "show.play.topic.polymerization.join";			//点击入选
	/**
	 * Likewise, the topic ids extend PLAY_TOPIC_POLYMERIZATION by one segment, join or share.
	 */
	public final static String PLAY_TOPIC_POLYMERIZATION_SHARE = "show.play.topic.polymerization.share";		//分享
	
	
	/*upload video*/
	public final static String VIDEO_CUT_15 = "video.cut.15";						//视频裁剪15秒
	/**
	 * The last segment is the cut length in seconds: 15, and 120 for two minutes.
	 */
	public final static String VIDEO_CUT_120 = "video.cut.120";						//视频裁剪2分钟
	/**
	 * video.cut.done replaces the length with 'done', so all three ids share video.cut.
	 */
	public final static String VIDEO_CUT_DONE = "video.cut.done";					//视频裁剪完成并进入下一步
}
