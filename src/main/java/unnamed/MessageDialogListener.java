/*
 * Dialog button listener shared by the checkout and dorm order confirmation screens; whichever
 * button is pressed, it only closes the dialog.
 */
package unnamed;

import android.app.Activity;

import com.welbetia.store.ui.activity.CheckoutActivity;
import com.welbetia.store.ui.activity.DormConfirmOrderActivity;

/**
 * Button of a message dialog: closes the dialog.
 */
public class MessageDialogListener implements AlertDialogBuilder.OnButtonClickListener {

    private final Activity activity;

    /**
     * The two constructors accept only these two screen types.
     */
    public MessageDialogListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    public MessageDialogListener(DormConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ButtonClick(AlertDialogBuilder.ButtonType which, AlertDialogBuilder dialog) {
        dialog.dismiss();
    }
}
