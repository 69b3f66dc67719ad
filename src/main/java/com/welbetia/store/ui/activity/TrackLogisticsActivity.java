/*
 * Logistics tracking screen. start() opens it with the order number as the "orderSn" extra.
 * onCreate finds the info text views and fills the list with two records built in place, each
 * stamped with the current time, shown through a LogisticsAdapter.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogisticsAdapter;
import unnamed.LogisticsRecord;

public class TrackLogisticsActivity extends BaseActivity {

    private CustomTitleView titleView;
    private TextView logisticsNameView; // 物流名称
    private TextView waybillCodeView; // 运单编号
    private TextView landlordView;
    private TextView roomNumberView; // 房间号
    private TextView phoneNumberView; // 电话号码
    private ListView logisticsListView; // 物流列表

    private LogisticsAdapter adapter; // 列表适配器

    /**
     * Launches this screen from the given activity and passes the order number under the "orderSn"
     * key.
     */
    public static void start(Activity activity, String orderSn) {
        activity.startActivity(new Intent(activity, TrackLogisticsActivity.class).putExtra("orderSn", orderSn));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_logistics);
        titleView = (CustomTitleView) findViewById(R.id.custonTitleView);
        logisticsNameView = (TextView) findViewById(R.id.tv_logistics_name);
        waybillCodeView = (TextView) findViewById(R.id.tv_waybill_code);
        landlordView = (TextView) findViewById(R.id.tv_landlord);
        roomNumberView = (TextView) findViewById(R.id.tv_room_number);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
        logisticsListView = (ListView) findViewById(R.id.lv_logistics);

        // hard-coded sample entries
        List<LogisticsRecord> logisticsList = new ArrayList<LogisticsRecord>();
        LogisticsRecord logistics = new LogisticsRecord();
        logistics.content = "商家通知快递公司揽件";
        // Both records take the moment onCreate runs, so their shown times are almost equal.
        logistics.time = System.currentTimeMillis();
        logisticsList.add(logistics);

        logistics = new LogisticsRecord();
        logistics.content = "张三广州分公司检测通过";
        logistics.time = System.currentTimeMillis();
        logisticsList.add(logistics);

        // The adapter gets the list built above. The list stays as built, and no later code adds
        // records to it.
        adapter = new LogisticsAdapter(this, logisticsList);
        logisticsListView.setAdapter(adapter);
    }

    /**
     * This screen does no extra setup after its views are created, and it ignores events from the
     * base class.
     */
    @Override
    public final void onInitView() {

    }

    @Override
    public final void onEventReceived(Object event) {

    }
}
