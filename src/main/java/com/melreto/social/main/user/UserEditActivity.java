/*
 * Edits either the user's nickname or signature, as chosen by the EditCommand passed in the
 * "command" extra. Its type sets the title and the helpers: a single line and clear button for
 * "nick", and a live character count for "signature". The save button in the title bar sends the
 * text to the server through UserMainDataManager. On success, the app's cached user info is
 * updated and the new text is returned to the caller under "command" before the page closes.
 */
package com.melreto.social.main.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseTempleteActivity;
import com.melreto.social.bean.EditRequest;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.UserMainDataManager;

import org.json.JSONObject;

public class UserEditActivity extends BaseTempleteActivity {

    private EditText etContent;
    private ImageView imgDelete;

    private TextView tvNickContentTip;
    private TextView tvWordCount;

    private EditRequest.EditCommand editCommand;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_edit;
    }

    @Override
    public void initViews() {
        setRightText(R.string.save_tip);
        etContent = getViewById(R.id.et_content);
        tvWordCount = getViewById(R.id.tv_word_count);
        tvNickContentTip = getViewById(R.id.tv_nick_content_tip);
        imgDelete = getViewById(R.id.img_delete);

        // Read before initDiff, which uses the command to choose the title and which helper views
        // to show.
        editCommand = (EditRequest.EditCommand) getIntent().getSerializableExtra("command");
        setBack();
        initDiff();

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContent.setText("");
            }
        });

    }

    @Override
    public void initEvents() {
        if (editCommand != null && "nick".equals(editCommand.getType())) {
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear icon shows only while the nickname field holds text.
                    imgDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else if (editCommand != null && "signature".equals(editCommand.getType())) {
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The count is recomputed from the whole text after each edit, not from the
                    // change.
                    changeCount(s.toString());
                }
            });
        }
    }

    @Override
    public void initDatas() {
        if (editCommand != null) {
            // Pre-fills the field with the value being edited.
            etContent.setText(editCommand.getContent());
        }
    }

    private void initDiff() {
        if (editCommand != null) {
            if ("signature".equals(editCommand.getType())) {
                tvWordCount.setVisibility(View.VISIBLE);
                setHeadTitle(R.string.tv_signature_tip);
            } else if ("nick".equals(editCommand.getType())) {
                // Nicknames are kept to one line, and signatures keep the default multi-line
                // field.
                etContent.setSingleLine();
                setHeadTitle(R.string.tv_nick_tip);
                tvNickContentTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void changeCount(String inputStr) {
        // Counts Java chars. For example, "hello" gives 5, which is placed into the
        // word_count_format string.
        tvWordCount.setText(String.format(getString(R.string.word_count_format), inputStr.length()));
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    protected void onHeadRightClick() {
        requestSave();
    }

    private void requestSave() {
        final String content = etContent.getText().toString();
        UserInfo userInfo = new UserInfo();
        // Any type other than "nick" is saved as a signature.
        if ("nick".equals(editCommand.getType())) {
            // 验证昵称
            boolean flag = PersonalSheetHelper.newInstance().verifyNick(content);
            // Text that fails verifyNick is not sent, and the page stays open.
            if (flag) {
                userInfo.setNickname(content);
                UserMainDataManager.modifyNick(userInfo, new UserMainDataManager.SimpleUserRequestCallBack(this) {
                    @Override
                    protected void resultCallBack(JSONObject result) {
                        // The app-wide user object is updated only after the server accepts the
                        // change, so a failed request leaves it as it was.
                        BaseMainApp.getInstance().userInfo.setNickname(content);
                        save(content);
                    }

                    @Override
                    protected void resultErrorCallBack(int ret, String msg) {
                        // Nickname failures show the server's message, while signature failures
                        // show a fixed text.
                        ToastTool.showShort(BaseApplication.m_appContext, msg);
                    }

                });
            }
        } else {
            userInfo.setSignature(content);
            UserMainDataManager.modifySignature(userInfo, new UserMainDataManager.SimpleUserRequestCallBack(this) {
                @Override
                protected void resultCallBack(JSONObject result) {
                    BaseMainApp.getInstance().userInfo.setSignature(content);
                    save(content);
                }

                @Override
                protected void resultErrorCallBack(int ret) {
                    ToastTool.showShort(BaseApplication.m_appContext, "modify signature failed");
                }
            });
        }
    }

    private void save(String content) {
        Intent intent = new Intent();
        // The saved text goes back under the same "command" key used for input, but as a plain
        // String rather than an EditCommand.
        intent.putExtra("command", content);
        setResult(RESULT_OK, intent);
        finish();
    }
}
