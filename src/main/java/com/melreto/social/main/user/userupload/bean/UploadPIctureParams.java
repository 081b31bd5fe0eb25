/*
 * Holds the fields of a picture post that PicturePresenter.submit turns into request parameters;
 * images starts out referring to the very list Bimp.tempSelectBitmap holds at construction.
 */
package com.melreto.social.main.user.userupload.bean;

import com.melreto.social.main.lbs.imagetool.Bimp;
import com.melreto.social.main.lbs.imagetool.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class UploadPIctureParams {
	public String them; //主题
	public String description;//描述
	public String preTag;//预设标签
	public String customTag;//自定义标签
	public int source;
	public int category = -1;//分类
	public int paramsType = -1;
	public List<ImageItem> images = Bimp.tempSelectBitmap;//选择的图片
	public ArrayList<TagInfo> mPreTags = new ArrayList<>();//已选中的预设标签
	public ArrayList<TagInfo> mCustomTags = new ArrayList<>();//自定标签
	public ArrayList<String> urls = new ArrayList<>();//图片路径数组
	
}
