package com.melreto.social.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.home.newplay.VideoDetailsActivity;
import com.melreto.social.main.home.plaza.HomePlazaDetailsActivity;
import com.melreto.social.main.ticket.activity.NewOrderActivity;
import com.melreto.social.main.user.messagebox.LikeMessageListActivity;

import java.util.Map;

public class BannerJumpManager {
    /**
     * Public entry point. Any exception from jump is printed and the jump is skipped. That
     * includes a NumberFormatException from an id that is not numeric and a ClassCastException
     * from the Activity cast.
     */
    public static void bannerJump(final Context context, final String url) {
        try {
            jump(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void jump(final Context context, final String url) {
        Map<String, String> map = BasicTool.protocolStrToMap(url);
        // id stays "" unless the url contains "id=". That test also matches keys such as "uid=5".
        // If the map then has no "id" key, String.valueOf(null) gives the text "null", and the
        // integer parses below throw.
        String id = "";
        if (url.contains("id="))
            id = String.valueOf(map.get("id"));
        // Checked before any route keyword, so a web link that also contains "media/detail" still
        // opens as a web page.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            BaseH5Activity.startWeb(context, url);
        } else {
            Intent it = null;
            // This if stands apart from the else-if chain below. Its Intent is kept unless a later
            // branch also matches and replaces it, and the Intent is started at the end. An empty
            // id makes Integer.valueOf throw.
            if (url.contains("media/detail")) {
                it = new Intent(context, VideoDetailsActivity.class);
                it.putExtra("mMediaId", Integer.valueOf(id));
            }
            // First matching keyword wins. Branches that do nothing still end the chain, so no
            // later keyword is tried for those urls.
            if (url.contains("photo/detail")) {
                ActivityUtils.startImageBrowse(context, Integer.valueOf(id));
            } else if (url.contains("star/detail")) {
                // no action
            } else if (url.contains("home_page/detail")) {
                ActivityUtils.startPersonalSheet(context, id);
            } else if (url.contains("pay/home") || url.contains("exercise") || url.contains("activity/detail")) {
                // no action
            } else if (url.contains("theme/detail")) {
                it = new Intent(context, HomePlazaDetailsActivity.class);
                it.putExtra("mThemeId", Integer.parseInt(id));
            } else if (url.contains("message/detail")) {
                BaseH5Activity.startWeb(context, H5Util.TYPE_HOME_NEWS_DETAIL, "" + id);
            } else if (url.contains("music/play")) {
                ActivityUtils.startBattleMusicPlay(context, Integer.parseInt(id));
            } else if (url.contains("post/detail") || url.contains("postbar/detail")) {
                // no action
            } else if (url.contains("tidal_pat_info/detail")) {
                ActivityUtils.startTidalpatDetailActivity(context, Integer.parseInt(id));
            } else if (url.contains("hot_music/list")) {
                ActivityUtils.startTidalPatPopMusic(context);
            } else if (url.contains("pick_music/main")) {
                ActivityUtils.startTidalPatSearchMusicActivity(context, false);
            } else if (url.contains("category_music/list")) {
                // Without a "name" query value nothing is opened.
                String name = map.get("name");
                if (name != null) {
                    ActivityUtils.startMusicClassifyAcivity(context, Integer.parseInt(id), name);
                }
            } else if (url.contains("show_topic/list")) {
                ActivityUtils.startTidalPatTopic(context, Integer.parseInt(id));
            } else if (url.contains("show_topic_muisc/list")) {
                ActivityUtils.startTidalPatMusic(context, Integer.parseInt(id));
            } else if (url.contains("message_box_like/list")) {
                // The screen opens only when the id equals the logged-in user's uid. id is either
                // "" or a String.valueOf result, so the equality test is what does the filtering.
                if (id != null && BaseMainApp.getInstance().uid.equals(id)) {
                    it = new Intent(context, LikeMessageListActivity.class);
                }
            } else if (url.contains("rap/detail")) {
                if (id != null) {
                    ActivityUtils.startBattleMusicPlay(context, Integer.parseInt(id));
                }
            } else if (url.contains("battle/detail")) {
                ActivityUtils.startBattleDetail(context, Integer.parseInt(id));
            } else if (url.contains("music_enter_room/detail")) {
                // Needs an Activity context. Any other Context throws on the cast, and bannerJump
                // catches it.
                ActivityUtils.startRapMusicPlay((Activity) context, Integer.parseInt(id));
            } else if (url.contains("ticket/ticketdetail")) {
                ActivityUtils.startPerformDetail(context, Integer.parseInt(id));
            } else if (url.contains("ticket/search")) {
                String key = map.get("keyword");
                if (key != null) {
                    ActivityUtils.startPerformanceSearch(context, key);
                }
            } else if (url.contains("ticket/order_list")) {
                it = new Intent(context, NewOrderActivity.class);
            }

            // Only the branches that build an Intent reach this start. The ActivityUtils branches
            // have already started their screens.
            if (it != null) {
                context.startActivity(it);
            }
        }
    }
}
