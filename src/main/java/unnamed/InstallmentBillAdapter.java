/*
 * Reuses the consumption-bill adapter as it is for installment rows.
 */
package unnamed;

import android.content.Context;

/**
 * 当期分期账单：每行一笔分期。
 */
public class InstallmentBillAdapter extends ConsumeBillAdapter {

    public InstallmentBillAdapter(Context context) {
    }
}
