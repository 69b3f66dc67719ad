package com.welbetia.store.model.viewitem;

/**
 * Slide-type item. Parsing comes from ViewItemBase; url is the page the banner opens.
 */
public class SlideItem extends ViewItemBase {

	public String url;

	public interface Listener {
		void onBannerClick(SlideItem banner);
	}

	public SlideItem() {
		super();
	}
}
