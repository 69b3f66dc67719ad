/*
 * Binds BoxProduct rows showing the image, name and price, with a check mark for products found in
 * the selected list. Products are matched by id rather than by object. setSelected replaces the
 * selection and redraws the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.R;

import java.util.List;

/**
 * 零食列表：图片、名称、价格，已选中的打勾（selected 为 null 时不显示勾）。
 */
public class NewProductListAdapter extends BaseAdapter {

    /**
     * Callbacks a product-list screen sends to its host: a tapped product, a change in container
     * visibility, and a switch between the list and search fragments.
     */
    public interface OnProductSelectListener {
        void onProductSelected(BoxProduct product);

        void onContainerVisibleChanged(boolean isVisible);

        void onSwitchFragment(boolean isShowSearchFragment);
    }

    private LayoutInflater inflater;
    /**
     * The list is kept as passed, so callers change it in place and then call
     * notifyDataSetChanged.
     */
    private List<BoxProduct> products;
    private List<BoxProduct> selected;

    public NewProductListAdapter(Context context, List<BoxProduct> products, List<BoxProduct> selected) {
        this.inflater = LayoutInflater.from(context);
        this.products = products;
        this.selected = selected;
    }

    public void setSelected(List<BoxProduct> selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Linear scan run for each row drawn. It reads selected without a null check, so callers check
     * for null first, as getView does.
     */
    private boolean isSelected(BoxProduct product) {
        for (BoxProduct p : selected) {
            if (p.getId() == product.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids do not follow a product across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every view is filled again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_box_product, parent, false);
        }
        BoxProduct product = products.get(position);
        ImageLoader.getInstance().displayImage(product.getImage(), (ImageView) convertView.findViewById(R.id.iv_product_image));
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.tv_product_price)).setText(String.format("￥%.2f", product.getPrice()));
        // Visibility is set on both paths so a recycled row does not keep the previous product's
        // mark.
        convertView.findViewById(R.id.iv_product_check).setVisibility(
                selected != null && isSelected(product) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
