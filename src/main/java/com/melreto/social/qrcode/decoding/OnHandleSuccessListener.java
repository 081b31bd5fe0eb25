/*
 * Declares a callback receiving a zxing decode Result and its barcode Bitmap.
 */
package com.melreto.social.qrcode.decoding;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface OnHandleSuccessListener{

	void handleDecode(Result result, Bitmap barcode);

}
