/*
 * Keeps the current user's store cart and its items in memory, restores them from two files with
 * loadLastInfo, and sends each change to the server through one shared CartRequest. Each reply
 * ends in Block: a success replaces the cart and items and rewrites both files, and every reply,
 * success or not, is posted under two notification names plus an optional third. Every cart and
 * item is stamped with an owner user id, and the session getters drop data stamped for another
 * user.
 */
package com.welbetia.store.control;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.Cart;
import com.welbetia.store.model.good.CartItem;
import com.welbetia.store.model.request.CartRequest;
import com.welbetia.store.utility.FileHelper;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.MapHelper;
import com.welbetia.store.utility.NotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CartSummary;
import unnamed.GoodsItem;

/**
 * Holds the store cart of the current user, mirrored in two files under the product path like
 * DormCartManager. Every answer of the server replaces the cart and is posted as
 * "kUpdateCartNotification" with "code" (Const.ErrorCode) and "msg".
 */
public class CartManager
{
    private static CartManager instance = null;
    /**
     * The item list is never null, so callers may iterate it before anything is loaded.
     */
    public CartManager() {
        mCartItems = new ArrayList<CartItem>();
    }
    public static CartManager sharedManager() {
        if (instance == null) {
            instance = new CartManager();
        }
        return instance;
    }

    public static CartManager getInstance() {
        return sharedManager();
    }

    private int _currentUserId;

    private int getCurrentUserId() {
        // Ids of 0 or less all become -1, so data stamped under any such id compares equal.
        return (_currentUserId > 0) ? _currentUserId : -1;
    }

    /**
     * Keeps refreshCartInfo from starting a second refresh while one is pending; Block clears it
     * on any reply.
     */
    private boolean _refreshing = false;
    /**
     * checkNeedRefresh refreshes only while this is true, and saveCartInfo sets it back to false.
     */
    public boolean shouldRefresh = false;

    private Cart mCurrentCart;
    private List<CartItem> mCartItems;

