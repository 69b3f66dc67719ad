/*
 * Response body of bill/sum; getSummary is null when the summary key is missing.
 */
package unnamed;

/**
 * bill/sum 的返回。
 */
public class BillSummaryResponse {

    private BillSummary summary;

    public BillSummary getSummary() {
        return summary;
    }
}
