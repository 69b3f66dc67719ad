/*
 * Models a card that groups other view items and works out the combined image size they fill. Both
 * init methods run the base class's parsing first, then rebuild and sort the item list, attach a
 * fresh layout style and read optional start and end times. They differ only in using the server
 * or local factory for child items and style parsing. encodeAsLocalDic writes every field under
 * the keys initWithLocalDic reads, so a local round trip restores the card, and getImageSize
 * combines the first one to three items' sizes according to the layout type.
 */
package com.welbetia.store.model.viewitem;

import android.util.SparseArray;

import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardItem extends ViewItemBase {

    private static final String HXS_CARD_ITEM_LAYOUT_STYLE = "style";
    private static final String HXS_CARD_ITEM_STARTDATE = "start_time";
    private static final String HXS_CARD_ITEM_ENDDATE = "end_time";
    private static final String HXS_CARD_ITEM_ITEMLIST = "items";
    private static final String HXS_CARD_ITEM_ACCESSORY = "accessory";

    /**
     * Set to a new list by each init call. getImageSize reads from it, so an init method must run
     * first.
     */
    public List<ViewItemBase> itemList;
    public CardItemLayoutStyle layoutStyle;
    public String accessoryText;
    public Date startDate;
    public Date endDate;

    /**
     * Non-static inner class, so each style belongs to a CardItem instance; the init methods
     * create it on the card itself.
     */
    public class CardItemLayoutStyle {

        public static final String HXS_CARD_LAYOUT_STYLE_SHOWTITLE = "show_title";
        public static final String HXS_CARD_LAYOUT_STYLE_SHOWACCESSORY = "show_accessory";
        public static final String HXS_CARD_LAYOUT_STYLE_TYPE = "layout";


        public HXSCardLayoutType type = HXSCardLayoutType.HXSCardLayoutTypeFull;
        public boolean showTitle;
        public boolean show_accessory;


        public void initWithServerDic(Map<?, ?> dic) {
            // The type may arrive as a number or a string and is converted by MapHelper.getInt.
            // Only 0 to 3 pick a type: 2 gives ThreeLeft, while 7 or a missing key gives Full, so
            // fromInt never gets an index it lacks.
            if (MapHelper.hasNumber(dic, HXS_CARD_LAYOUT_STYLE_TYPE) || MapHelper.hasString(dic, HXS_CARD_LAYOUT_STYLE_TYPE)) {
                int layoutType = MapHelper.getInt(dic, HXS_CARD_LAYOUT_STYLE_TYPE);
                if (layoutType >= HXSCardLayoutType.HXSCardLayoutTypeFull.getIndex() && layoutType <= HXSCardLayoutType.HXSCardLayoutTypeThreeRight.getIndex()) {
                    this.type = HXSCardLayoutType.fromInt(layoutType);
                } else {
                    this.type = HXSCardLayoutType.HXSCardLayoutTypeFull;
                }
            } else {
                this.type = HXSCardLayoutType.HXSCardLayoutTypeFull;
            }
            if (MapHelper.hasNumber(dic, HXS_CARD_LAYOUT_STYLE_SHOWTITLE) || MapHelper.hasString(dic, HXS_CARD_LAYOUT_STYLE_SHOWTITLE)) {
                // Flags are true for any nonzero value, e.g. 1 or 5, and false when absent.
                this.showTitle = MapHelper.getInt(dic, HXS_CARD_LAYOUT_STYLE_SHOWTITLE) != 0;
            } else {
                this.showTitle = false;
            }
            if (MapHelper.hasNumber(dic, HXS_CARD_LAYOUT_STYLE_SHOWACCESSORY) || MapHelper.hasString(dic, HXS_CARD_LAYOUT_STYLE_SHOWACCESSORY)) {
                this.show_accessory = MapHelper.getInt(dic, HXS_CARD_LAYOUT_STYLE_SHOWACCESSORY) != 0;
            } else {
                this.show_accessory = false;
            }
        }

        /**
         * Same rules as initWithServerDic, which lets maps from encodeAsDic be read back.
         */
        public void initWithLocalDic(Map<?, ?> dic) {
            if (MapHelper.hasNumber(dic, HXS_CARD_LAYOUT_STYLE_TYPE) || MapHelper.hasString(dic, HXS_CARD_LAYOUT_STYLE_TYPE)) {
                int layoutType = MapHelper.getInt(dic, HXS_CARD_LAYOUT_STYLE_TYPE);
                if (layoutType >= HXSCardLayoutType.HXSCardLayoutTypeFull.getIndex() && layoutType <= HXSCardLayoutType.HXSCardLayoutTypeThreeRight.getIndex()) {
                    this.type = HXSCardLayoutType.fromInt(layoutType);
                } else {
                    this.type = HXSCardLayoutType.HXSCardLayoutTypeFull;
                }
            } else {
                this.type = HXSCardLayoutType.HXSCardLayoutTypeFull;
            }
            if (MapHelper.hasNumber(dic, HXS_CARD_LAYOUT_STYLE_SHOWTITLE) || MapHelper.hasString(dic, HXS_CARD_LAYOUT_STYLE_SHOWTITLE)) {
                this.showTitle = MapHelper.getInt(dic, HXS_CARD_LAYOUT_STYLE_SHOWTITLE) != 0;
            } else {
                this.showTitle = false;
            }
            if (MapHelper.hasNumber(dic, HXS_CARD_LAYOUT_STYLE_SHOWACCESSORY) || MapHelper.hasString(dic, HXS_CARD_LAYOUT_STYLE_SHOWACCESSORY)) {
                this.show_accessory = MapHelper.getInt(dic, HXS_CARD_LAYOUT_STYLE_SHOWACCESSORY) != 0;
            } else {
                this.show_accessory = false;
            }
        }


        /**
         * type starts as Full unless an init method sets it, because getIndex is called on it directly.
         */
        public Map<String, Object> encodeAsDic() {
            Map<String, Object> dic = new HashMap<String, Object>();
            dic.put(HXS_CARD_LAYOUT_STYLE_TYPE, this.type.getIndex());
            // Booleans are written as 1 or 0 so the getInt-based readers turn them back into the
            // same flags.
            dic.put(HXS_CARD_LAYOUT_STYLE_SHOWACCESSORY, this.show_accessory ? 1 : 0);
            dic.put(HXS_CARD_LAYOUT_STYLE_SHOWTITLE, this.showTitle ? 1 : 0);

            return dic;
        }
    }

    @Override
    public void initWithServerDic(Map<?, ?> dic) {
        super.initWithServerDic(dic);

        if (MapHelper.hasString(dic, HXS_CARD_ITEM_ACCESSORY)) {
            this.accessoryText = (String) dic.get(HXS_CARD_ITEM_ACCESSORY);
        }

        // Replaced on every call, so items from an earlier parse never mix with the new ones.
        this.itemList = new ArrayList<ViewItemBase>();

        if (MapHelper.hasList(dic, HXS_CARD_ITEM_ITEMLIST)) {
            List<?> list = (List<?>) dic.get(HXS_CARD_ITEM_ITEMLIST);
            // Entries that are not maps are skipped, so the list can be shorter than the input
            // array.
            for (Object obj : list) {
                if (obj instanceof Map) {
                    ViewItemBase item = ViewItemBase.itemWithServerDic((Map<?, ?>) obj, "viewbase");
                    this.itemList.add(item);
                }
            }
        }

        // Sorting relies on ViewItemBase being Comparable, and lists of 0 or 1 items need no
        // reordering. getImageSize depends on this order because it reads items by position.
        if (this.itemList.size() > 1) {
            Collections.sort(this.itemList);
        }


        // Always created, even without a style map, so layoutStyle is never null after parsing.
        // getImageSize can then read its type, which stays Full.
        this.layoutStyle = new CardItemLayoutStyle();

        if (MapHelper.hasMap(dic, HXS_CARD_ITEM_LAYOUT_STYLE)) {
            this.layoutStyle.initWithServerDic((Map<?, ?>) dic.get(HXS_CARD_ITEM_LAYOUT_STYLE));
        }


        // Times are read through getLong and passed to Date(long), which counts milliseconds since
        // the epoch. An absent key leaves the date unchanged.
        if (MapHelper.hasNumber(dic, HXS_CARD_ITEM_STARTDATE) || MapHelper.hasString(dic, HXS_CARD_ITEM_STARTDATE)) {
            this.startDate = new Date(MapHelper.getLong(dic, HXS_CARD_ITEM_STARTDATE));
        }

        if (MapHelper.hasNumber(dic, HXS_CARD_ITEM_ENDDATE) || MapHelper.hasString(dic, HXS_CARD_ITEM_ENDDATE)) {
            this.endDate = new Date(MapHelper.getLong(dic, HXS_CARD_ITEM_ENDDATE));
        }
    }

    @Override
    public void initWithLocalDic(Map<?, ?> dic) {
        super.initWithLocalDic(dic);

        if (MapHelper.hasString(dic, HXS_CARD_ITEM_ACCESSORY)) {
            this.accessoryText = (String) dic.get(HXS_CARD_ITEM_ACCESSORY);
        }

        this.itemList = new ArrayList<ViewItemBase>();

        if (MapHelper.hasList(dic, HXS_CARD_ITEM_ITEMLIST)) {
            List<?> list = (List<?>) dic.get(HXS_CARD_ITEM_ITEMLIST);
            for (Object obj : list) {
                if (obj instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) obj;
                    // Children of a local map are rebuilt with the local factory, matching what
                    // encodeAsLocalDic wrote for them.
                    ViewItemBase item = ViewItemBase.itemWithLocalDic(map);
                    this.itemList.add(item);
                }
            }
        }

        if (this.itemList.size() > 1) {
            Collections.sort(this.itemList);
        }


        this.layoutStyle = new CardItemLayoutStyle();

        if (MapHelper.hasMap(dic, HXS_CARD_ITEM_LAYOUT_STYLE)) {
            this.layoutStyle.initWithLocalDic((Map<?, ?>) dic.get(HXS_CARD_ITEM_LAYOUT_STYLE));
        }

        if (MapHelper.hasNumber(dic, HXS_CARD_ITEM_STARTDATE) || MapHelper.hasString(dic, HXS_CARD_ITEM_STARTDATE)) {
            this.startDate = new Date(MapHelper.getLong(dic, HXS_CARD_ITEM_STARTDATE));
        }

        if (MapHelper.hasNumber(dic, HXS_CARD_ITEM_ENDDATE) || MapHelper.hasString(dic, HXS_CARD_ITEM_ENDDATE)) {
            this.endDate = new Date(MapHelper.getLong(dic, HXS_CARD_ITEM_ENDDATE));
        }
    }


    @Override
    public Map<String, Object> encodeAsLocalDic() {
        // Starts from the base class's map, so the card's keys are added alongside those of
        // ViewItemBase.
        Map<String, Object> dic = super.encodeAsLocalDic();

        if (this.accessoryText != null) {
            dic.put(HXS_CARD_ITEM_ACCESSORY, this.accessoryText);
        }

        // Each child is encoded with its own encodeAsLocalDic, giving a list of maps that
        // initWithLocalDic turns back into items in the same order.
        if (this.itemList != null) {
            List<Map<String, Object>> itemListArray = new ArrayList<Map<String, Object>>();

            for (ViewItemBase item : this.itemList) {
                itemListArray.add(item.encodeAsLocalDic());
            }

            dic.put(HXS_CARD_ITEM_ITEMLIST, itemListArray);
        }

        if (this.layoutStyle != null) {
            dic.put(HXS_CARD_ITEM_LAYOUT_STYLE, this.layoutStyle.encodeAsDic());
        }

        if (this.startDate != null) {
            // Dates are stored as millisecond longs, the form initWithLocalDic passes to
            // Date(long).
            dic.put(HXS_CARD_ITEM_STARTDATE, this.startDate.getTime());
        }

        if (this.endDate != null) {
            dic.put(HXS_CARD_ITEM_ENDDATE, this.endDate.getTime());
        }

        return dic;
    }


    @Override
    public ViewSize getImageSize() {

        // 5 by 5 is returned when the list has too few items for the chosen layout.
        int imageWidth = 5, imageHeight = 5;

        // Needs layoutStyle and itemList from an init method, since both are dereferenced here.
        switch (this.layoutStyle.type) {
            case HXSCardLayoutTypeFull:

                // Full takes the first item's size as it is.
                if (this.itemList.size() > 0) {
                    ViewItemBase viewItem = this.itemList.get(0);
                    imageHeight = viewItem.imageHeight;
                    imageWidth = viewItem.imageWidth;
                }
                break;

            case HXSCardLayoutTypeTwoPart:
                if (this.itemList.size() > 1) {

                    ViewItemBase viewItem1 = this.itemList.get(0);
                    ViewItemBase viewItem2 = this.itemList.get(1);
                    // Two items side by side: widths are added plus 5, and the taller height is
                    // kept. For example, 100x80 and 120x60 give 225x80.
                    imageWidth = viewItem1.imageWidth + viewItem2.imageWidth + 5;
                    imageHeight = Math.max(viewItem1.imageHeight, viewItem2.imageHeight);
                }
                break;

            case HXSCardLayoutTypeThreeLeft:
                if (this.itemList.size() > 2) {

                    ViewItemBase viewItem1 = this.itemList.get(0);
                    ViewItemBase viewItem2 = this.itemList.get(1);
                    ViewItemBase viewItem3 = this.itemList.get(2);

                    // First item on the left, second and third stacked on the right. For example,
                    // 150x200, 100x90 and 80x100 give width 150+max(100,80)+5 = 255 and height
                    // max(200, 90+100+5) = 200.
                    imageWidth = viewItem1.imageWidth + Math.max(viewItem2.imageWidth, viewItem3.imageWidth) + 5;

                    imageHeight = Math.max(viewItem1.imageHeight, viewItem2.imageHeight + viewItem3.imageHeight + 5);
                }
                break;

            case HXSCardLayoutTypeThreeRight:
                if (this.itemList.size() > 2) {

                    ViewItemBase viewItem1 = this.itemList.get(0);
                    ViewItemBase viewItem2 = this.itemList.get(1);
                    ViewItemBase viewItem3 = this.itemList.get(2);

                    // Mirror of ThreeLeft, with the third item as the single tall one and the
                    // first two stacked. The same sizes in reverse order give the same 255x200.
                    imageWidth = viewItem3.imageWidth + Math.max(viewItem2.imageWidth, viewItem1.imageWidth) + 5;
                    imageHeight = Math.max(viewItem3.imageHeight, viewItem2.imageHeight + viewItem1.imageHeight + 5);
                }
                break;

            default:
                imageWidth = 100;
                imageHeight = 35;
                break;
        }

        return new ViewSize(imageWidth, imageHeight);
    }

    public enum HXSCardLayoutType {
        HXSCardLayoutTypeFull(0),
        HXSCardLayoutTypeTwoPart(1),
        HXSCardLayoutTypeThreeLeft(2),
        HXSCardLayoutTypeThreeRight(3);

        /**
         * Index-to-constant lookup filled once in the static block. SparseArray.get returns null
         * for an index with no constant, so callers check the range first.
         */
        private static final SparseArray<HXSCardLayoutType> _values = new SparseArray<HXSCardLayoutType>();

        static {
            for (HXSCardLayoutType type : HXSCardLayoutType.values()) {
                _values.put(type.index, type);
            }
        }

        private int index;

        private HXSCardLayoutType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Same value as getIndex, in static form.
         */
        public static int toInt(HXSCardLayoutType type) {
            return type.index;
        }

        public static HXSCardLayoutType fromInt(int index) {
            return _values.get(index);
        }
    }
}
