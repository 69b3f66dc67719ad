/*
 * Binds recommended items (share info) to rows of the same layout that order goods use. Only the
 * image and the title are filled; convert never writes the price text of that layout.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbetia.store.R;
import com.welbetia.store.net.result.ShareInfo;

import java.util.List;

/**
 * 推荐商品：图片与标题。
 */
public class GoodsListAdapter extends CommonListAdapter<ShareInfo> {

    public GoodsListAdapter(Activity activity, List<ShareInfo> items) {
        super(activity, R.layout.item_credit_order_goods);
        setData(items);
    }

    @Override
    protected void convert(View view, ShareInfo item) {
        ImageLoader.getInstance().displayImage(item.getImage(), (ImageView) view.findViewById(R.id.iv_goods_image));
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(item.getTitle());
    }
}
