/*
 * Shows a goods item's parameter sheet, such as brand, weight, ingredients and storage. The
 * constructor inflates the layout and finds one TextView per field. setItemId starts a single
 * fetch of the parameters, and its callback fills every TextView through setParam with a localized
 * label followed by the value.
 */
package com.welbetia.store.ui.itemdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.good.GoodParam;
import com.welbetia.store.model.request.GoodItemParamRequest;

public class GoodItemParamsView {
    /**
     * Set while a request is running so that repeated setItemId calls do not start a second fetch.
     */
    private boolean isLoading = false;
    /**
     * Stays null until a fetch succeeds. After that, setItemId ignores every later call, even one
     * with a different item id.
     */
    private GoodParam param;
    private Context mContext;
    private LayoutInflater inflater;
    public View mView;

    private TextView ingredient;
    private TextView brand;
    private TextView wrapping_method;
    private TextView guarantee_period;
    private TextView weight;
    private TextView storage_method;
    private TextView sugar_contained;
    private TextView additive;
    private TextView producing_area;
    private TextView product_permission_code;
    private TextView factory;
    public GoodItemParamsView(Context context, ViewGroup parentView){
        mContext = context;
        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.view_item_detail_params, parentView, false);
        mView.setTag(this);
        brand = (TextView)mView.findViewById(R.id.brand_text);
        wrapping_method = (TextView)mView.findViewById(R.id.wrapping_method_text);
        weight = (TextView)mView.findViewById(R.id.weight_text);
        guarantee_period = (TextView)mView.findViewById(R.id.guarantee_period_text);
        producing_area = (TextView)mView.findViewById(R.id.producing_area_text);
        sugar_contained = (TextView)mView.findViewById(R.id.sugar_contained_text);
        storage_method = (TextView)mView.findViewById(R.id.storage_method_text);
        ingredient = (TextView)mView.findViewById(R.id.ingredient_text);
        additive = (TextView)mView.findViewById(R.id.additive_text);
        product_permission_code = (TextView)mView.findViewById(R.id.product_permission_code_text);
        factory = (TextView)mView.findViewById(R.id.factory_text);

    }
    public void setItemId(int item_rid){
        // The fetch needs a positive id, no request already running and no parameters loaded yet.
        if(isLoading == false && param == null && item_rid > 0) {
            isLoading = true;
            GoodItemParamRequest request = new GoodItemParamRequest();
            request.getItemParam(UserAccount.currentAccount().strToken, item_rid, new GoodItemParamRequest.GoodItemParamRequestCompleteBlock() {
                @Override
                public void OnFinished(GoodItemParamRequest request, Const.ErrorCode errorcode, String message, GoodParam goodParam) {
                    // A failed or empty response only clears isLoading and leaves param null, so
                    // the next setItemId call tries again.
                    isLoading = false;
                    if(errorcode == Const.ErrorCode.kNoError && goodParam != null){
                        setParam(goodParam);
                    }
                }
            });
        }
    }
    /**
     * Stores the parameters first, which stops further fetches, then writes each field.
     */
    private void setParam(GoodParam goodParam){
        param = goodParam;
        // Each line is the label string followed directly by the value. A null value is added as
        // the text "null" by Java string concatenation.
        brand.setText(mContext.getResources().getString(R.string.item_params_brand) + goodParam.brand);
        wrapping_method.setText(mContext.getResources().getString(R.string.item_params_wrapping_method) + goodParam.wrapping_method);
        guarantee_period.setText(mContext.getResources().getString(R.string.item_params_guarantee_period) + goodParam.guarantee_period);
        producing_area.setText(mContext.getResources().getString(R.string.item_params_producing_area) + goodParam.producing_area);
        sugar_contained.setText(mContext.getResources().getString(R.string.item_params_sugar_contained) + goodParam.sugar_contained);
        storage_method.setText(mContext.getResources().getString(R.string.item_params_storage_method) + goodParam.storage_method);
        ingredient.setText(mContext.getResources().getString(R.string.item_params_ingredient) + goodParam.ingredient);
        product_permission_code.setText(mContext.getResources().getString(R.string.item_params_product_permission_code) + goodParam.product_permission_code);
        factory.setText(mContext.getResources().getString(R.string.item_params_factory) + goodParam.factory);
        additive.setText(mContext.getResources().getString(R.string.item_params_additive) + goodParam.additive);
        weight.setText(mContext.getResources().getString(R.string.item_params_weight) + goodParam.weight);
    }
}
