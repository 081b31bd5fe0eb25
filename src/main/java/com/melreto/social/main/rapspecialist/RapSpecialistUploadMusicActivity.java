/*
 * Collects everything needed to publish a track: the main audio and an optional accompaniment
 * picked in RapSpecialistLocalMusicActivity, a cover taken from the gallery and then cropped, a
 * style chosen from a grid loaded from the server, a public or private flag, and acceptance of the
 * user agreement. Picker results all come back through onActivityResult and are told apart by
 * request code; both audio pickers share LYRIC_REQUEST_CODE and are separated by the "type" extra
 * echoed back in the result. The commit button checks the fields in a fixed order, then posts an
 * UploadMusicEvent on the default EventBus and closes the screen.
 */
package com.melreto.social.main.rapspecialist;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.rapspecialist.bean.LocalSongBean;
import com.melreto.social.main.rapspecialist.bean.UploadMusicEvent;
import com.melreto.social.main.tidalpat.bean.MusicSortListBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ImageTools;
import com.melreto.social.utils.ImageUtil;
import com.melreto.social.utils.ToastTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RapSpecialistUploadMusicActivity extends BaseActivity implements View.OnClickListener {

    // 选择本地音乐的请求码
    private final int LYRIC_REQUEST_CODE = 102;
    private final int LYRIC_RESULT_CODE = 103;
    /**
     * Sent as the "type" extra to the picker and read back from its result bundle to decide
     * whether the main track or the accompaniment is filled in.
     */
    private final int TYPE_FILE = 201;
    private final int TYPE_SOURCE_FILE = 202;
    private TextView mSourceNameTxt;
    private TextView mNameTxt;
    private EditText mAuthorEdit;

    /**
     * Toggled by the public and private rows and copied into the event at commit.
     */
    private boolean isPublic = true;// true是公开，false是私密(默认为true)
    /**
     * Starts accepted; commit is refused while this is false.
     */
    private boolean isProtocol = true;//true为同意协议

    private EditText mEditText;

    /**
     * Main track; commit refuses to continue while it is null.
     */
    private LocalSongBean mLocalSongBean;
    /**
     * Accompaniment; commit does not check it, so the event may carry null here.
     */
    private LocalSongBean mSourceLocalSongBean;
    private ImageView mPublicImg;
    private ImageView mPrivateImg;
    private ImageView mProtocolImg;


    //风格选择
    private StyleSelectorAdapter mStyleSelectorAdapter;
    //设置图片
    private ImageTools mImageTools;
    /**
     * Destination of the crop, pointing at PHOTO_FILE_NAME on external storage; set in gallery
     * before the picker opens.
     */
    private Uri cropImgUri;
    /**
     * Scaled cover, set only after a crop result comes back; commit requires it.
     */
    private Bitmap coverBitmap;
    private ImageView mCoverImg;
    private File tempFile;

    /**
     * Appended to the external storage root, so gallery, the crop cases and the scaling step all
     * read or write the same file.
     */
    private final String PHOTO_FILE_NAME = "/temp_photo.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rap_specialist_upload_music);
        findViewById(R.id.rap_specialist_upload_music_back_txt).setOnClickListener(this);
        findViewById(R.id.rap_specialist_upload_music_commit_txt).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.rap_specialist_upload_music_edit);
        mAuthorEdit = (EditText) findViewById(R.id.rap_specialist_upload_music_author_edit);
        // Prefills the author with the logged-in user's nickname, which the user may edit.
        mAuthorEdit.setText(BaseMainApp.getInstance().userInfo.getNickname());

        mNameTxt = (TextView) findViewById(R.id.rap_specialist_upload_music_file_name_txt);
        mSourceNameTxt = (TextView) findViewById(R.id.rap_specialist_upload_music_source_file_name_txt);

        mPublicImg = (ImageView) findViewById(R.id.rap_specialist_upload_music_public_img);
        mPrivateImg = (ImageView) findViewById(R.id.rap_specialist_upload_music_private_img);

        mProtocolImg = (ImageView) findViewById(R.id.rap_specialist_music_upload_protocol_of_usage_img);//用户协议按钮
        findViewById(R.id.rap_specialist_music_upload_protocol_of_usage_txt).setOnClickListener(this);//用户协议

        mCoverImg = (ImageView) findViewById(R.id.rap_specialist_upload_music_cover_img);//封面图

        //文件名称
        mNameTxt.setOnClickListener(this);
        mSourceNameTxt.setOnClickListener(this);
        mProtocolImg.setOnClickListener(this);

        mCoverImg.setOnClickListener(this);

        //公开
        findViewById(R.id.rap_specialist_upload_music_public_view).setOnClickListener(this);
        //私密
        findViewById(R.id.rap_specialist_upload_music_private_view).setOnClickListener(this);

        //风格选择
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rap_specialist_upload_music_style_recycler_view);
        // Styles are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mStyleSelectorAdapter = new StyleSelectorAdapter();
        recyclerView.setAdapter(mStyleSelectorAdapter);
        // Styles load asynchronously; until they arrive the grid is empty and commit stops at the
        // style check.
        TidalPatNetManager.getInstance().getMusicClassifyData(new PostUI<List<MusicSortListBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<MusicSortListBean>> response) {
                mStyleSelectorAdapter.setData(response.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                ToastTool.showShort(AppUtil.getApplicationContext(), errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rap_specialist_upload_music_back_txt:
                onBackPressed();
                break;
            case R.id.rap_specialist_upload_music_file_name_txt://选中音频文件
                Intent intent = new Intent(this, RapSpecialistLocalMusicActivity.class);
                intent.putExtra("type", TYPE_FILE);
                startActivityForResult(intent, LYRIC_REQUEST_CODE);
                break;
            case R.id.rap_specialist_upload_music_source_file_name_txt://选中伴奏文件
                intent = new Intent(this, RapSpecialistLocalMusicActivity.class);
                intent.putExtra("type", TYPE_SOURCE_FILE);
                startActivityForResult(intent, LYRIC_REQUEST_CODE);
                break;
            case R.id.rap_specialist_upload_music_cover_img://选定图片
                // gallery is started only from the permission task's operate callback, because the
                // crop output goes to external storage.
                applyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseAppCompatActivity.PermissionTask() {
                    @Override
                    public void operate() {
                        gallery();
                    }
                });
                break;
            case R.id.rap_specialist_upload_music_public_view://公开
                isPublic = true;
                mPublicImg.setImageResource(R.mipmap.icon_xuanz);
                // A resource id of 0 clears the image, so only the chosen option shows the mark.
                mPrivateImg.setImageResource(0);
                break;
            case R.id.rap_specialist_upload_music_private_view://私密
                isPublic = false;
                mPublicImg.setImageResource(0);
                mPrivateImg.setImageResource(R.mipmap.icon_xuanz);
                break;

            case R.id.rap_specialist_music_upload_protocol_of_usage_img: //协议按钮切换
                // Each tap flips acceptance and swaps the icon to match.
                isProtocol = !isProtocol;
                mProtocolImg.setImageResource(isProtocol ? R.mipmap.icon_ttongyi : R.mipmap.icon_xuanzhe);
                break;

            case R.id.rap_specialist_music_upload_protocol_of_usage_txt: //协议跳转
                BaseH5Activity.startWeb(this, H5Util.TYPE_RULE);
                break;
            case R.id.rap_specialist_upload_music_commit_txt:
                // Checks run in order: track, title, author, cover, style, agreement; the first
                // one that fails shows its message and returns, so each tap shows at most one
                // message.
                final String nameStr = mEditText.getText().toString().trim();
                //验证 名字 作者 风格 封面
                if (mLocalSongBean == null) {
                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.rap_specialist_music_upload_music_un_exist);
                    return;
                }

                if (TextUtils.isEmpty(nameStr)) {
                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.rap_specialist_music_upload_title_null);
                    return;
                }

                final String authorStr = mAuthorEdit.getText().toString().trim();
                if (TextUtils.isEmpty(authorStr)) {
                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.rap_specialist_music_upload_author_null);
                    return;
                }

                if (coverBitmap == null) {
                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.rap_specialist_music_upload_cover_null);
                    return;
                }

                if (mStyleSelectorAdapter.getMusicSortListBean() == null) {
                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.rap_specialist_music_upload_style_null);
                    return;
                }

                if (!isProtocol) {
                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.register_read_protocol_first);
                    return;
                }

                // The typed title replaces the song name on the same bean object held in
                // mLocalSongBean.
                mLocalSongBean.setSong(nameStr);
                UploadMusicEvent uploadMusicEvent = new UploadMusicEvent();
                uploadMusicEvent.setLocalSongBean(mLocalSongBean);
                uploadMusicEvent.setSourceLocalSongBean(mSourceLocalSongBean);
                uploadMusicEvent.setAuthorStr(authorStr);
                uploadMusicEvent.setCategoryId(mStyleSelectorAdapter.getMusicSortListBean().getId());
                uploadMusicEvent.setCover(coverBitmap);
                uploadMusicEvent.setPublic(isPublic);
                // The event holds the bitmap and bean references themselves; the screen finishes
                // right after posting.
                EventBus.getDefault().post(uploadMusicEvent);
                finish();
                break;
        }
    }

    public void gallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (mImageTools == null) {
            mImageTools = new ImageTools(this);
        }
        // The crop destination is fixed before the picker starts so that case 1 can hand it to the
        // cropper.
        File file = new File(Environment.getExternalStorageDirectory() + PHOTO_FILE_NAME);
        cropImgUri = Uri.fromFile(file);
        // Request code 1 is the gallery-pick branch in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without an Intent is ignored in every branch, including the crop branch.
        if (data != null) {
            switch (requestCode) {
                case 1:// 调用系统相册
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            if (hasSdcard()) {
                                if (mImageTools == null) {
                                    mImageTools = new ImageTools(this);
                                }
                                // Passes the picked image and the fixed destination to the
                                // cropper; the crop result comes back as ImageTools.REQUEST_CROP.
                                mImageTools.startCrop(data.getData(), cropImgUri, 1, 1);
                            } else {
                                ToastTool.show(AppUtil.getApplicationContext(), "请检查您的存储卡!", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                case 3:// 调用系统剪裁
                    // Any result other than cancelled re-runs the crop using the temp file on
                    // external storage as the source.
                    if (resultCode != RESULT_CANCELED) {
                        if (hasSdcard()) {
                            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                            if (mImageTools == null) {
                                mImageTools = new ImageTools(this);
                            }
                            mImageTools.startCrop(Uri.fromFile(tempFile), cropImgUri);
                        } else {
                            ToastTool.show(AppUtil.getApplicationContext(), "请检查您的存储卡!", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                // Reads the cropped file back from the shared path and scales it to a 40dp target
                // converted to pixels for this screen.
                case ImageTools.REQUEST_CROP: // 裁剪完成，设置封面
                    try {
                        int dp = DensityUtils.dp2px(BaseApplication.m_appContext, 40);
                        coverBitmap = ImageUtil.getInstance().cSize(Environment.getExternalStorageDirectory() + PHOTO_FILE_NAME, dp, dp);
                        if (coverBitmap != null) {

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value has no effect; the bytes only
                            // feed Glide, which center-crops them into the cover view.
                            coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bytes = baos.toByteArray();
                            Glide.with(this)
                                    .load(bytes)
                                    .transform(new CenterCrop(this))
                                    .into(mCoverImg);
                        }
                    } catch (Exception e) {
                        // If scaling throws, the message is shown and coverBitmap keeps its
                        // earlier value.
                        ToastTool.showShort(AppUtil.getApplicationContext(), e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                // A missing bean still overwrites the matching field with null, but the label
                // keeps its previous text.
                case LYRIC_REQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    int type = bundle.getInt("type");
                    switch (type) {
                        case TYPE_FILE:
                            mLocalSongBean = (LocalSongBean) bundle.getSerializable("mLocalSongBean");
                            if (mLocalSongBean != null) {
                                mNameTxt.setText(mLocalSongBean.getSong());
                            }

                            break;
                        case TYPE_SOURCE_FILE:
                            mSourceLocalSongBean = (LocalSongBean) bundle.getSerializable("mLocalSongBean");
                            if (mSourceLocalSongBean != null) {
                                mSourceNameTxt.setText(mSourceLocalSongBean.getSong());
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Returns true only when external storage is mounted read-write; a read-only mount counts as
     * absent.
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Single-choice grid of styles; the choice is tracked by object reference, and
     * getMusicSortListBean returns null until a row is tapped.
     */
    public class StyleSelectorAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

        private ArrayList<MusicSortListBean> mMusicSortListBeen = new ArrayList<>();
        private MusicSortListBean mMusicSortListBean;

        /**
         * Replaces the rows but keeps the current choice, which no longer matches any new row by
         * reference.
         */
        public void setData(List<MusicSortListBean> musicSortListBeen) {
            mMusicSortListBeen.clear();
            mMusicSortListBeen.addAll(musicSortListBeen);
            notifyDataSetChanged();
        }

        public MusicSortListBean getMusicSortListBean() {
            return mMusicSortListBean;
        }

        @Override
        public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommRecyclerViewHolder(parent.getContext(), View.inflate(parent.getContext(), R.layout.layout_rap_specialist_style_selector, null));
        }

        @Override
        public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {

            TextView textView = (TextView) holder.getView(R.id.layout_rap_specialist_style_txt);
            textView.setText(mMusicSortListBeen.get(position).getName());
            // Background and text color both depend on reference equality with the chosen style,
            // so exactly one row can be highlighted.
            textView.setBackgroundResource(mMusicSortListBeen.get(position) == mMusicSortListBean ? R.drawable.bg_rap_specialist_gold_round : R.drawable.bg_rap_specialist_black_round);
            textView.setTextColor(AppUtil.getColor(mMusicSortListBeen.get( position) == mMusicSortListBean ? R.color.color_33 : R.color.white));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound; notifyDataSetChanged rebinds
                    // every row so the highlight moves to the tapped style.
                    mMusicSortListBean = mMusicSortListBeen.get(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMusicSortListBeen.size();
        }
    }
}
