package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 上传的视频
 */
public class UploadVideoInfo implements AutoType, Serializable {
}
