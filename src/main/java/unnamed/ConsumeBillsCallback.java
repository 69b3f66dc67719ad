/*
 * Fills the bill screen after the card request returns. The fragment's card list is replaced with
 * the returned cards. Then either the empty state is shown, or one tab is built per card and the
 * first is selected.
 */
package unnamed;

import android.view.View;

import com.welbetia.store.ui.fragment.ConsumeBillFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 有账单的卡：每张卡一个标签，选中第一张。
 */
public class ConsumeBillsCallback extends RequestCallback<ConsumeBillsResponse> {

    private ConsumeBillFragment fragment;

    public ConsumeBillsCallback(ConsumeBillFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(ConsumeBillsResponse result) {
        // The fragment's own list is changed in place, so it is cleared even when the response
        // carries no cards.
        List<BillCard> cards = ConsumeBillFragment.getCardList(fragment);
        cards.clear();
        if (result.getCards() != null) {
            cards.addAll(result.getCards());
        }
        ConsumeBillFragment.getRefreshBackground(fragment).stopLoading();
        // With no cards the empty layout shows and the repay button hides, while the tab bar keeps
        // whatever tabs it had.
        if (cards.isEmpty()) {
            ConsumeBillFragment.getEmptyLayout(fragment).setVisibility(View.VISIBLE);
            ConsumeBillFragment.getRepayButton(fragment).setVisibility(View.GONE);
            return;
        }
        ConsumeBillFragment.getEmptyLayout(fragment).setVisibility(View.GONE);
        List<String> titles = new ArrayList<String>();
        for (BillCard card : cards) {
            titles.add(card.getTitle());
        }
        ConsumeBillFragment.getTabScrollView(fragment).setTabs(titles);
        // Index 0 exists because the list was checked as non-empty above.
        ConsumeBillFragment.getTabScrollView(fragment).select(0);
    }

    @Override
    protected void onError(RequestError error) {
        // Only the refresh background shows the failure; the card list keeps its old contents.
        ConsumeBillFragment.getRefreshBackground(fragment).stopLoadingWithError();
    }
}
