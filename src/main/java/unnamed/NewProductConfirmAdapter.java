/*
 * Product list for the confirm page. It passes a null selection so no check marks show, and
 * replaces a null list with an empty one.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * 确认页的零食列表（不显示勾选）。
 */
public class NewProductConfirmAdapter extends NewProductListAdapter {

    public NewProductConfirmAdapter(Context context, ArrayList<BoxProduct> snacks) {
        super(context, snacks == null ? new ArrayList<BoxProduct>() : snacks, null);
    }
}
