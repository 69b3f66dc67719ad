/*
 * Orders ContactZone entries by name, putting "@" first, "#" last and every other name in
 * String.compareTo order.
 */
package com.welbetia.store.utility;

import com.welbetia.store.model.share.ContactZone;

import java.util.Comparator;

public class PinyinComparator  implements Comparator<ContactZone> {
	@Override
	public int compare(ContactZone s1,ContactZone s2){
	      int val=0;
	      // If s1 is "@" or s2 is "#", s1 sorts first.
	      if(!s1.name.equals("@") && !s2.name.equals("#")){
	          if(s1.name.equals("#")|| s2.name.equals("@")){
	              val=1;
	          }
	          else
	          val=s1.name.compareTo(s2.name);
	      }
	      else{
	          val=-1;
	      }
	      return val; 
	}
}
