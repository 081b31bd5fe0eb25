package com.melreto.social.main.tidalpat.record.bean;

/**
 * Posted when an upload starts.
 */
public class TidalPatUploadEvent {


}
