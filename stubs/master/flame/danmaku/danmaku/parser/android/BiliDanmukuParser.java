package master.flame.danmaku.danmaku.parser.android;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for the DanmakuFlameMaster bullet-comment library (a renderer, not rebuilt): it keeps
 * the comments it is given and draws nothing. Reads comments of the form
 * &lt;d p="seconds,type,size,color,..."&gt;text&lt;/d&gt; from the loaded text.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {
    private static final Pattern ITEM = Pattern.compile("<d p=\"([^\"]*)\">([^<]*)</d>");

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        Object data = mDataSource == null ? null : mDataSource.data();
        if (data == null) return danmakus;
        Matcher m = ITEM.matcher(data.toString());
        while (m.find()) {
            String[] p = m.group(1).split(",");
            if (p.length < 4) continue;
            try {
                BaseDanmaku item = new BaseDanmaku(Integer.parseInt(p[1]));
                item.setTime((long) (Float.parseFloat(p[0]) * 1000));
                item.textSize = Float.parseFloat(p[2]);
                item.textColor = (int) (Long.parseLong(p[3]) | 0xFF000000L);
                item.text = m.group(2);
                item.duration = new Duration(3800);
                danmakus.addItem(item);
            } catch (NumberFormatException e) {
                // an item with bad numbers is left out
            }
        }
        return danmakus;
    }
}
