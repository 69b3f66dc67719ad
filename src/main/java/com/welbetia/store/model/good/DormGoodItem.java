/*
 * Holds one dormitory product. It has no parsing constructor: callers create it and then call
 * initWithDictionary, as DormCategory does. Fields not present in the Map keep their defaults.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 外卖商品实例对象
 *
 */
public class DormGoodItem {
	public int rid;				/**< 单品唯一标识 */
	public String name;			/**< 单品名称 */
	public boolean has_stock;  /**< 是否有货 */
	public float price;			/**< 单品价格 */
	public int sales;
	public String tip;
	public String image_small;
	public String image_medium;
	public String image_big;
	public List<String> images;

	/**
	 * 解析单品对象实例
	 * @param dictionary Map对象
	 */
	public void initWithDictionary(Map<?, ?> dictionary) {
		
		if (MapHelper.hasNumber(dictionary, "rid"))
			this.rid = MapHelper.getInt(dictionary, "rid");
		if (MapHelper.hasString(dictionary, "name"))
			this.name = (String) dictionary.get("name");
		if (MapHelper.hasNumber(dictionary, "has_stock"))
			this.has_stock = MapHelper.getInt(dictionary, "has_stock") != 0;
		if (MapHelper.hasNumber(dictionary, "price"))
			this.price = MapHelper.getFloat(dictionary, "price");
		if (MapHelper.hasNumber(dictionary, "sales"))
			this.sales = MapHelper.getInt(dictionary, "sales");
		if (MapHelper.hasString(dictionary, "tip"))
			this.tip = (String) dictionary.get("tip");
		if (MapHelper.hasString(dictionary, "image_big"))
			this.image_big = (String) dictionary.get("image_big");
		if (MapHelper.hasString(dictionary, "image_medium"))
			this.image_medium = (String) dictionary.get("image_medium");
		if (MapHelper.hasString(dictionary, "image_small"))
			this.image_small = (String) dictionary.get("image_small");
		
		// images is replaced on every call, so calling initWithDictionary twice drops the earlier
		// list instead of adding to it.
		this.images = new ArrayList<String>();

		if (MapHelper.hasList(dictionary, "images")) {
			List<?> imageList = (List<?>)dictionary.get("images");
			// Entries may be plain URL strings or Maps with a String url. For ["a.jpg", {url:
			// "b.jpg"}, 3], the list becomes a.jpg and b.jpg, and the number is skipped.
			for (Object obj : imageList) {
				if (String.class.isInstance(obj)) {
					this.images.add((String)obj);
				} else if (obj instanceof Map) {
					Map<?, ?> dicImg = (Map<?, ?>) obj;
					if (MapHelper.hasString(dicImg,"url")) {
						this.images.add((String)dicImg.get("url"));
					}
				}
			}
		}
		
	}

}
