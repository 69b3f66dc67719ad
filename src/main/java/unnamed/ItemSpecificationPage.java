/*
 * Specification tab of the good's detail screen. load sends at most one item/specification request
 * per good, guarded by the loading flag and the stored specification. The callback hands the
 * result to setSpecification, which fills eleven rows. The view is tagged with this page so the
 * detail callback can find it among the pager's children.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodParam;
import com.welbetia.store.ui.activity.GoodItemDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情的规格页：每行是参数名加参数值
 */
public class ItemSpecificationPage {
    /**
     * ROW_IDS, LABEL_IDS and the values array in setSpecification are matched by index, so all
     * three must keep the same order and length.
     */
    private static final int[] ROW_IDS = {R.id.brand_text, R.id.wrapping_method_text, R.id.guarantee_period_text,
            R.id.producing_area_text, R.id.sugar_contained_text, R.id.storage_method_text, R.id.ingredient_text,
            R.id.product_permission_code_text, R.id.factory_text, R.id.additive_text, R.id.weight_text};
    private static final int[] LABEL_IDS = {R.string.item_params_brand, R.string.item_params_wrapping_method,
            R.string.item_params_guarantee_period, R.string.item_params_producing_area,
            R.string.item_params_sugar_contained, R.string.item_params_storage_method, R.string.item_params_ingredient,
            R.string.item_params_product_permission_code, R.string.item_params_factory, R.string.item_params_additive,
            R.string.item_params_weight};

    public View view;
    public boolean loading;
    public GoodParam specification;

    public ItemSpecificationPage(GoodItemDetailActivity activity, FrameLayout parent) {
        view = LayoutInflater.from(activity).inflate(R.layout.view_item_detail_params, parent, false);
        view.setTag(this);
    }

    /**
     * Requests the parameters of the good, unless they are loaded or loading.
     */
    public void load(int rid) {
        String token = SessionManager.getInstance().token;
        // No request is sent without a session token or for a rid of 0 or below. A failed response
        // clears loading, so load may run again, but a page that is already filled never requests
        // a second time.
        if (!loading && specification == null && token != null && rid > 0) {
            loading = true;
            ItemSpecificationRequest request = new ItemSpecificationRequest();
            request.callback = new ItemSpecificationCallback(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("rid", String.valueOf(rid));
            ItemSpecificationRequest.sign(params);
            request.post(Const.BASE_URL + "item/specification", params);
        }
    }

    public void setSpecification(GoodParam param) {
        specification = param;
        String[] values = {param.brand, param.wrapping_method, param.guarantee_period, param.producing_area,
                param.sugar_contained, param.storage_method, param.ingredient, param.product_permission_code,
                param.factory, param.additive, param.weight};
        for (int i = 0; i < ROW_IDS.length; i++) {
            ((TextView) view.findViewById(ROW_IDS[i])).setText(view.getContext().getString(LABEL_IDS[i]) + values[i]);
        }
    }
}
