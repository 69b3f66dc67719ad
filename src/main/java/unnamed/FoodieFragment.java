package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.activity.BoxCheckOutFailActivtity;
import com.welbetia.store.ui.activity.BoxCheckOutSucceedActivity;
import com.welbetia.store.ui.activity.MainActivity;
import com.welbetia.store.ui.dorm.DormMainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * “零食”页签：寝室模式显示所选寝室的寝室店，零食盒模式显示所选的零食盒。
 */
public class FoodieFragment extends BaseFragment implements MainActivity.MainPageRefresher {

    /** 参数：true 为寝室模式 */
    public static String dormModeKey = "dorm_mode";

    /**
     * Created in onCreateView, and refresh reads it, so refresh works only once the view exists.
     */
    public StoreView storeView;

    /**
     * 页签的内容：寝室店（子 fragment）或零食盒。
     */
    public class StoreView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

        /**
         * Current mode; setDormMode returns early when the new value equals it.
         */
        private boolean dormMode;
        private View boxView;
        private Button switchButton;
        /**
         * Last cart answer; item clicks index into its items, so it must be loaded before a row
         * can be tapped.
         */
        private BoxCart cart;

        public StoreView(Context context, boolean dormMode) {
            super(context);
            // This id is the container the dorm child fragment is added into, so this view itself
            // hosts the dorm store.
            setId(R.id.foodie_content);
            // The box layout stays attached in both modes and is only hidden while the dorm store
            // shows.
            boxView = inflate(context, R.layout.foodie_box, null);
            ((ListView) boxView.findViewById(R.id.lv_box_goods)).setOnItemClickListener(this);
            boxView.findViewById(R.id.btn_box_checkout).setOnClickListener(this);
            addView(boxView);
            // 切换寝室店 / 零食盒：还没选好要去的店时 MainActivity 先打开选择，选完再切换
            float dp = getResources().getDisplayMetrics().density;
            switchButton = new Button(context);
            // Raised above the content so the button draws over the child fragment too.
            switchButton.setTranslationZ(8 * dp);
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity main = (MainActivity) getActivity();
                    // Asks for the opposite store. If the access check fails, the switch is marked
                    // pending and this view is not refreshed yet.
                    main.onStoreChanged(StoreView.this.dormMode ? Navigation.Tab.box : Navigation.Tab.dorm);
                    main.pendingStoreSwitch = !main.checkFoodieAccess();
                    if (!main.pendingStoreSwitch) {
                        refresh();
                    }
                }
            });
            // 右下角，在寝室店和零食盒的结算栏之上
            LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            // 56dp above the bottom, for example 168 px at density 3.
            switchParams.bottomMargin = (int) (56 * dp);
            addView(switchButton, switchParams);
            // Starts from the opposite value so the next setDormMode call passes its equality
            // check and builds the first state.
            this.dormMode = !dormMode;
            setDormMode(dormMode);
        }

        public void setDormMode(boolean dormMode) {
            if (this.dormMode == dormMode) {
                return;
            }
            this.dormMode = dormMode;
            // The label names the mode that a tap switches to.
            switchButton.setText(dormMode ? R.string.switch_to_box : R.string.switch_to_dorm);
            Fragment dorm = getChildFragmentManager().findFragmentByTag("dorm");
            if (dormMode) {
                boxView.setVisibility(View.GONE);
                // The dorm fragment is added only if no fragment with the dorm tag exists, so
                // repeated calls never stack copies.
                if (dorm == null) {
                    // commitAllowingStateLoss lets the change run even after the activity saved
                    // its state, and the change can then be lost on restore.
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.foodie_content, new DormMainFragment(), "dorm").commitAllowingStateLoss();
                }
            } else {
                if (dorm != null) {
                    // The dorm fragment is removed, not hidden, so the next switch to dorm mode
                    // creates a new one.
                    getChildFragmentManager().beginTransaction().remove(dorm).commitAllowingStateLoss();
                }
                boxView.setVisibility(View.VISIBLE);
                showBox();
            }
        }

        /**
         * 零食盒的商品和购物车；还没有零食盒时取所选寝室的零食盒。
         */
        void showBox() {
            // The box comes from GlobalData; params start from the client's base set.
            BoxInfo box = GlobalData.getInstance().getBoxInfo().box;
            HashMap<String, String> params = ApiClient.baseParams();
            // With no box yet, the current dorm's box is fetched and stored, and showBox runs
            // again to take the loaded branch. Without a current dorm, nothing is requested.
            if (box == null) {
                GlobalData.Place dorm = GlobalData.getInstance().getDormInfo().getCurrentDorm();
                if (dorm != null) {
                    params.put("dormentry_id", String.valueOf(dorm.id));
                    ApiClient.request("box/box/info", BoxInfo.class, params, new RequestCallback<BoxInfo>(getActivity()) {
                        @Override
                        protected void onSuccess(BoxInfo result) {
                            GlobalData.getInstance().setBox(result);
                            showBox();
                        }
                    });
                }
                // Returns in both cases; the cart is requested only once a box exists.
                return;
            }
            ((TextView) boxView.findViewById(R.id.tv_box_name)).setText(box.name);
            params.put("box_id", String.valueOf(box.id));
            ApiClient.request("box/cart/info", BoxCart.class, params, new CartCallback());
        }

        /**
         * Box id for cart and order requests, or 0 when no box is set.
         */
        private int boxId() {
            BoxInfo box = GlobalData.getInstance().getBoxInfo().box;
            return box == null ? 0 : box.id;
        }

        // 点商品：放一件进购物车
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HashMap<String, String> params = ApiClient.baseParams();
            params.put("box_id", String.valueOf(boxId()));
            // position maps straight to cart.items, because the rows were built from it in the
            // same order.
            params.put("rid", String.valueOf(cart.items.get(position).id));
            // The add answer is the updated cart and is handled like a cart load.
            ApiClient.post("box/cart/add", BoxCart.class, params, new CartCallback());
        }

        // 结算：下单后支付，再打开支付结果页
        @Override
        public void onClick(View v) {
            HashMap<String, String> params = ApiClient.baseParams();
            params.put("box_id", String.valueOf(boxId()));
            ApiClient.post("box/order/new", Map.class, params, new RequestCallback<Map>(getActivity()) {
                @Override
                protected void onSuccess(Map order) {
                    // The order answer is an untyped map: order_sn must be a string and amount a
                    // number.
                    final String orderSn = (String) order.get("order_sn");
                    final float amount = ((Number) order.get("amount")).floatValue();
                    // The cart reloads right after the order is created, before the payment
                    // finishes.
                    showBox();
                    PayManager.getInstance().pay(0, orderSn, amount, getActivity(), new PayManager.PayResultListener() {
                        @Override
                        public void onPayResult(String resultStatus, String memo, String result) {
                            // Result status 9000 opens the success page and any other status the
                            // failure page; both pages get order type 4, the order number, the
                            // amount and pay type 2.
                            Intent intent = new Intent(getActivity(), "9000".equals(resultStatus)
                                    ? BoxCheckOutSucceedActivity.class : BoxCheckOutFailActivtity.class);
                            intent.putExtra(IntentKeys.ORDER_TYPE, 4).putExtra(IntentKeys.ORDER_SN, orderSn)
                                    .putExtra(IntentKeys.AMOUNT, amount).putExtra(IntentKeys.PAY_TYPE, 2);
                            startActivity(intent);
                        }
                    });
                }
            });
        }

        /**
         * Shared handler for cart info and cart add answers.
         */
        private class CartCallback extends RequestCallback<BoxCart> {
            CartCallback() {
                super(getActivity());
            }

            @Override
            protected void onSuccess(BoxCart result) {
                // Keeps the answer for item clicks, then rebuilds every row and the total from it.
                cart = result;
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (BoxCart.Item item : cart.items) {
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("name", item.name);
                    // The detail line holds price and count; price 3.5 with count 2 gives ￥3.50
                    // ×2.
                    row.put("detail", String.format("￥%.2f  ×%d", item.price, item.count));
                    rows.add(row);
                }
                ((ListView) boxView.findViewById(R.id.lv_box_goods)).setAdapter(new SimpleAdapter(getContext(), rows,
                        android.R.layout.simple_list_item_2, new String[]{"name", "detail"},
                        new int[]{android.R.id.text1, android.R.id.text2}));
                ((TextView) boxView.findViewById(R.id.tv_box_amount)).setText(
                        getContext().getString(R.string.total_price_format, cart.amount));
            }
        }
    }

    /** 零食盒购物车：盒里的商品（count 为已放进购物车的件数）和合计 */
    public static class BoxCart {
        public List<Item> items;
        /**
         * Cart total, shown through the total price string.
         */
        public float amount;

        public static class Item {
            public int id;
            public String name;
            public float price;
            public int count;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set; a missing dorm_mode key reads as false, which means box mode.
        storeView = new StoreView(getActivity(), getArguments().getBoolean(dormModeKey));
        return storeView;
    }

    @Override
    public void refresh() {
        // The activity's storeMode decides the mode: only the dorm tab means dorm mode.
        boolean dormMode = ((MainActivity) getActivity()).storeMode == Navigation.Tab.dorm;
        // A mode change ends here. In box mode, setDormMode has already reloaded the box through
        // showBox.
        if (storeView.dormMode != dormMode) {
            storeView.setDormMode(dormMode);
            return;
        }
        Fragment dorm = getChildFragmentManager().findFragmentByTag("dorm");
        if (storeView.dormMode) {
            // In the same mode, the dorm fragment reloads if it is attached; otherwise the box and
            // its cart reload.
            if (dorm != null) {
                DormMainFragment.reload((DormMainFragment) dorm);
            }
        } else {
            storeView.showBox();
        }
    }
}