    public void loadLastInfo() {
        // Reads the user id first so the ownership filter below uses the current account.
        _currentUserId = UserAccount.currentAccount().intUserID;
        String cartInfoPath = pathForCartInfo();
        String cartItemPath = pathForCartItem();
        // Without a files directory nothing is loaded and the in-memory cart stays as it was.
        if (cartInfoPath != null && cartItemPath != null) {
            try {
                // A missing or malformed cart file is logged and the cart is left unchanged; the
                // items are still read.
                mCurrentCart = new Cart(JsonHelper.toMap(new JSONObject(FileHelper.readFile(cartInfoPath))));
            } catch (Exception e) {
                Log.e("CartManager", "loadData error");
            }
            try {
                // Cleared before parsing, so a failed read leaves an empty or partly filled list
                // rather than the old items.
                mCartItems.clear();
                List<Object> array = JsonHelper.toList(new JSONArray(FileHelper.readFile(cartItemPath)));
                for (Object info : array) {
                    if (info instanceof Map) {
                        CartItem item = new CartItem((Map<String, Object>) info);
                        // Only items of the current owner are kept; e.g. for user 7, items saved
                        // under 7 load and items saved under -1 do not.
                        if (item.ownerUserId == getCurrentUserId()) {
                            mCartItems.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("CartManager", "loadData error");
            }
        }
    }

    public void checkNeedRefresh() {
        if (shouldRefresh) {
            refreshCartInfo();
        }
    }

    public void refresh() {
        refreshCartInfo();
    }

    public void refreshCartInfo() {
        _currentUserId = UserAccount.currentAccount().intUserID;
        synchronized (this) {
            // Skipped while a refresh is pending or when the user id is negative; an id of 0 still
            // refreshes.
            if (!_refreshing && _currentUserId >= 0) {
                _refreshing = true;
                newRequest().getCartInfoWithToken(UserAccount.currentAccount().strToken, new Block(null));
            }
        }
    }

// Data and query
    public List<CartItem> getCartItemsOfCurrentSession() {
        // Checks only the first item's owner, since saveCartInfo stamps all items with one owner
        // and loadLastInfo keeps only the current one; on a mismatch the whole list is replaced by
        // an empty one.
        if (mCartItems.size() > 0 && mCartItems.get(0).ownerUserId != getCurrentUserId()) {
            mCartItems = new ArrayList<CartItem>();
        }
        return mCartItems;
    }

    public Cart getCartOfCurrentSession() {
        // A cart stamped for another user is dropped, so after an account change this returns null
        // until the next save.
        if (mCurrentCart != null && mCurrentCart.ownerUserId != getCurrentUserId()) {
            mCurrentCart = null;
        }
        return mCurrentCart;
    }

    public Cart getCart() {
        return getCartOfCurrentSession();
    }

    public Cart getCartInfo() {
        return getCartOfCurrentSession();
    }

    /**
     * Null until the server has answered once.
     */
    public CartSummary getSummary() {
        Cart cart = getCartOfCurrentSession();
        if (cart == null) {
            return null;
        }
        CartSummary summary = new CartSummary();
        summary.deliveryFee = cart.deliveryFee;
        summary.goodsAmount = cart.itemAmount;
        // Total is goods amount plus delivery fee, e.g. 20 + 3 gives 23.
        summary.totalPrice = cart.itemAmount + cart.deliveryFee;
        summary.totalCount = cart.itemNum;
        return summary;
    }

// interaction
    public void addToCart(int rid, int quantity, int promotionId) {
        // The extra notification name lets the adding screen hear about this reply on its own.
        newRequest().addItemWithToken(UserAccount.currentAccount().strToken, rid, quantity, promotionId,
                new Block("kAddToCartNotification"));
    }

    public void trackEvent(int rid, int quantity, int promotionId) {
        // Does exactly what addToCart does.
        addToCart(rid, quantity, promotionId);
    }

    public void updateItem(int itemId, int quantity) {
        newRequest().updateInfoWithToken(UserAccount.currentAccount().strToken, itemId, quantity, new Block(null));
    }

    /**
     * The goods popup counts by goods id: a goods not in the cart yet is added, a count of 0
     * removes it. The new count is kept in the goods item.
     */
    public void updateItem(GoodsItem goods, int count) {
        // getId must be a decimal integer string, or parseInt throws NumberFormatException before
        // anything changes.
        int rid = Integer.parseInt(goods.getId());
        // The count is stored on the goods item before any request is made, whatever the server
        // then answers.
        goods.setCount(count);
        // Matching uses the cached items: e.g. rid 12 with count 3 updates its line to 3, count 0
        // removes it, and an rid not cached with count 0 does nothing.
        for (CartItem item : getCartItemsOfCurrentSession()) {
            if (item.rid == rid) {
                if (count > 0) {
                    updateItem(item.itemId, count);
                } else {
                    removeItem(item.itemId);
                }
                return;
            }
        }
        if (count > 0) {
            addToCart(rid, count, 0);
        }
    }

    public void removeItem(int itemId) {
        newRequest().removeItemWithToken(UserAccount.currentAccount().strToken, itemId, new Block(null));
    }

    public void clear() {
        newRequest().clearCartInfoWithToken(UserAccount.currentAccount().strToken, new Block(null));
    }

    private CartRequest request;
    /**
     * All calls share one request field, so starting one cancels whatever cart request is pending.
     */
    private CartRequest newRequest() {
        if (request != null) {
            request.cancel();
        }
        request = new CartRequest();
        return request;
    }

    private class Block implements CartRequest.CartRequestCompleteBlock {
        /**
         * Name posted after the two common notifications; null posts no third one.
         */
        private String extraNotification;

        Block(String extraNotification) {
            this.extraNotification = extraNotification;
        }

        @Override
        public void OnFinished(CartRequest request, Const.ErrorCode errorcode, String message, Map<?, ?> dic) {
            // Cleared on the reply of any cart request, not only of a refresh.
            _refreshing = false;
            if (errorcode == Const.ErrorCode.kNoError) {
                // Only a successful reply replaces the cart; on an error the cached cart and items
                // stay and only the notifications go out.
                saveCartInfo(dic);
            }
            Map<String, Object> userInfo = new HashMap<String, Object>();
            userInfo.put("code", errorcode);
            userInfo.put("msg", message);
            NotificationCenter.defaultCenter().postNotification("kUpdateCartNotification", userInfo);
            // Listeners under every name get the same map holding "code" and "msg".
            NotificationCenter.defaultCenter().postNotification("kUpdateCartCountComplete", userInfo);
            if (extraNotification != null) {
                NotificationCenter.defaultCenter().postNotification(extraNotification, userInfo);
            }
        }
    }

    private void saveCartInfo(Map<?, ?> info) {
        // Takes the same lock as refreshCartInfo.
        synchronized (this) {
            shouldRefresh = false;
            mCurrentCart = new Cart(info);
            // Stamps the owner so the session getters can later tell whose cart this is.
            mCurrentCart.ownerUserId = getCurrentUserId();
            try {
                // Write failures are ignored; the in-memory cart has already been replaced.
                FileHelper.save(pathForCartInfo(), JsonHelper.toJSON(mCurrentCart.encodeAsDic()).toString());
            } catch (Exception e) {
            }
            // A new list, not a cleared one, so a list handed out earlier by
            // getCartItemsOfCurrentSession keeps its old contents.
            mCartItems = new ArrayList<CartItem>();
            List<Object> arrays = new ArrayList<Object>();
            // A reply without an "items" list leaves no items and writes an empty array.
            if (MapHelper.hasList(info, "items")) {
                for (Object data : (List<?>) info.get("items")) {
                    if (data instanceof Map) {
                        CartItem item = new CartItem((Map<String, Object>) data);
                        item.ownerUserId = getCurrentUserId();
                        mCartItems.add(item);
                        arrays.add(item.encodeAsDic());
                    }
                }
            }
            try {
                FileHelper.save(pathForCartItem(), JsonHelper.toJSON(arrays).toString());
            } catch (Exception e) {
            }
        }
    }

//  path control
    private String pathForCartInfo() {
        String base = Const.getLocalProductPath();
        // Both file names are fixed under the files directory whoever is logged in; ownership is
        // told by the stamped id, not by the file.
        return base == null ? null : base + ".cart";
    }

    private String pathForCartItem() {
        String base = Const.getLocalProductPath();
        return base == null ? null : base + ".cartitem";
    }
}
