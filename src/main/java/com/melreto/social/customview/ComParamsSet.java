/*
 * Sizes views at runtime so that their width or height follows a fixed proportion of a
 * screen-width value. Each static method reads the view's current LayoutParams and overwrites
 * height, width or both. The value comes from DetectTool.getResolutionX(context) or
 * ScreenUtil.getScreenWidth(), often minus a DensityUtils.dp2px margin. The method then writes the
 * params back with setLayoutParams, so the view is laid out again with the new size. The methods
 * share no state and can be called in any order, with the last call on a view winning. Every
 * method dereferences the params, so the view must already carry layout params, for example by
 * being inflated inside a parent.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.DetectTool;
import com.melreto.social.utils.ScreenUtil;

/**
 * All arithmetic here is int and multiplies before it divides, so truncation happens once at the
 * end; the integer results are pixel sizes.
 */
public class ComParamsSet {
	public static void setFullScreenBannerHeight(Context context,ViewGroup flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Height is 9/16 of the width value, giving a 16:9 box. For 1080 this is 1080*9/16 =
		// 9720/16 = 607, whereas dividing first (1080/16*9) would give only 603.
		params.height = DetectTool.getResolutionX(context) * 9 / 16;
		flLayout.setLayoutParams(params);
	}
	public static void setListVideoCoverHeight(Context context,ImageView flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Same 16:9 rule as the banner above, applied to an ImageView.
		params.height = DetectTool.getResolutionX(context) * 9 / 16;
		flLayout.setLayoutParams(params);
	}

	public static void setVideoHeroItemWidth(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Sets width only, to one fifth of the width value; height stays as the layout defines it.
		params.width = DetectTool.getResolutionX(context) * 1 / 5;
		flLayout.setLayoutParams(params);
	}

	public static void setVideoItemImageHeigth(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// The 100 dp margin is removed before taking a fifth. For example, 1080 with a margin of
		// 300 px gives 780/5 = 156.
		params.height = (DetectTool.getResolutionX(context)-DensityUtils.dp2px(context,100))* 1 / 5;
		flLayout.setLayoutParams(params);
	}

