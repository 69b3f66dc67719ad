/*
 * Turns the tapped bank into a new BankCard holding only the bank's id and name. It returns that
 * card as the "bank" extra with RESULT_OK and closes the picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.activity.SelectBankActivity;

/**
 * 选中一家银行：作为待绑定的卡带回上一页。列表位置含下拉头，所以减一。
 */
public class BankItemClickListener implements AdapterView.OnItemClickListener {

    private SelectBankActivity activity;

    public BankItemClickListener(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header takes position 0, so tapping position 3 picks banks.get(2).
        Bank bank = activity.banks.get(position - 1);
        BankCard card = new BankCard();
        card.setBankId(bank.getId());
        card.setBankName(bank.getName());
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("bank", card));
        activity.finish();
    }
}
