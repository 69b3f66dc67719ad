package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;
import com.welbetia.store.ui.itemdetail.GoodItemCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的评论页：分页的评论列表（item/comments）
 */
public class ItemListPage extends GoodItemCommentView {
    public View view;
    public int rid;
    /**
     * The comments themselves stay in GoodItemCommentView, so this list stays empty; setItem
     * loads only while no comment is shown.
     */
    public List items = new ArrayList();

    public ItemListPage(GoodItemDetailActivity activity, FrameLayout parent) {
        super(activity, parent);
        view = mView;
    }

    /**
     * Shows the refresh indicator and loads the first page of the comments of rid.
     */
    public void load() {
        GoodItem item = new GoodItem();
        item.rid = rid;
        setItem(item);
    }
}
