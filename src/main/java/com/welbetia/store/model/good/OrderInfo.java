/*
 * Builds an order record from a server map: identity, payment and status codes, ratings, money
 * totals, timestamps, delivery details and the ordered lines. The constructor does all the parsing
 * and turns each map in "items" into an OrderItem. getStatus turns the status and payment codes
 * into a display label. Both this class and OrderItem implement Serializable, and the items list
 * holds only OrderItem objects.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 订单明细
public class OrderInfo implements Serializable {

	/**
	 * Fixed serial version; changing it makes orders serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 3074597821359584448L;

	public String order_sn;
	public int status;
	public int type;
	public int source;
	public int paytype;
	public int paystatus;
	public String pay_trade_no;

	/**
	 * The three ratings stay as Number and remain null when their key is absent, which keeps an
	 * unrated order apart from a rating of 0.
	 */
	public Number service_eva;
	public Number delivery_eva;
	public Number food_eva;
	public String evaluation;

	public int food_num;
	public float food_amount;
	public float delivery_fee;
	public float discount;
	public float order_amount;
	public long add_time;
	public long confirm_time;
	public long send_time;

	public long expect_date;
	public int delivery_type;
	public String expect_timeslot; // :"5:00-6:00",

	public String phone;
	public String address1, address2;
	public String coupon_code;
	public String remark;
	public String dormitory;
	public String features;

	public List<OrderItem> items;

	@SuppressWarnings("unchecked")
	public OrderInfo(Map<?, ?> dic) {
		// order_sn is the only string that defaults to "" instead of null when absent.
		if (MapHelper.hasString(dic, "order_sn"))
			this.order_sn = (String) dic.get("order_sn");
		else
			this.order_sn = "";

		if (MapHelper.hasNumber(dic, "status")) {
			this.status = MapHelper.getInt(dic, "status");// Int
		}

		if (MapHelper.hasNumber(dic, "type")) {
			this.type = MapHelper.getInt(dic, "type");// Int
		}

		if (MapHelper.hasNumber(dic, "source")) {
			this.source = MapHelper.getInt(dic, "source");// Int
		}

		if (MapHelper.hasNumber(dic, "paytype")) {
			this.paytype = MapHelper.getInt(dic, "paytype");// Int
		}

		if (MapHelper.hasNumber(dic, "paystatus")) {
			this.paystatus = MapHelper.getInt(dic, "paystatus");// Int
		}

		if (MapHelper.hasString(dic, "pay_trade_no")) {
			this.pay_trade_no = (String) dic.get("pay_trade_no");
		}

		if (MapHelper.hasNumber(dic, "service_eva")) {
			this.service_eva = (Number) dic.get("service_eva");
		}

		if (MapHelper.hasNumber(dic, "delivery_eva")) {
			this.delivery_eva = (Number) dic.get("delivery_eva");
		}

		if (MapHelper.hasNumber(dic, "food_eva")) {
			this.food_eva = (Number) dic.get("food_eva");
		}

		if (MapHelper.hasString(dic, "evaluation")) {
			this.evaluation = (String) dic.get("evaluation");
		}

		if (MapHelper.hasNumber(dic, "food_num")) {
			this.food_num = MapHelper.getInt(dic, "food_num");// Int
		}

		if (MapHelper.hasNumber(dic, "food_amount")) {
			this.food_amount = MapHelper.getFloat(dic, "food_amount");
		}

		if (MapHelper.hasNumber(dic, "delivery_fee")) {
			this.delivery_fee = MapHelper.getFloat(dic, "delivery_fee");
		}

		if (MapHelper.hasNumber(dic, "discount")) {
			this.discount = MapHelper.getFloat(dic, "discount");
		}

		if (MapHelper.hasNumber(dic, "order_amount")) {
			this.order_amount = MapHelper.getFloat(dic, "order_amount");
		}

		if (MapHelper.hasNumber(dic, "add_time")) {
			this.add_time = MapHelper.getLong(dic, "add_time");// Long
		}

		if (MapHelper.hasNumber(dic, "confirm_time")) {
			this.confirm_time = MapHelper.getLong(dic, "confirm_time");// Long
		}

		if (MapHelper.hasNumber(dic, "send_time")) {
			this.send_time = MapHelper.getLong(dic, "send_time");// Long
		}

		if (MapHelper.hasNumber(dic, "expect_date")) {
			this.expect_date = MapHelper.getLong(dic, "expect_date");// Long
		}

		if (MapHelper.hasNumber(dic, "delivery_type")) {
			this.delivery_type = MapHelper.getInt(dic, "delivery_type");// Int
		}

		if (MapHelper.hasString(dic, "expect_timeslot")) {
			this.expect_timeslot = (String) dic.get("expect_timeslot");
		}

		if (MapHelper.hasString(dic, "phone")) {
			this.phone = (String) dic.get("phone");
		}

		if (MapHelper.hasString(dic, "address1")) {
			this.address1 = (String) dic.get("address1");
		}

		if (MapHelper.hasString(dic, "address2")) {
			this.address2 = (String) dic.get("address2");
		}

		if (MapHelper.hasString(dic, "coupon_code")) {
			this.coupon_code = (String) dic.get("coupon_code");
		}

		if (MapHelper.hasString(dic, "remark")) {
			this.remark = (String) dic.get("remark");
		}

		if (MapHelper.hasString(dic, "dormitory")) {
			this.dormitory = (String) dic.get("dormitory");
		}

		// An empty list leaves features null. Otherwise string entries are joined, each followed
		// by a space, and other entries are ignored, so ["fast", 3, "hot"] gives "fast hot ".
		if (MapHelper.hasList(dic, "features")) {
			List<?> feaList = (List<?>) dic.get("features");
			if (feaList.size() > 0) {
				features = "";
				for (Object obj : feaList) {
					if (obj instanceof String) {
						features += (String) obj;
						features += " ";
					}
				}
			}
		}

		// items is non-null after construction even without an "items" key; entries that are not
		// maps are skipped.
		items = new ArrayList<OrderItem>();
		if (MapHelper.hasList(dic, "items")) {
			@SuppressWarnings("rawtypes")
			List<?> list = (List) dic.get("items");
			for (Object obj : list) {
				if (obj instanceof Map) {
					OrderItem item = new OrderItem((Map<?, ?>) obj);
					this.items.add(item);
				}
			}
		}
	}

	/**
	 * Status 0 splits on payment. A nonzero paytype with paystatus 0 yields the same label as
	 * status 11: paytype 2 with paystatus 0 gives that label, while paytype 0 gives the submitted
	 * label. Codes 6 to 10, 12 and above, and negative codes fall to the default label.
	 */
	public String getStatus() {
		String statusStr;
		switch (status) {
		case 0:
			if (paytype != 0 && paystatus == 0) {
				statusStr = "等待支付";
			} else {
				statusStr = "已提交处理";
			}
			break;
		case 1:
			statusStr = "已确认";
			break;
		case 2:
			statusStr = "已送出";
			break;
		case 3:
			statusStr = "等待处理";
			break;
		case 4:
			statusStr = "已完成";
			break;
		case 5:
			statusStr = "订单取消";
			break;
		case 11:
			statusStr = "等待支付";
			break;
		default:
			statusStr = "未知状态";
			break;
		}
		return statusStr;
	}

}
