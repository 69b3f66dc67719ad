/*
 * Response holding the cards. getCards is null when none were set.
 */
package unnamed;

import java.util.List;

/**
 * creditcard/consume_bills 的返回：有账单的卡。
 */
public class ConsumeBillsResponse {

    private List<BillCard> cards;

    public List<BillCard> getCards() {
        return cards;
    }
}
