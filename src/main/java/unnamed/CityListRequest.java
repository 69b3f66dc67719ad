/*
 * Requests the city list and hands the result to one completion block. send stores the block and,
 * given a token, starts a GET with the token as its parameter. The response handlers pass the
 * status and message to the block. On success the cities map and hot-city list default to empty
 * collections when absent; on any error both are null.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.RequestBase;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市列表：按首字母分组的城市（cities: 字母 -> 城市列表）和热门城市（hot_cities）
 */
public class CityListRequest extends RequestBase {

    public static interface CityListRequestCompleteBlock {
        public abstract void OnFinished(CityListRequest request, Const.ErrorCode status, String msg, Map citys, List hotCitys);
    }

    /**
     * send sets this before the request starts, so the response handlers can reach it. A later
     * send replaces it.
     */
    private CityListRequestCompleteBlock _block;

    public void send(String token, CityListRequestCompleteBlock block) {
        _block = block;
        // Without a token no request is made; the block is called at once with kParamError and
        // null data.
        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null, null);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            startGetRequest("https://mobileapi.shop.example/site/city/list", params);
        }
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if (status == Const.ErrorCode.kNoError) {
            // The hasMap and hasList checks mean success never passes null; for example, a
            // response without cities gives an empty map.
            Map citys = MapHelper.hasMap(data, "cities") ? (Map) data.get("cities") : new HashMap();
            List hotCitys = MapHelper.hasList(data, "hot_cities") ? (List) data.get("hot_cities") : new ArrayList();
            _block.OnFinished(this, status, msg, citys, hotCitys);
        } else {
            _block.OnFinished(this, status, msg, null, null);
        }
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg) {
        _block.OnFinished(this, status, msg, null, null);
    }
}
