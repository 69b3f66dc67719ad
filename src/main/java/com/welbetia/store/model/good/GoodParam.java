/*
 * Copies a product specification map into plain string fields, one field per key of the same name,
 * with no defaults and no nested data.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.util.Map;

public class GoodParam {

	public String brand;
	public String name;
	public String wrapping_method;// 包装方式
	public String weight;// 商品毛重
	public String additive;// 食品添加剂
	public String guarantee_period;// 保质期
	public String producing_area;// 产地
	public String special_producing_area;// 特产地区原产地
	public String sugar_contained;
	public String storage_method;// 贮存方法
	public String ingredient;// 配料
	public String product_permission_code;// 产品生产许可证号
	public String factory;// 食品生产厂

	/**
	 * Each field is set only when hasString accepts the value under its key; otherwise it stays
	 * null. The order of the checks does not matter, because no field depends on another.
	 */
	@SuppressWarnings("unchecked")
	public GoodParam(Map<?, ?> dic) {

		if (MapHelper.hasString(dic, "brand")) {
			brand = (String) dic.get("brand");
		}
		
		if (MapHelper.hasString(dic, "name")) {
			name = (String) dic.get("name");
		}
		
		if (MapHelper.hasString(dic, "wrapping_method")) {
			wrapping_method = (String) dic.get("wrapping_method");
		}
		
		if (MapHelper.hasString(dic, "weight")) {
			weight = (String) dic.get("weight");
		}
		
		if (MapHelper.hasString(dic, "additive")) {
			additive = (String) dic.get("additive");
		} 
		
		if (MapHelper.hasString(dic, "guarantee_period")) {
			guarantee_period = (String) dic.get("guarantee_period");

		} 
		
		if (MapHelper.hasString(dic, "producing_area")) {
			producing_area = (String) dic.get("producing_area");
		} 
		
		if (MapHelper.hasString(dic, "special_producing_area")) {
			special_producing_area = (String) dic.get("special_producing_area");
		} 

		if (MapHelper.hasString(dic, "sugar_contained")) {
			sugar_contained = (String) dic.get("sugar_contained");
		} 

		if (MapHelper.hasString(dic, "storage_method")) {
			storage_method = (String) dic.get("storage_method");
		}

		if (MapHelper.hasString(dic, "ingredient")) {
			ingredient = (String) dic.get("ingredient");
		}

		if (MapHelper.hasString(dic, "product_permission_code")) {
			product_permission_code = (String) dic.get("product_permission_code");
		}

		if (MapHelper.hasString(dic, "factory")) {
			factory = (String) dic.get("factory");
		}
	}
}
