package com.melreto.social.customview.pull.loadmore;

/**
 * Told when the list of a PtrFrameLayout with load-more enabled is scrolled to its last item.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
