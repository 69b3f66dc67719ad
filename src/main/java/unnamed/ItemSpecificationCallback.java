/*
 * Clears the page's loading flag on every response, so a failed load can be tried again. The
 * parameters are passed to the page only on kNoError with non-null data.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodParam;

/**
 * 商品规格的回调：成功时把规格交给规格页显示
 */
public class ItemSpecificationCallback {
    private ItemSpecificationPage page;

    public ItemSpecificationCallback(ItemSpecificationPage page) {
        this.page = page;
    }

    public void onSpecificationResponse(Const.ErrorCode code, GoodParam param) {
        page.loading = false;
        if (code == Const.ErrorCode.kNoError && param != null) {
            page.setSpecification(param);
        }
    }
}
