/*
 * Holds the shared display fields of a view item (title, image, image size, click action, type tag
 * and order) and turns key-value maps into items and back. The two static factories pick a
 * subclass from a type string and fill it through initWithLocalDic or initWithServerDic.
 * encodeAsLocalDic writes the fields back into a map that initWithLocalDic can read again. Items
 * sort by order through compareTo.
 */
package com.welbetia.store.model.viewitem;

import android.util.Log;

import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.Map;

public class ViewItemBase implements Comparable<ViewItemBase> {
	public static final String VIEW_ITEM_TYPE_BASE = "viewbase";
	public static final String VIEW_ITEM_TYPE_ENTRY = "entry";
	public static final String VIEW_ITEM_TYPE_SLIDE = "slide";
	public static final String VIEW_ITEM_TYPE_CARD = "card";

	public String image;
	public String title;
	public Action	 clickAction;
	public int				   imageWidth;
	public int				   imageHeight;
	public String            itemType;
	public int               order;
	
	public static final String HXS_DIC_ITEM_TITLE = "title";
	public static final String HXS_DIC_ITEM_IMAGE = "image";
	public static final String HXS_DIC_ITEM_IMAGE_WIDTH = "image_width";
	public static final String HXS_DIC_ITEM_IMAGE_HEIGHT = "image_height";
	public static final String HXS_DIC_ITEM_TYPE = "type";
	public static final String HXS_DIC_ITEM_EVENT = "action";
	public static final String SLIDE_ITEM_ORDER = "order";

	/**
	 * Picks the class from the map's own "type" value; a missing, non-string or unknown type gives
	 * null plus an error log, so callers must allow for null.
	 */
	public static ViewItemBase itemWithLocalDic(Map<?, ?> dic) {
		ViewItemBase retItem = null;
		if (MapHelper.hasString(dic, HXS_DIC_ITEM_TYPE)) {
			String type = (String)dic.get(HXS_DIC_ITEM_TYPE);
			if (type.equals(VIEW_ITEM_TYPE_BASE)) {
				retItem = new ViewItemBase();
				retItem.initWithLocalDic(dic);
			} else if (type.equals(VIEW_ITEM_TYPE_ENTRY)) {
				retItem = new EntryItem();
				retItem.initWithLocalDic(dic);
			} else if (type.equals(VIEW_ITEM_TYPE_SLIDE)) {
				retItem = new SlideItem();
				retItem.initWithLocalDic(dic);
			} else if (type.equals(VIEW_ITEM_TYPE_CARD)) {
				retItem = new CardItem();
				retItem.initWithLocalDic(dic);
			}
		}

		if (retItem == null) {
			Log.e("com.welbetia.store","Error!!! itemWithLocalDic wrong");
		}
		return retItem;
	}

	/**
	 * Unlike itemWithLocalDic, the class comes from the itemType argument, and for entry, slide
	 * and card the itemType field is then set to that argument, overriding any "type" read from
	 * the map. An empty or unknown itemType returns null.
	 */
	public static ViewItemBase itemWithServerDic(Map<?, ?> dic, String itemType) {
		ViewItemBase retItem = null;
		if (itemType.length() > 0) {
			if (itemType.equals(VIEW_ITEM_TYPE_BASE)) {
				retItem = new ViewItemBase();
				retItem.initWithServerDic(dic);
			} else if (itemType.equals(VIEW_ITEM_TYPE_ENTRY)) {
				retItem = new EntryItem();
				retItem.initWithServerDic(dic);
				retItem.itemType = VIEW_ITEM_TYPE_ENTRY;
			} else if (itemType.equals(VIEW_ITEM_TYPE_SLIDE)) {
				retItem = new SlideItem();
				retItem.initWithServerDic(dic);
				retItem.itemType = VIEW_ITEM_TYPE_SLIDE;
			} else if (itemType.equals(VIEW_ITEM_TYPE_CARD)) {
				retItem = new CardItem();
				retItem.initWithServerDic(dic);
				retItem.itemType = VIEW_ITEM_TYPE_CARD;
			}
		}

		if (retItem == null) {
			Log.e("com.welbetia.store","Error!!! itemWithServerDic wrong");
		}
		return retItem;
	}

