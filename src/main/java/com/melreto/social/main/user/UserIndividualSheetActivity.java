/*
 * Hosts the personal page fragment for one user: startActivity puts the user id into the intent
 * under TARGET_ID_KEY, and onCreate hands it to the fragment. No presenter is used, so
 * getPresenter returns null.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melreto.social.R;
import com.melreto.social.base.BaseSwipeBackActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.fragment.UserIndividualSheetFragmentNew;

/**
 * 个人主页: a user's personal page, {@link UserIndividualSheetFragmentNew} for the given user id.
 */
public class UserIndividualSheetActivity extends BaseSwipeBackActivity {
    private static final String TARGET_ID_KEY = "targetIdKey";

    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, UserIndividualSheetActivity.class);
        intent.putExtra(TARGET_ID_KEY, userId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_individual_sheet);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the old one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                    UserIndividualSheetFragmentNew.newInstance(getIntent().getStringExtra(TARGET_ID_KEY))).commit();
        }
    }
}
