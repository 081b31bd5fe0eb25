/*
 * Base for the per-screen operation menus. The constructor loads every operation label from the
 * personal_all_operations array, and subclasses pick labels into actions in obtainActions. The
 * menu position a user taps is mapped back to the label's position in the full array. doAction
 * then checks login and dispatches that position to the matching PersonalActionManager call;
 * positions 0 to 9 line up with the ACTION_TYPE codes.
 */
package com.melreto.social.main.user.manager;

import android.content.Context;
import android.content.Intent;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作封装
 */
public abstract class PersonalActionBean {

    /**
     * Passed to the collect and cancel-collect operations; the value 100 routes those two to the
     * post variants instead.
     */
    protected int typeId;
    /**
     * Sent as the complaint type when operation 6 runs.
     */
    protected int reportTypeId;

    protected String[] allOperations;
    protected boolean isMainState;
    protected boolean isTop;
    /**
     * Holds the last operation position handed to doAction, or -1 before any; it is set even when
     * the login check then fails.
     */
    protected int actionIndex = -1;
    protected Map<String, Integer> actionMap = new HashMap<>();

    protected List<String> actions = new ArrayList<>();
    public PersonalActionBean(boolean isMain) {
        this.isMainState = isMain;
        allOperations = BaseApplication.m_appContext.getResources().getStringArray(R.array.personal_all_operations);
        // Each label maps to its position; if two labels were equal, the later position would win.
        for (int i = 0; i < allOperations.length; i++) {
            actionMap.put(allOperations[i], i);
        }
    }

    public abstract String[] obtainActions();

    /**
     * Copies the actions list as it stands, so entries added by every earlier obtainActions call
     * are included.
     */
    protected final String[] transform() {
        String[] results = new String[actions.size()];
        return actions.toArray(results);
    }

    public int getActionIndex() {
        return actionIndex;
    }

    /**
     * Turns a position in the shown menu into a position in allOperations. For another user's
     * detail page, actions holds only operation 6, so getIndex(0) returns 6.
     */
    public int getIndex(int realIndex) {
        return actionMap.get(actions.get(realIndex));
    }

    /**
     * index is a menu position; it is translated through the label map, and the range check keeps
     * the result within allOperations before dispatch.
     */
    public void execute(Context context, String relativeId, int index, PersonalActionManager.Action action) {
        int myIndex = actionMap.get(actions.get(index));
        if (myIndex > -1 && myIndex < allOperations.length) {
            doAction(context, relativeId, myIndex, action);
        }
    }

    /**
     * Here index must already be an allOperations position, and it is dispatched without
     * translation; values outside 0 to 9 match no case and do nothing.
     */
    public void executeAction(Context context, String relativeId, int index, PersonalActionManager.Action action) {
        doAction(context, relativeId, index, action);
    }

    protected final void doAction(Context context, String relativeId, final int realIndex, final PersonalActionManager.Action action) {
        actionIndex = realIndex;
        // When the user is not logged in, verifyLogin opens the login screen and no operation
        // runs.
        if (verifyLogin(context)) {
            switch (realIndex) {
                case 0:
                    PersonalActionManager.newInstance().setCover(relativeId, action);
                    break;
                case 1:
                    PersonalActionManager.newInstance().onList(relativeId, action);
                    break;
                case 2:
                    PersonalActionManager.newInstance().topProduct(relativeId, true, action);
                    break;
                case 3:
                    PersonalActionManager.newInstance().topProduct(relativeId, false, action);
                    break;
                case 4:
                    if (typeId == 100) {
                        PersonalActionManager.newInstance().collectPostAction(relativeId, action);
                    } else {
                        PersonalActionManager.newInstance().collectAction(relativeId, typeId, action);
                    }
                    break;
                case 5:
                    if (typeId == 100) {
                        PersonalActionManager.newInstance().cancelCollectPostAction(relativeId, action);
                    } else {
                        PersonalActionManager.newInstance().cancelAction(relativeId, typeId, action);
                    }
                    break;
                case 6:
                    PersonalActionManager.newInstance().report(context, relativeId, reportTypeId, action);
                    break;
                case 7:
                    PersonalActionManager.newInstance().deleteMedia(context,relativeId, action);
                    break;
                case 8:
                    PersonalActionManager.newInstance().followSubject(relativeId, action);
                    break;
                case 9:
                    PersonalActionManager.newInstance().unFollowSubject(relativeId, action);
                    break;
            }
        }
    }

    private boolean verifyLogin(Context context) {
        boolean isCurrentLogin = BaseMainApp.getInstance().isLogin;
        if (!isCurrentLogin)//未登录
            context.startActivity(new Intent(context, LoginActivity.class));
        return isCurrentLogin;
    }

}
