/*
 * Checks the search presenter's history directly, without any screen: searches go through
 * doSearch, and the list is read back as words.
 */
package com.melreto.social.ticket;

import com.melreto.social.main.ticket.beans.PerformanceSearchHistoryBean;
import com.melreto.social.main.ticket.presenter.PerformanceSearchPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** PerformanceSearchActivity's history: at most five entries, newest first, a repeat moves up. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private final PerformanceSearchPresenter presenter = new PerformanceSearchPresenter();

    private List<String> history() {
        List<String> words = new ArrayList<>();
        for (PerformanceSearchHistoryBean bean : presenter.getSearchHistoryList()) {
            words.add(bean.getSearchContent());
        }
        return words;
    }

    /**
     * Pauses 3 ms after each search so that no two searches happen in the same millisecond.
     */
    private void search(String... words) throws InterruptedException {
        for (String word : words) {
            presenter.doSearch(word);
            Thread.sleep(3);
        }
    }

    @Test
    public void keepsTheFiveNewestAndMovesARepeatUp() throws Exception {
        // Six non-empty words compete for five places: the empty word is not kept, and a, the
        // oldest, drops out.
        search("a", "b", "", "c", "d", "e", "f");
        assertEquals("[f, e, d, c, b]", history().toString());
        search("c");
        // The repeated c moves to the top; the count stays five, so b remains.
        assertEquals("[c, f, e, d, b]", history().toString());
        presenter.deleteSearchHistory(presenter.getSearchHistoryList().get(0));
        assertEquals("[f, e, d, b]", history().toString());
        presenter.clearSearchHistory();
        assertEquals(0, history().size());
    }
}
