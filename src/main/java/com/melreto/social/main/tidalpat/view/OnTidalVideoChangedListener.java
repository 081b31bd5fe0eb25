/*
 * Single-method callback that receives the TidalPatHomeBean when the current video changes.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;

public interface OnTidalVideoChangedListener {
        void onTidalVideoChanged(TidalPatHomeBean info);
}
