package com.melreto.social.main.tidalpat.record.bean;

/**
 * Posted when a video upload has finished.
 */
public class TidalPatUploadFinishEvent {


}
