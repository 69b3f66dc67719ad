/*
 * Loads three parts of the current dorm entry's data (its slides, its notice entry and its item
 * categories) by sending three requests at once, and reports back through the delegate once all
 * three have answered. Each callback stores its result or its error text, clears its own busy flag
 * and calls checkLoadingFinished. That method fires the delegate only when all three flags are
 * false. The _isUpdating flag blocks a second round while one is in flight.
 */
package com.welbetia.store.model.viewitem;

import com.welbetia.store.Const;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.good.DormCategory;
import com.welbetia.store.model.request.DormItemsRequest;
import com.welbetia.store.model.request.DormNoticeRequest;
import com.welbetia.store.model.request.SlideListRequest;
import com.welbetia.store.model.site.DormEntry;

import java.util.ArrayList;
import java.util.List;

public class DormItemList {
	public DormItemListDelegate delegate = null;
	public DormEntry entry;
	public List<SlideItem> slideItems = new ArrayList<SlideItem>();
	public List<DormCategory> dormCategories = new ArrayList<DormCategory>();
	/**
	 * groups and banners point at the same list objects as dormCategories and slideItems, so the
	 * clear and addAll calls below show through both names.
	 */
	public List<DormCategory> groups = dormCategories;
	public List<SlideItem> banners = slideItems;
	
	public boolean _isUpdating = false;
	private boolean _noticeUpdating = false;
	private boolean _slidesUpdating = true;
	private boolean _itemsUpdating = true;
	
	/**
	 * Holds the description from whichever request failed last; an empty string means nothing
	 * failed in this round.
	 */
	private String _error = "";
	
    public interface DormItemListDelegate {
        public void itemListUpdate(boolean success, String error);
    }
	
	public void updateAllEntryInfo() {
		if (_isUpdating) {
			return;
		}
		// With no current entry nothing is requested and the delegate is never called.
		if (UserAccount.currentAccount().curEntry == null) {
			return;
		}
		_error = "";
		_isUpdating = true;
		_noticeUpdating = true;
		_slidesUpdating = true;
		_itemsUpdating = true;
		// The lists and entry are emptied before sending, so readers see empty data until a
		// request succeeds, and a failed request leaves its part empty.
		slideItems.clear();
		dormCategories.clear();
		
		entry = null;
		
		SlideListRequest slreq = new SlideListRequest();
		slreq.getDormSlideList(UserAccount.currentAccount().strToken, UserAccount.currentAccount().curEntry.dormentry_id, new SlideListRequest.SlideListCompleteBlock() {
			
            @Override
            public void OnFinished(SlideListRequest oper, Const.ErrorCode errorcode, String description,
                    List<SlideItem> retItems) {
            	if (errorcode == Const.ErrorCode.kNoError) {
            		slideItems.clear();
            		slideItems.addAll(retItems);
            	}
            	else {
            		_error = description;
            	}
            	_slidesUpdating = false;
            	checkLoadingFinished();
            }
        });
		
		DormNoticeRequest dmreq = new DormNoticeRequest();
		dmreq.getDormNoticeWith(UserAccount.currentAccount().strToken, UserAccount.currentAccount().curEntry.dormentry_id, new DormNoticeRequest.DormNoticeRequestCompleteBlock() {
			@Override
			public void OnFinished(DormNoticeRequest oper,
					Const.ErrorCode errorcode,
					String description,
					DormEntry result) {
				if (errorcode == Const.ErrorCode.kNoError) {
					entry = result;
				} else {
					_error = description;
				}
				_noticeUpdating = false;
				checkLoadingFinished();
			}
		});
		
		
		DormItemsRequest dmireq = new DormItemsRequest();
		dmireq.getDormItemList(UserAccount.currentAccount().strToken, UserAccount.currentAccount().curEntry.dormentry_id, new DormItemsRequest.DormItemsRequestCompleteBlock() {
			@Override
			public void OnFinished(DormItemsRequest oper,
					Const.ErrorCode errorcode,
					String description,
					List<DormCategory> results) {
				if (errorcode == Const.ErrorCode.kNoError) {
					dormCategories.clear();
					dormCategories.addAll(results);
				}
				else {
					_error = description;
				}
				_itemsUpdating = false;
				
				checkLoadingFinished();
			}
		});
	}
	
	public void load() {
		updateAllEntryInfo();
	}

	private void checkLoadingFinished() {
		synchronized (this)	{
			// Callbacks can arrive in any order, and only the last of the three sees all flags
			// false, so the delegate gets one call per round, with success true only when _error
			// is still empty.
			if (!_noticeUpdating && !_slidesUpdating && !_itemsUpdating) {
				_isUpdating = false;
				if (delegate != null) {
					delegate.itemListUpdate(_error == null || _error.length() == 0, _error);
				}
			}
		}
	}
	
}
