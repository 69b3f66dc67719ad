/*
 * Parses a themed product collection: a title, an image with its width and height, and a list of
 * GoodItem objects built from the "items" maps.
 */
package com.welbetia.store.model.good;

import android.util.Log;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubjectInfo {
	
	public List<GoodItem> items;
	public String image;	//专题图片
	public int imageWidth;
	public int imageHeight;
	public String title;	//专题名称
	
	@SuppressWarnings("unchecked")
	public SubjectInfo(Map<?, ?> dic) {
		// Created first so that items is non-null even when the map has no "items" list.
		items = new ArrayList<GoodItem>();
		
		if (MapHelper.hasString(dic, "title")) {
			title = (String) dic.get("title");
		}
		
		if (MapHelper.hasString(dic, "image")) {
			image = (String) dic.get("image");
		}
		
		if (MapHelper.hasNumber(dic, "image_width")) {
			imageWidth = MapHelper.getInt(dic, "image_width");
		}
		if (MapHelper.hasNumber(dic, "image_height")) {
			imageHeight = MapHelper.getInt(dic, "image_height");
		}
		
		// Each map entry gets its own GoodItem. An exception while parsing one entry is logged,
		// that entry is dropped, and later entries continue. An entry without a numeric rid is
		// still added, with default fields and null lists.
		if (MapHelper.hasList(dic, "items")) {
			List<?> list = (List<?>) dic.get("items");
			for (Object obj : list) {
				if (obj instanceof Map) {
					try {
						Map<?, ?> map = (Map<?, ?>) obj;
						GoodItem item;
						item = new GoodItem();
						item.initWithDictionary(map);
						items.add(item);
					} catch (Exception e) {
						Log.e("SubjectInfo", "parse items error");
					}
				}
			}
		}
	}
}
