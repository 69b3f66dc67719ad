/*
 * Keeps the main card, slide and entry lists, cached as JSON files in the account's home directory
 * and refreshed from the server. The constructor fills the lists from the cache. updateAllItems
 * then runs three requests one after another (slides, then entries, then cards), and each callback
 * saves its list and starts the next step. The delegate hears once per round: false with the error
 * text at the first failing step, or true after the cards arrive. _isUpdating guards the chain and
 * is cleared at every exit.
 */
package com.welbetia.store.model.viewitem;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.request.CardListRequest;
import com.welbetia.store.model.request.EntryListRequest;
import com.welbetia.store.model.request.SlideListRequest;
import com.welbetia.store.utility.FileHelper;
import com.welbetia.store.utility.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ViewItemList {
	public ViewItemListDelegate delegate = null;
	public List<CardItem> cardItems = new ArrayList<CardItem>();
	public List<SlideItem> slideItems = new ArrayList<SlideItem>();
	public List<EntryItem> entryItems = new ArrayList<EntryItem>();

	public boolean _isUpdating = false;
	public boolean _hasMoreCard = true;
	public int itemsPerpage = 10;
	public interface ViewItemListDelegate {
		public void itemListUpdate(boolean success, String error);
	};

	/**
	 * Reads the cache at once, so the lists hold the last saved data, or stay empty, before any
	 * network call.
	 */
	public ViewItemList() {
		this.loadAllItems();
	}

	public void updateAllItems() {
		// A call made while a chain is running is ignored, not queued.
		if (_isUpdating) {
			return;
		}
		_isUpdating = true;
		
		SlideListRequest req = new SlideListRequest();
		req.getSlideList(UserAccount.currentAccount().strToken, new SlideListRequest.SlideListCompleteBlock() {
		            @Override
		            public void OnFinished(SlideListRequest sender, Const.ErrorCode errorcode, String description,
		                    List<SlideItem> retItems) {
		            	if (errorcode == Const.ErrorCode.kNoError) {
		            		slideItems.clear();
		            		slideItems.addAll(retItems);
		            		saveSlideItems();
		            		// Entries are requested only after slides succeed, so the three
		            		// requests never overlap.
		            		updateEntries();
		            	} else {
		            		_isUpdating = false;
		            		if (delegate != null) {
		            			delegate.itemListUpdate(false, description);
		            		}
		            	}
			}
		});
	}

	/**
	 * updateEntries and updateCardsFrom do not check _isUpdating themselves, so if called directly
	 * they run even during a chain.
	 */
	public void updateEntries() {
		EntryListRequest req = new EntryListRequest();
		req.getEntryList(UserAccount.currentAccount().strToken, new EntryListRequest.EntryListCompleteBlock() {

			@Override
			public void OnFinished(EntryListRequest sender, Const.ErrorCode errorcode, String description,
                    List<EntryItem> retItems) {
				if (errorcode == Const.ErrorCode.kNoError) {
					entryItems.clear();
					entryItems.addAll(retItems);
					saveEntryItems();
					updateCardsFrom(null);
				} else {
					_isUpdating = false;
					if (delegate != null) {
						delegate.itemListUpdate(false, description);
					}
				}
			}
		});
	}

	public void updateCardsFrom(CardItem card) {
		CardListRequest req = new CardListRequest();
		req.getCardList(UserAccount.currentAccount().strToken, new CardListRequest.CardListCompleteBlock() {
			@Override
			public void OnFinished(CardListRequest sender,
					Const.ErrorCode errorcode,
					String description,
					List<CardItem> retValue) {

				// Cleared before the delegate runs, so a delegate that calls updateAllItems again
				// starts a new chain instead of being ignored.
				_isUpdating = false;
				if (errorcode == Const.ErrorCode.kNoError) {
					// On success the card list is replaced, not appended to.
					cardItems.clear();
					cardItems.addAll(retValue);
					saveCardItems();
					if (delegate != null) {
						delegate.itemListUpdate(true, description);
					}
				} else {
					if (delegate != null) {
						delegate.itemListUpdate(false, description);
					}
				}
			}  
		});
	}

	public void updateCardsFromBottom() {
		// On an empty card list nothing is requested; otherwise the last card is passed to
		// updateCardsFrom.
		if (cardItems.size() > 0) {
			CardItem card = cardItems.get(cardItems.size()-1);
			updateCardsFrom(card);
		} 
	}

	/**
	 * Reports true while a chain is running, whatever _hasMoreCard holds.
	 */
	public boolean hasMoreCard() {
		if (_isUpdating) {
			return true;
		}

		return _hasMoreCard;
	}

	public boolean isUpdating() {
		return _isUpdating;
	}
	
	public CardItem getCardByTitle(String title) {
		// Linear scan that returns the first card whose title equals the argument, or null when
		// none match.
		for (int i = 0; i < cardItems.size(); i++) {
			CardItem card = cardItems.get(i);
			if (card.title.equals(title)) {
				return card;
			}
		}
		
		return null;
	}

	/**
	 * Each loader clears and fills its own list in its own try block, so a bad card file does not
	 * stop slides or entries from loading.
	 */
	public void loadAllItems() {
		loadCardItems();
		loadSlideItems();
		loadEntryItems();
	}

	private void loadCardItems() {
		// Cleared first, so a missing or unreadable file leaves the list empty, while a failure
		// partway through keeps the items added before it.
		cardItems.clear();

		String filePath = this.pathForCardList();
		if (filePath != null) {
			try {
				String fileContent = FileHelper.readFile(filePath);
				JSONArray jsonArray = new JSONArray(fileContent);
				List<Object> itemDicArray = JsonHelper.toList(jsonArray);
				if (itemDicArray.size() > 0) {
					for (Object oDic : itemDicArray) {
						// Elements that are not maps are skipped; each map goes through
						// itemWithLocalDic, which picks the class from that map's "type" value.
						if (oDic instanceof Map) {
							Map<?,?> dic = (Map<?, ?>) oDic;
							CardItem card = (CardItem) ViewItemBase.itemWithLocalDic(dic);
							cardItems.add(card);
						}
					}
				}
			} catch (Exception ex) {
				Log.e("loadCardItems", "Load carditems failed!");
			}

		}
	}

	/**
	 * Same file format and error handling as loadCardItems, for the slide file.
	 */
	private void loadSlideItems() {
		slideItems.clear();

		String filePath = this.pathForSlideList();
		if (filePath != null) {
			try {
				String fileContent = FileHelper.readFile(filePath);
				JSONArray jsonArray = new JSONArray(fileContent);
				List<Object> itemDicArray = JsonHelper.toList(jsonArray);
				if (itemDicArray.size() > 0) {
					for (Object oDic : itemDicArray) {
						if (oDic instanceof Map) {
							Map<?,?> dic = (Map<?, ?>) oDic;
							SlideItem slide = (SlideItem) ViewItemBase.itemWithLocalDic(dic);
							slideItems.add(slide);
						}
					}
				}

			} catch (Exception ex) {
				Log.e("loadSlideItems", "Load slideitems failed!");
			}
		}
	}

	/**
	 * Same file format and error handling as loadCardItems, for the entry file.
	 */
	private void loadEntryItems() {
		entryItems.clear();

		String filePath = this.pathForEntryList();
		if (filePath != null) {
			try {
				String fileContent = FileHelper.readFile(filePath);
				JSONArray jsonArray = new JSONArray(fileContent);
				List<Object> itemDicArray = JsonHelper.toList(jsonArray);
				if (itemDicArray.size() > 0) {
					for (Object oDic : itemDicArray) {
						if (oDic instanceof Map) {
							Map<?,?> dic = (Map<?, ?>) oDic;
							EntryItem entry = (EntryItem) ViewItemBase.itemWithLocalDic(dic);
							entryItems.add(entry);
						}
					}
				}

			} catch (Exception ex) {
				Log.e("loadEntryItems", "Load entryitems failed!");
			}
		}
	}

	public void saveAllItems() {
		saveCardItems();
		saveEntryItems();
		saveSlideItems();
	}

	/**
	 * Writes every card's encodeAsLocalDic map into one JSON array and saves it over the cached
	 * file; any exception is only logged, so callers never learn that a save failed.
	 */
	private void saveCardItems() {
		String filePath = this.pathForCardList();
		if (filePath != null) {
			try {
				List<Map<?,?>> itemDicArray = new ArrayList<Map<?,?>>();
				for (int i = 0; i < cardItems.size(); i++) {
					CardItem card = cardItems.get(i);
					itemDicArray.add(card.encodeAsLocalDic());
				}

				String fileContent = JsonHelper.toJSON(itemDicArray).toString();
				FileHelper.save(filePath, fileContent);
			} catch (Exception ex) {
				Log.e("saveCardItems", "Save carditems failed!");
			}
		}
	}

	/**
	 * Same as saveCardItems for slides; it runs in the slide callback before entries are
	 * requested.
	 */
	private void saveSlideItems() {
		String filePath = this.pathForSlideList();
		if (filePath != null) {
			try {
				List<Map<?,?>> itemDicArray = new ArrayList<Map<?,?>>();
				for (int i = 0; i < slideItems.size(); i++) {
					SlideItem slide = slideItems.get(i);
					itemDicArray.add(slide.encodeAsLocalDic());
				}

				String fileContent = JsonHelper.toJSON(itemDicArray).toString();
				FileHelper.save(filePath, fileContent);

			} catch (Exception ex) {
				Log.e("saveSlideItems", "Save carditems failed!");
			}
		}
	}

	private void saveEntryItems(){
		String filePath = this.pathForEntryList();
		if (filePath != null) {
			try {
				List<Map<?,?>> itemDicArray = new ArrayList<Map<?,?>>();
				for (int i = 0; i < entryItems.size(); i++) {
					EntryItem entry = entryItems.get(i);
					itemDicArray.add(entry.encodeAsLocalDic());
				}

				String fileContent = JsonHelper.toJSON(itemDicArray).toString();
				FileHelper.save(filePath, fileContent);

			} catch (Exception ex) {
				Log.e("saveEntryItems", "Save carditems failed!");
			}
		}
	}

	/**
	 * Each path is the home directory string plus a fixed file name, with no separator added here;
	 * a null home directory returns null, which makes loading and saving skip that list.
	 */
	private String pathForCardList() {
		String path = UserAccount.currentAccount().homeDirectory();
		if (path == null) {
			return null;
		}

		return path + "main_card_list.plist";
	}

	private String pathForSlideList() {
		String path = UserAccount.currentAccount().homeDirectory();
		if (path == null) {
			return null;
		}

		return path + "main_slide_list.plist";
	}

	private String pathForEntryList() {
		String path = UserAccount.currentAccount().homeDirectory();
		if (path == null) {
			return null;
		}

		return path + "main_entry_list.plist";
	}
}