	/**
	 * Each field is set only when its key holds a value of the right kind, so absent keys leave
	 * title, image and sizes unchanged; itemType and order are always set, to "viewbase" and 0
	 * when missing.
	 */
	public void initWithLocalDic(Map<?, ?> dic) {
		if(MapHelper.hasString(dic, HXS_DIC_ITEM_TITLE)) {
			title = (String)dic.get(HXS_DIC_ITEM_TITLE);
		}

		if (MapHelper.hasString(dic, HXS_DIC_ITEM_IMAGE)) {
			image = (String)dic.get(HXS_DIC_ITEM_IMAGE);
		}

		if (MapHelper.hasNumber(dic, HXS_DIC_ITEM_IMAGE_WIDTH)) {
			this.imageWidth = MapHelper.getInt(dic, HXS_DIC_ITEM_IMAGE_WIDTH);
		} 

		if (MapHelper.hasNumber(dic, HXS_DIC_ITEM_IMAGE_HEIGHT)) {
			this.imageHeight = MapHelper.getInt(dic, HXS_DIC_ITEM_IMAGE_HEIGHT);
		} 

		if (MapHelper.hasMap(dic, HXS_DIC_ITEM_EVENT)) {
			Map<?,?> eventDic = (Map<?, ?>) dic.get(HXS_DIC_ITEM_EVENT);
			this.clickAction = Action.eventWithLocalDic(eventDic);
		}

		if (MapHelper.hasString(dic, HXS_DIC_ITEM_TYPE)) {
			this.itemType = (String) dic.get(HXS_DIC_ITEM_TYPE);
		} else {
			this.itemType = VIEW_ITEM_TYPE_BASE;
		}
		
		if (MapHelper.hasNumber(dic, SLIDE_ITEM_ORDER)) {
			this.order = MapHelper.getInt(dic, SLIDE_ITEM_ORDER);
		} else {
			this.order = 0;
		}
	}

	/**
	 * Reads the same keys in the same way as initWithLocalDic, including parsing the action map
	 * with Action.eventWithLocalDic.
	 */
	public void initWithServerDic(Map<?, ?> dic) {
		if(MapHelper.hasString(dic, HXS_DIC_ITEM_TITLE)) {
			title = (String)dic.get(HXS_DIC_ITEM_TITLE);
		}

		if (MapHelper.hasString(dic, HXS_DIC_ITEM_IMAGE)) {
			image = (String)dic.get(HXS_DIC_ITEM_IMAGE);
		}

		if (MapHelper.hasNumber(dic, HXS_DIC_ITEM_IMAGE_WIDTH)) {
			this.imageWidth = MapHelper.getInt(dic, HXS_DIC_ITEM_IMAGE_WIDTH);
		} 

		if (MapHelper.hasNumber(dic, HXS_DIC_ITEM_IMAGE_HEIGHT)) {
			this.imageHeight = MapHelper.getInt(dic, HXS_DIC_ITEM_IMAGE_HEIGHT);
		} 

		if (MapHelper.hasMap(dic, HXS_DIC_ITEM_EVENT)) {
			Map<?,?> eventDic = (Map<?, ?>) dic.get(HXS_DIC_ITEM_EVENT);
			this.clickAction = Action.eventWithLocalDic(eventDic);
		}

		if (MapHelper.hasString(dic, HXS_DIC_ITEM_TYPE)) {
			this.itemType = (String) dic.get(HXS_DIC_ITEM_TYPE);
		} else {
			this.itemType = VIEW_ITEM_TYPE_BASE;
		}
		
		if (MapHelper.hasNumber(dic, SLIDE_ITEM_ORDER)) {
			this.order = MapHelper.getInt(dic, SLIDE_ITEM_ORDER);
		} else {
			this.order = 0;
		}
	}

	public Map<String,Object> encodeAsLocalDic() {
		Map<String,Object> dic = new HashMap<String, Object> ();

		if (this.title != null) {
			dic.put(HXS_DIC_ITEM_TITLE, this.title);
		}

		if (this.itemType != null) {
			dic.put(HXS_DIC_ITEM_TYPE, this.itemType);
		}

		if (this.image != null) {
			dic.put(HXS_DIC_ITEM_IMAGE, this.image);
		}

		// Sizes of zero or below are omitted, so initWithLocalDic on a fresh item leaves them at
		// 0; a width of -5 comes back as 0.
		if (this.imageWidth > 0) {
			dic.put(HXS_DIC_ITEM_IMAGE_WIDTH, this.imageWidth);
		}

		if (this.imageHeight > 0) {
			dic.put(HXS_DIC_ITEM_IMAGE_HEIGHT, this.imageHeight);
		}

		if (this.clickAction != null) {
			dic.put(HXS_DIC_ITEM_EVENT, this.clickAction.encodeAsLocalDic());
		}
		
		// order is written even when 0, unlike the optional fields above.
		dic.put(SLIDE_ITEM_ORDER, this.order);

		return dic;
	}

	/**
	 * Builds a new ViewSize from the current width and height, so later changes to the item do not
	 * alter a size already returned.
	 */
	public ViewSize getImageSize() {
		return new ViewSize(this.imageWidth, this.imageHeight);
	}
	
	/**
	 * Inner (non-static) class, so each ViewSize is tied to an enclosing ViewItemBase instance.
	 */
	public class ViewSize {
		public ViewSize(int w, int h ) {
			this.width = w;
			this.height = h;
		}

		public int width;
		public int height;
	}

	/**
	 * Ascending by order: an item with order 2 sorts before one with order 5 because 2 compared to
	 * 5 is negative, and equal orders compare as 0.
	 */
	@Override
	public int compareTo(ViewItemBase another) {
		return ((Integer)order).compareTo((Integer)another.order);
	}
}
