package com.melreto.social.main.lbs.imagetool;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen in the album, shared by the picker, the preview and the upload screen.
 */
public class Bimp {

    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