	public static void setLiveBattleItemWidth(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Half of what is left after a 10 dp margin, so two of these side by side plus the margin
		// fill the width value.
		params.width = (DetectTool.getResolutionX(context)-DensityUtils.dp2px(context,10)) * 1 / 2;
		flLayout.setLayoutParams(params);
	}
	public static void setLiveBattleGridImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Takes 7/32 of the width left after 30 dp; the grid method below uses the same base with
		// 9/32.
		params.height = (DetectTool.getResolutionX(context) - DensityUtils.dp2px(context, 30)) * 7/ 32;
		flLayout.setLayoutParams(params);
	}
	public static void setBigGiftHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = DetectTool.getResolutionX(context)*4/5;
		flLayout.setLayoutParams(params);
	}



	public static void setBrandHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Uses ScreenUtil's width rather than DetectTool's, minus 34 dp, at a 111:328
		// height-to-width ratio.
		params.height = (ScreenUtil.getScreenWidth()-DensityUtils.dp2px(context,34)) * 111/ 328;
		flLayout.setLayoutParams(params);
	}
	public static void setBrandNewsCover(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = (ScreenUtil.getScreenWidth()-DensityUtils.dp2px(context,20)) * 9 / 16;
		flLayout.setLayoutParams(params);
	}

	public static void setPersoanlaListCover(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// A third of the width left after 45 dp, with the remainder truncated.
		params.height = (ScreenUtil.getScreenWidth()-DensityUtils.dp2px(context,45)) / 3;
		flLayout.setLayoutParams(params);
	}


	public static void setLiveGridImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = (DetectTool.getResolutionX(context) - DensityUtils.dp2px(context, 30)) * 9/ 32;
		flLayout.setLayoutParams(params);
	}
	public static void setBattleGridImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = (DetectTool.getResolutionX(context) - DensityUtils.dp2px(context, 70)) * 1/ 5;
		flLayout.setLayoutParams(params);
	}
	public static void setHomePageShow(View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Takes no context and uses BaseApplication.m_appContext for the dp conversion, so that
		// static must be set before this is called.
		params.height = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(BaseApplication.m_appContext, 14)) / 3;
		flLayout.setLayoutParams(params);
	}


	public static void setStreetBannerHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Scales by 180/375. A value of 375 gives 180, and 1080 gives 194400/375 = 518.
		params.height = DetectTool.getResolutionX(context)*180/375;
		flLayout.setLayoutParams(params);
	}

	public static void setMusicItemHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = DetectTool.getResolutionX(context)*376/672;
		flLayout.setLayoutParams(params);
	}

	public static void setMusicBannerHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = DetectTool.getResolutionX(context)*2/5;
		flLayout.setLayoutParams(params);
	}
	public static void setCircleDetailItemHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// A quarter of the width left after a 96 dp margin.
		params.height = (DetectTool.getResolutionX(context)-DensityUtils.dp2px(context,96))*1/4;
		flLayout.setLayoutParams(params);
	}
	public static void setUserDetailShowHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = (DetectTool.getResolutionX(context)-DensityUtils.dp2px(context,45))*1/4;
		flLayout.setLayoutParams(params);
	}


	public static void setHomeNewsHeight(Context context,View flLayout,int type) {
			ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Types 1 and 4 share the 388/690 ratio and type 2 uses 186/326. Type 3 sets a fixed
		// square through the one-argument dp2px, which takes no context. Any other type changes
		// nothing but still reapplies the params.
		if (type==1) {
			params.height = DetectTool.getResolutionX(context)*388/690;
		} else if (type==2){
			params.height = DetectTool.getResolutionX(context)*186/326;
		}else if (type==3) {
			params.height = DensityUtils.dp2px(100);
			params.width = DensityUtils.dp2px(100);
		}else if (type==4) {
			params.height = DetectTool.getResolutionX(context)*388/690;
		}
	flLayout.setLayoutParams(params);
	}

	public static void setImageBrowseHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// A 420:720 height ratio on ScreenUtil's width, with no margin.
		params.height = ScreenUtil.getScreenWidth()*420/720;
	flLayout.setLayoutParams(params);
	}

	public static void setHomeClassifyImageHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = DetectTool.getResolutionX(context)*388/672;
		flLayout.setLayoutParams(params);
	}
	public static void setFollowSubjectsListHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// The width left after 24 dp, scaled by 360/672.
		params.height = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, 24))*360/672;
		flLayout.setLayoutParams(params);
	}
	public static void setPostDetailImageHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, 48))*346/616;
		flLayout.setLayoutParams(params);
	}
	public static void setPersonalSheetProductHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Half of the width left after 32 dp.
		params.height = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, 32))* 1/2;
		flLayout.setLayoutParams(params);
	}

	public static void setTidalHomeImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, 30))*400/690;
		flLayout.setLayoutParams(params);
	}


	public static void setTidalNewHomeImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Width is computed first, and the height below is derived from that stored width, so both
		// share one truncation. If the dp2px call returned 30, a width of 1080 gives 1050/3 = 350
		// wide and 350*150/120 = 437 tall.
		params.width = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, 10))/3;
		params.height= params.width*150/120;
		flLayout.setLayoutParams(params);
	}

	public static void setTidalTopicDetailImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.width =  ScreenUtil.getScreenWidth()/3;
		// Height is 4/3 of a third of the screen width.
		params.height= params.width*4/3;
		flLayout.setLayoutParams(params);
	}

	public static void setBattleDetailMusicImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.width =  ScreenUtil.getScreenWidth()/3;
		// Square cell: height copies the width just computed.
		params.height= params.width;
		flLayout.setLayoutParams(params);
	}
	public static void setBattleDetailTidalImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.width =  ScreenUtil.getScreenWidth()/3;
		params.height= params.width*4/3;
		flLayout.setLayoutParams(params);
	}
	public static void setBattleDetailCoverTidalImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Fixed height from dp2px alone, so it does not scale with screen width.
		params.height =  DensityUtils.dp2px(144);
		flLayout.setLayoutParams(params);
	}
	public static void setBattleDetailCoverMusicImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height =  DensityUtils.dp2px(108);
		flLayout.setLayoutParams(params);
	}

	public static void setBattleMediaImgHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.width =  (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, 2))/3;
		// A 296:222 height-to-width ratio on a third of the width left after 2 dp.
		params.height = params.width*296/222;
		flLayout.setLayoutParams(params);
	}

	public static void setRapMusicHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, 2))/3;
		flLayout.setLayoutParams(params);
	}

	public static void setHomeDailyHotHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = DetectTool.getResolutionX(context)*210/375;
		flLayout.setLayoutParams(params);
	}


	public static void setHomeVideoCategoryHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Both dimensions are fixed dp values, 320 by 180.
		params.height = DensityUtils.dp2px(180);
		params.width = DensityUtils.dp2px(320);
		flLayout.setLayoutParams(params);
	}
	public static void setHomeVideoCategoryMoreHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = DensityUtils.dp2px(180);
		flLayout.setLayoutParams(params);
	}
	public static void setHomeVideoCategoryListHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Uses the context-free dp2px for the 30 dp margin and scales by 194/330.
		params.height = (DetectTool.getResolutionX(context)-DensityUtils.dp2px(30))*194/330;
		flLayout.setLayoutParams(params);
	}


	public static void setIndividualMedia(Context context,View flLayout,boolean isTidal) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// The screen width is halved by integer division first, then divided as a float and
		// truncated by the cast. For 1080 with isTidal, 540/0.75 gives 720; otherwise it divides
		// by 4/3f, giving about three quarters of the half width.
		params.height = (int) (ScreenUtil.getScreenWidth() / 2 / (isTidal ? 0.75f : 4 / 3f));
		flLayout.setLayoutParams(params);
	}
	public static void setIndividualMediaMusic(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = ScreenUtil.getScreenWidth() / 2;
		flLayout.setLayoutParams(params);
	}
	public static void setIndividualOtherCollect(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// The 15 dp margin is doubled, one for each side, before the 9/16 ratio is applied.
		params.height = (ScreenUtil.getScreenWidth()-DensityUtils.dp2px(BaseApplication.m_appContext, 15)*2)*9/16;
		flLayout.setLayoutParams(params);
	}

	public static void setIndividualOtherCollectPic(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.height = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(BaseApplication.m_appContext, 16)*2)/3;
		// Square: width is set equal to the height computed from a third of the width left after
		// two 16 dp margins.
		params.width=params.height;
		flLayout.setLayoutParams(params);
	}
	public static void setMasterCoverHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.width = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(2))/3;
		// Width is a third of what is left after 2 dp, and height is 158/119 of that width.
		params.height= params.width*158/119;
		flLayout.setLayoutParams(params);
	}
	public static void setWorkCoverHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		params.width = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(1))/2;
		// Half-width cells with height 240/180, which is 4/3 of the width.
		params.height= params.width*240/180;
		flLayout.setLayoutParams(params);
	}

	public static void setCouponHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// The width left after 10 dp, scaled by 246/718.
		params.height = (ScreenUtil.getScreenWidth() - DensityUtils.dp2px(10))*246/718;
		flLayout.setLayoutParams(params);
	}


	public static void setChinaHiphopActivityImageHeight(Context context,View flLayout) {
		ViewGroup.LayoutParams params = flLayout.getLayoutParams();
		// Width loses 30 dp on each side, and the height of 420/315 times the width makes the view
		// taller than it is wide.
		params.width = ScreenUtil.getScreenWidth() - DensityUtils.dp2px(30)*2;
		params.height= params.width*420/315;
		flLayout.setLayoutParams(params);
	}

}
