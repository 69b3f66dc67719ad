/*
 * Item class built when the type string is "entry"; it adds nothing to ViewItemBase.
 */
package com.welbetia.store.model.viewitem;

public class EntryItem extends ViewItemBase {

	
}
