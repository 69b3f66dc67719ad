/*
 * Parses a dormitory goods category and its goods from a Map. It also keeps the category's sort
 * state for price and sales, both starting at their Nomal values.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DormCategory {

	public int categoryId; /**< 分类id */
	public String categoryName;  /**< 分类名称 */

	public List<DormGoodItem> items;

	public String id; /**< 分类id的字符串形式 */
	public String title; /**< 同 categoryName */
	public boolean hidden;
	public PriceSortStatus priceStatus = PriceSortStatus.PriceSortStatusNomal;
	public SalesSortStatus salesStatus = SalesSortStatus.SalesSortStatusNomal;

	public enum PriceSortStatus {
		PriceSortStatusNomal, PriceSortStatusAsc, PriceSortStatusDesc
	}

	public enum SalesSortStatus {
		SalesSortStatusNomal, SalesSortStatusAsc, SalesSortStatusDesc
	}

	/**
	 * 解析分类
	 * @param dictionary Map对象
	 */
	public DormCategory(Map<?, ?> dictionary) {
		if (MapHelper.hasNumber(dictionary,"cate_id")
				&& MapHelper.hasString(dictionary,"cate_name")) {
			//分类
			this.categoryId = MapHelper.getInt(dictionary, "cate_id");
			this.categoryName = (String) dictionary.get("cate_name");
		}
		// id and title are derived after the id and name check, so a Map missing either key yields
		// id "0" and a null title.
		this.id = String.valueOf(this.categoryId);
		this.title = this.categoryName;
		this.items = new ArrayList<DormGoodItem>();
		if (MapHelper.hasList(dictionary, "items")) {
			List items = (List) dictionary.get("items");
			if (items.size() > 0) {
				for (Object opt :  items) {
					if (opt instanceof Map) {
						// Each Map entry becomes a DormGoodItem through initWithDictionary, and
						// non-Map entries are skipped. When the key is absent, items stays empty
						// but not null.
						DormGoodItem item = new DormGoodItem();
						item.initWithDictionary((Map) opt);
						this.items.add(item);
					}
				}
			}
		}
	}

}
