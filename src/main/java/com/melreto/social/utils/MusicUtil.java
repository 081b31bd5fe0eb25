/*
 * Reads every row of the device's external audio media store, ordered by the IS_MUSIC column, and
 * turns each one into a LocalSongBean holding the display name, artist, file path, duration and
 * size. Only files larger than a fixed size are kept, and the list is returned in the order the
 * cursor yields them.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melreto.social.main.rapspecialist.bean.LocalSongBean;

import java.util.ArrayList;

public class MusicUtil {
    public static ArrayList<LocalSongBean> getMusicData(Context context) {
        ArrayList<LocalSongBean> mLocalSongBeens = new ArrayList<>();
        // A null projection fetches all columns, so each column index below is looked up by name
        // with getColumnIndexOrThrow.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.IS_MUSIC);
        // A null cursor skips the loop, and the caller gets an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()){
                LocalSongBean song = new LocalSongBean();
                song.setSong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                song.setSinger(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                song.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                song.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                song.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                // The threshold is 1000 * 800 = 800,000 bytes, so a file of exactly 800,000 bytes
                // or smaller is dropped.
                if(song.getSize()>1000 *800){
                    mLocalSongBeens.add(song);
                }
            }
            cursor.close();
        }
        return mLocalSongBeens;
    }
}
