/*
 * Binds order goods to rows through the common list adapter. Each row shows the goods image loaded
 * by URL, its name, and a combined price-and-quantity line.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.R;

import java.util.List;

/**
 * 订单商品：图片、名称、价格与数量。
 */
public class GoodsAdapter extends CommonListAdapter<OrderGoods> {

    public GoodsAdapter(Activity activity, List goods) {
        super(activity, R.layout.item_credit_order_goods);
        setData(goods);
    }

    @Override
    protected void convert(View view, OrderGoods goods) {
        ImageLoader.getInstance().displayImage(goods.getImage(), (ImageView) view.findViewById(R.id.iv_goods_image));
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goods.getGoodsName());
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText(String.format("¥%.2f x%d", goods.getPrice(), goods.getCount()));
    }
}
