package com.welbetia.store.model.viewitem;

/**
 * Slide-type item. All fields and parsing come from ViewItemBase.
 */
public class SlideItem extends ViewItemBase {

	public SlideItem() {
		super();
	}
}
