/*
 * Handles the start of an upload: it checks login, chooses a set of options from the user's level,
 * and shows a CommonSelectDialog. The chosen item opens the video/audio or picture upload screen
 * with extras. A user who is not logged in, or who has no userInfo, is sent to the login screen
 * instead. Both startUpload overloads route through showDialogNew, whose uploadType decides which
 * titles are listed and how each tapped index maps to a screen.
 */
package com.melreto.social.main.user.userupload.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.user.userupload.view.PictureUploadActivity;
import com.melreto.social.main.user.userupload.view.VideoAudioUploadActivity;
import com.melreto.social.utils.CommonSelectDialog;

public class UploadUtil {

    /**
     * Upload type codes that showDialogNew switches on to pick which options the chooser lists.
     */
    public static final int UPLOAD_ALL = 0;
    public static final int UPLOAD_VIDEO = 1;
    public static final int UPLOAD_AUDIO = 2;
    public static final int UPLOAD_PICTURE = 3;
    public static final int UPLOAD_PICTURE_VIDEO = 4;

    /**
     * Intent extra key for the entry point; the values are the strings below or a caller-supplied
     * one.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_FROM_HOME = "home";
    public static final String KEY_FROM_CALASSIFY_LIST = "HomeSelectionClassifyListActivity";
    public static final String KEY_APPLY_REMOVE = "applyRemove";

    /**
     * uploadType is not read: users of every level, level 1 included, get the video-only chooser
     * with no "from" extra.
     */
    public static void startUpload(final Context context, int uploadType) {
        if (BaseMainApp.getInstance().isLogin && BaseMainApp.getInstance().userInfo != null) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            switch (userInfo.getLevel()) {
                case 1:
                default:
                    // 上传mv类型视频
                    showDialogNew(context, UPLOAD_VIDEO, null);
                    break;
            }
        } else {
            // Opens only the login screen; after login, nothing here resumes the upload.
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * uploadType is not read; level 1 gets the picture-only chooser, while level 0 and any other
     * value get video plus picture. Example: level 2 falls to default and sees both options.
     */
    public static void startUpload(final Context context, int uploadType, String from) {
        if (BaseMainApp.getInstance().isLogin && BaseMainApp.getInstance().userInfo != null) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            switch (userInfo.getLevel()) {
                case 1:
                    // 上传图片
                    showDialogNew(context, UPLOAD_PICTURE, from);
                    break;
                case 0:
                default:
                    // 上传图片和视频
                    showDialogNew(context, UPLOAD_ALL, from);
                    break;
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * which is the index of the tapped title, in the order the titles are passed; an unknown
     * uploadType shows no dialog at all.
     */
    private static void showDialogNew(final Context context, int uploadType, final String keyFrom) {
        switch (uploadType) {
            case UPLOAD_VIDEO:
                CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(context, VideoAudioUploadActivity.class);
                                // The extra is set only for a non-empty keyFrom, so the receiver
                                // finds no key at all rather than an empty value.
                                if (!TextUtils.isEmpty(keyFrom)) {
                                    intent.putExtra(KEY_FROM, keyFrom);
                                }
                                // editType is 101 for the video flows in this class and 102 for
                                // the audio flow.
                                intent.putExtra("editType", 101);
                                context.startActivity(intent);
                                break;
                        }
                    }
                }, context.getString(R.string.upload_local_video_title));
                break;
            case UPLOAD_AUDIO:
                CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(context, VideoAudioUploadActivity.class);
                                intent.putExtra("editType", 102);
                                context.startActivity(intent);
                                break;
                        }
                    }
                }, context.getString(R.string.upload_local_audio_title));
                break;
            case UPLOAD_PICTURE:
                CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(context, PictureUploadActivity.class);
                                if (!TextUtils.isEmpty(keyFrom)) {
                                    intent.putExtra(KEY_FROM, keyFrom);
                                }

                                context.startActivity(intent);
                                break;
                        }
                    }
                }, context.getString(R.string.upload_local_image_title));
                break;
            case UPLOAD_PICTURE_VIDEO:
                CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(context, VideoAudioUploadActivity.class);
                                intent.putExtra("editType", 101);
                                // This type always tags the launch with KEY_FROM_HOME and ignores
                                // keyFrom.
                                intent.putExtra(KEY_FROM, KEY_FROM_HOME);
                                context.startActivity(intent);
                                break;
                            case 1:
                                Intent intentPicture = new Intent(context, PictureUploadActivity.class);
                                intentPicture.putExtra(KEY_FROM, KEY_FROM_HOME);
                                context.startActivity(intentPicture);
                                break;
                        }
                    }
                }, context.getString(R.string.upload_local_video_title), context.getString(R.string.upload_local_image_title));
                break;
            case UPLOAD_ALL:
                // Index 0 matches the first title (video) and index 1 the second (image); any
                // other index does nothing.
                CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(context, VideoAudioUploadActivity.class);
                                intent.putExtra("editType", 101);
                                if (!TextUtils.isEmpty(keyFrom)){
                                    intent.putExtra(KEY_FROM, keyFrom);
                                }
                                context.startActivity(intent);
                                break;
                            case 1:
                                Intent intentPicture = new Intent(context, PictureUploadActivity.class);
                                if (!TextUtils.isEmpty(keyFrom)) {
                                    intentPicture.putExtra(KEY_FROM, keyFrom);
                                }
                                context.startActivity(intentPicture);
                                break;
                        }
                    }
                }, context.getString(R.string.upload_local_video_title), context.getString(R.string.upload_local_image_title));
                break;
            default:
                break;
        }

    }
}
