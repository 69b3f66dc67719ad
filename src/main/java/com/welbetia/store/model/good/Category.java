/*
 * Parses a product category from a Map and stores the level passed in by the caller.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.util.Map;

public class Category {
	
	public int categoryId; /**< 分类id */
	public String categoryName;  /**< 分类名称 */
	public String image;  /**< 分类图片url */
	
	public int level;  /**< 分类级别 */

	/**
	 * 解析为分类
	 * @param dictionary Map对象
	 * @param level 分类级别
	 */
	public Category(Map<?, ?> dictionary, int level) {
		this.level = level;

	    // Id and name are taken together or not at all. If either is missing, categoryId stays 0
	    // and categoryName stays null.
	    if (MapHelper.hasNumber(dictionary,"cate_id") && MapHelper.hasString(dictionary,"cate_name")) {
	        //分类
	        this.categoryId = MapHelper.getInt(dictionary, "cate_id");
	        this.categoryName = (String) dictionary.get("cate_name");
	    }
	}
}
