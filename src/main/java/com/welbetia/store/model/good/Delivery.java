/*
 * Parses a shop's delivery setup: a type, a name, and a list of bookable dates, each with its own
 * list of time slots. The Delivery constructor builds the ExpectDate objects, and each ExpectDate
 * builds its ExpectTime objects. The whole tree is therefore created in one pass from nested Maps.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 点外卖店铺配送配置
 *
 */
public class Delivery {
	public int deliveryType; /**< 配送类型 */
	public String name; /**< 名称 */
	public List<ExpectDate> expectDates;  /**< 预约配送日期 */
	
	/**
	 * These are inner (non-static) classes, so each instance needs an enclosing Delivery and must
	 * be created through one, as the constructor does.
	 */
	public class ExpectDate {
		public long expectDate; /**< 预约配送日期 */
		public String name;
		public List<ExpectTime> expectTimes; /**< 预约配送时间 */
		
		public ExpectDate(Map<?, ?> dictionary) {
			if (MapHelper.hasNumber(dictionary, "expect_date"))
				this.expectDate = MapHelper.getLong(dictionary, "expect_date");
			if (MapHelper.hasString(dictionary, "name"))
				this.name = (String) dictionary.get("name");
			// As with the dates, this list exists even when expect_times is absent or holds no
			// Maps.
			this.expectTimes = new ArrayList<ExpectTime>();
			if (MapHelper.hasList(dictionary, "expect_times")) {
				List expectTimes = (List) dictionary.get("expect_times");
				for (Object time : expectTimes) {
					if (time instanceof Map) {
						ExpectTime expectTime = new ExpectTime((Map) time);
						this.expectTimes.add(expectTime);
					}
				}
			}
		}
	}
	
	public class ExpectTime {
		public int expectTime;
		public String name;
		
		public ExpectTime(Map<?, ?> dictionary) {
			if (MapHelper.hasNumber(dictionary, "expect_time"))
				this.expectTime = MapHelper.getInt(dictionary, "expect_time");
			if (MapHelper.hasString(dictionary, "name"))
				this.name = (String) dictionary.get("name");
		}
	}
	
	/**
	 * 解析配送信息
	 * @param dictionary Map对象
	 */
	public Delivery(Map<?, ?> dictionary) {
	    if (MapHelper.hasNumber(dictionary,"delivery_type")) {
	        this.deliveryType = MapHelper.getInt(dictionary, "delivery_type");
	    }
		if (MapHelper.hasString(dictionary,"name")) {
	        this.name = (String) dictionary.get("name");
	    }
		// The list is always created, so expectDates is never null after construction. List
		// entries that are not Maps are skipped.
		this.expectDates = new ArrayList<ExpectDate>();
		if (MapHelper.hasList(dictionary, "expect_dates")) {
			List expectDates = (List) dictionary.get("expect_dates");
			for (Object date : expectDates) {
				if (date instanceof Map) {
					ExpectDate expectDate = new ExpectDate((Map) date);
					this.expectDates.add(expectDate);
				}
			}
		}
	}

}
