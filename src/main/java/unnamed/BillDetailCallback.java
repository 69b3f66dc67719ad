/*
 * Handles the bill of one card: on success it stores the bill in the fragment's cache under the
 * card id and binds it only if that card is still selected. Both outcomes end the pull-to-refresh
 * animation.
 */
package unnamed;

import com.welbetia.store.ui.fragment.ConsumeBillFragment;

/**
 * 一张卡的账单：缓存起来，仍是当前卡时显示。
 */
public class BillDetailCallback extends RequestCallback<BillDetailResponse> {

    private ConsumeBillFragment fragment;
    private int cardId;

    public BillDetailCallback(ConsumeBillFragment fragment, int cardId) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.cardId = cardId;
    }

    @Override
    protected void onSuccess(BillDetailResponse result) {
        BillInfo bill = result.getData();
        // Cached even when the user has moved to another card, so coming back to this card can use
        // the stored bill.
        ConsumeBillFragment.getBillCache(fragment).put(cardId, bill);
        // The selection may have changed while the request was running; binding only on a match
        // keeps another card's bill off screen.
        if (ConsumeBillFragment.getCurrentCard(fragment).getCardId() == cardId) {
            fragment.bindBill(bill);
        }
        // Called on both success and error so the list never stays stuck in its refreshing state.
        ConsumeBillFragment.getRefreshListView(fragment).onRefreshComplete();
    }

    @Override
    protected void onError(RequestError error) {
        super.onError(error);
        // null stands for "no bill" when the fragment updates which list views are visible.
        ConsumeBillFragment.updateListVisibility(fragment, null);
        ConsumeBillFragment.getRefreshListView(fragment).onRefreshComplete();
    }
}
