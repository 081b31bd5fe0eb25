/*
 * Shows a full-screen dialog with a grid of personal menu entries; names come from a string array
 * and icons from a fixed list matched by position. showMenu builds and shows it. onCreate inflates
 * the layout, makes taps on the close icon and the container dismiss the dialog, and gives the
 * grid a staggered fade-and-rise layout animation. Tapping an entry dismisses the dialog and
 * routes by position. Position 4 opens settings without a login check; every other position first
 * requires login and opens the login page when the user is not logged in.
 */
package com.melreto.social.main.user.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.user.AddressListActivity;
import com.melreto.social.main.user.UserMyOrderActivity;
import com.melreto.social.main.user.UserSettingActivity;
import com.melreto.social.main.user.UserUnlineCacheActivity;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ScreenUtil;

public class PersonalMenuDialog extends AlertDialog implements View.OnClickListener {

    private RelativeLayout rlMenu;
    private ImageView ivClose;
    private GridView menus;

    /**
     * Translates from one parent height above down to its resting place; the initializer below
     * sets its duration to 1000 ms.
     */
    private TranslateAnimation taBlow = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
            -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

    {
        taBlow.setDuration(1000);
    }

    private Context mContext;

    private String[] menuNms;
    private int[] menuIcons;

    protected PersonalMenuDialog(Context context) {
        super(context, R.style.dialog_personal_menu);

        mContext = context;

        // The grid's size follows this array, so it must not have more entries than menuIcons
        // (six), or getView indexes past the icon array.
        menuNms = context.getResources().getStringArray(R.array.personal_menus);
        // Icons are matched to names by index, so this order must follow the string array's order.
        menuIcons = new int[]{
                R.mipmap.my_gr_zhanghu,
                R.mipmap.my_gr_huanchun,
                R.mipmap.my_gr_dingdan,
                R.mipmap.my_gr_dizhiguangli,
                R.mipmap.my_gr_shezhi,
                R.mipmap.geren_youhuijuan
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating with the decor view as parent but not attaching resolves the root's layout
        // params; setContentView attaches the view below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_personal_menu, (ViewGroup) getWindow().getDecorView(), false);

        menus = (GridView) view.findViewById(R.id.gv_menus);

        ivClose = (ImageView) view.findViewById(R.id.iv_close);

        rlMenu = (RelativeLayout) view.findViewById(R.id.rl_menu);

        ivClose.setOnClickListener(this);
        rlMenu.setOnClickListener(this);

        menus.setLayoutAnimation(getAnimationController());
        menus.setAdapter(new MenuAdapter());

        Window window = getWindow();
        // Screen width and height are written into the window's attributes object before the
        // content is set.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ScreenUtil.getScreenHeight();
        lp.width = ScreenUtil.getScreenWidth();

        setContentView(view);
    }

    protected LayoutAnimationController getAnimationController() {
        // Each cell fades in and rises by its own height over 200 ms. A delay of 0.5 staggers the
        // cells 100 ms apart in grid order.
        int duration = 200;

        // The true argument makes both animations share one interpolator.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(duration);
        set.addAnimation(animation);

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

        return controller;
    }

    /**
     * Each call builds a new dialog, so no state carries over between shows.
     */
    public static void showMenu(Context context) {
        PersonalMenuDialog dialog = new PersonalMenuDialog(context);

        dialog.show();
    }

    /**
     * menu adapter
     */
    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuNms.length;
        }

        @Override
        public Object getItem(int position) {
            return menuNms[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoler viewHoler;

            // On first use this inflates the row and caches its two child views in a holder;
            // recycled rows reuse the holder from their tag.
            if (convertView == null) {

                viewHoler = new ViewHoler();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_menu, parent, false);

                viewHoler.tvMenuNm = (TextView) convertView.findViewById(R.id.tv_menu_nm);

                viewHoler.ivMenu = (ImageView) convertView.findViewById(R.id.iv_menu_icon);

                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }

            viewHoler.ivMenu.setImageResource(menuIcons[position]);

            viewHoler.tvMenuNm.setText(menuNms[position]);

            // The listener is replaced on every bind, so a recycled row opens the entry for its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMenu(position);
                }
            });

            return convertView;
        }

        class ViewHoler {
            TextView tvMenuNm;
            ImageView ivMenu;
        }

        /**
         * Returns the view's window coordinates as x, then y.
         */
        private int[] getLocation(View mView) {
            int[] result = new int[2];
            mView.getLocationInWindow(result);

            return result;
        }
    }

    /**
     * 启动进入的页面
     */
    private void startMenu(int position) {

        // Dismisses first so the dialog is gone whichever page opens, including the login page.
        dismiss();

        switch (position) {
            // Position 4 opens settings and returns here, before the login check.
            case 4:
                mContext.startActivity(new Intent(mContext, UserSettingActivity.class));
                return;
        }

        // Every other position stops here when the user is not logged in; verifyLogin has already
        // opened the login page.
        if(!verifyLogin()) {
            return ;
        }

        Intent intent = null;

        // Position 0 matches no case, so after a passing login check nothing opens.
        switch (position) {
            case 1://缓存
                intent = new Intent(mContext, UserUnlineCacheActivity.class);
                break;
            case 2://订单
                intent = new Intent(mContext, UserMyOrderActivity.class);
                break;
            case 3://地址管理
                intent = new Intent(mContext, AddressListActivity.class);
                break;
            case 4://设置
                intent = new Intent(mContext, UserSettingActivity.class);
                break;

            case 5:
                // Opens the coupon web page directly and leaves intent null, so the start below is
                // skipped.
                BaseH5Activity.startWeb(mContext, H5Util.TYPE_COUPON);
                break;

        }

        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * 验证登录, 未登录时跳转登录页
     */
    private boolean verifyLogin() {
        // Reads the app-wide login flag at tap time, not when the dialog is created.
        boolean isLogin = BaseMainApp.getInstance().isLogin;

        if (!isLogin) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }

        return isLogin;
    }

    @Override
    public void onClick(View v) {
        // A tap on the close icon or on the rl_menu container dismisses the dialog; other ids are
        // ignored.
        switch (v.getId()) {

            case R.id.iv_close:
            case R.id.rl_menu:

                dismiss();

                break;
        }
    }

}
