/*
 * Keeps a dormitory-shop cart for the current user and dorm entry in memory and in two files, and
 * keeps it in step with the server. loadLastInfo restores both files at start-up. refreshCartInfo,
 * addItem and updateItem each send a DormCartRequest; a successful response goes to saveCartInfo,
 * which rebuilds the cart and its items and rewrites both files. Every response then posts
 * "kUpdateDormCartNotification" with the error code and message. The getters drop any cached data
 * whose owner or dorm entry no longer matches the account, and the listener-taking methods
 * register a one-shot observer on that notification before the request starts.
 */
package com.welbetia.store.control;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.DormCart;
import com.welbetia.store.model.good.DormCartItem;
import com.welbetia.store.model.request.DormCartRequest;
import com.welbetia.store.utility.FileHelper;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.MapHelper;
import com.welbetia.store.utility.NotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CartUpdateInfo;

public class DormCartManager
{
    /**
     * Created on the first sharedManager call; the constructor is public, so other instances can
     * still be made directly.
     */
    private static DormCartManager instance = null;
    public DormCartManager() {
        mCartItems = new ArrayList<DormCartItem>();
    }
    public static DormCartManager sharedManager() {
        if (instance == null) {
            instance = new DormCartManager();
        }
        return instance;
    }

    /**
     * User id that the cached cart belongs to, copied from the account in loadLastInfo and
     * setupCurrentUserId; read it through getCurrentUserId.
     */
    private int _currentUserId;

// Limit access
    private int getCurrentUserId() {
        // Any id of 0 or below reads as -1, so a guest (intUserID 0) and an unset id both match
        // items tagged -1; for example, _currentUserId 0 gives -1 and 12 gives 12.
        return (_currentUserId > 0) ? _currentUserId : -1;
    }

    private int getDormentryId() {
        // Returns 0 when no entry is chosen or its id is not positive; cached carts and items are
        // tagged with this value and compared against it.
        return UserAccount.currentAccount().curEntry != null && UserAccount.currentAccount().curEntry.dormentry_id > 0
                ? UserAccount.currentAccount().curEntry.dormentry_id : 0;
    }

    /**
     * _refreshing is true while a cart refresh is outstanding and blocks a second one; both flags
     * are cleared when a refresh fails or any cart response is saved.
     */
    private boolean _refreshing = false;
    private boolean _needRefresh = false;

// Data
    private DormCart mCurrentCart;
    /**
     * Created in the constructor and never null, but getCartItemsOfCurrentSession may swap in a
     * new list, so a list a caller fetched earlier can go stale.
     */
    private List<DormCartItem> mCartItems;

// Load Data

    public void loadLastInfo() {
        // Load data in hx product folder
        // Hence we should check wether the folder is not the folder of current user
        _currentUserId = UserAccount.currentAccount().intUserID;
        // Both paths are null when the product path is unavailable, and then nothing is loaded.
        String cartInfoPath = pathForDormCartInfo();
        String cartItemPath = pathForDormCartItem();
        if (cartInfoPath != null && cartItemPath != null) {
            // load basic info
            try {
                // A missing file, or one emptied with "" by the clearing code, makes the parse
                // throw; the error is logged and mCurrentCart keeps its previous value.
                String recordString = FileHelper.readFile(cartInfoPath);
                JSONObject jsonObject = new JSONObject(recordString);
                Map<String, Object> dic = JsonHelper.toMap(jsonObject);
                mCurrentCart = new DormCart(dic);
            } catch (Exception e) {
                Log.e("DormCartManager", "loadData error");
            }
            // load cart items
            try {
                String infoString = FileHelper.readFile(cartItemPath);
                JSONArray jsonArray = new JSONArray(infoString);
                List<Object> array = JsonHelper.toList(jsonArray);
                for (Object info : array) {
                    if (info instanceof Map) {
                        DormCartItem item = new DormCartItem((Map<String, Object>)info);
                        // Only items tagged with this session's user (after the -1 mapping) and
                        // dorm entry are kept, so a file left by another user or entry loads as an
                        // empty list.
                        if (item != null && item.ownerUserId == getCurrentUserId() && item.dormentry_id == getDormentryId()) {
                            mCartItems.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("DormCartManager", "loadData error");
            }

        } else {
            Log.e("DormCartManager loadData", "Load data failed! File path is null!");
        }
    }

    private void setupCurrentUserId(int userId) {
        // Runs when the stored id reads as -1 and the new one is 0 or more, which includes a guest
        // id of 0 again; the files are emptied rather than deleted.
        if (getCurrentUserId() == -1 && userId >= 0) {
            // Means user transfer from guest to logined
            // Clear the record for guest
            String cartInfoPath = pathForDormCartInfo();
            String cartItemPath = pathForDormCartItem();
            try {
                FileHelper.save(cartInfoPath, "");
                FileHelper.save(cartItemPath, "");
            } catch (Exception e) {

            }
        }
        _currentUserId = userId;
    }

    public void checkNeedRefresh() {
        if (_needRefresh) {
            refreshCartInfo();
        }
    }

    public void refreshCartInfo() {
        // The id is synced first so that a login since the last call clears the guest files before
        // the request goes out.
        setupCurrentUserId(UserAccount.currentAccount().intUserID);
        synchronized (this) {
            // While a refresh is in flight, a second call only logs and sends nothing.
            if (_refreshing) {
                Log.d("error isrefreshing", "you should not call this function now");
            }
            else {
                // A guest id of 0 still requests a cart; only a negative id skips the request.
                if (_currentUserId >= 0){
                    getServiceCartInfo();
                }
            }
        }
    }

    private DormCartRequest request;
    private void getServiceCartInfo() {
        // Set before the request starts so that overlapping refreshCartInfo calls are refused; it
        // is cleared in saveCartInfo on success or in the error branch below.
        _refreshing = true;
        if (request != null) {
            request.cancel();
        }
        request = new DormCartRequest();
        request.getCartInfoWithToken(UserAccount.currentAccount().strToken, getDormentryId(),
                new DormCartRequest.DormCartRequestCompleteBlock() {
                    @Override
                    public void OnFinished(DormCartRequest request, Const.ErrorCode errorcode, String message, Map<?, ?> dic) {
                        if (errorcode == Const.ErrorCode.kNoError) {
                            saveCartInfo(dic);
                        } else {
                            _refreshing = false;
                            _needRefresh = false;
                        }
                        // Posted on both success and failure; "code" holds a Const.ErrorCode and
                        // "msg" the server message, which are the keys notifyOnce reads.
                        Map<String , Object> userInfo = new HashMap<String, Object>();
                        userInfo.put("code", errorcode);
                        userInfo.put("msg", message);
                        NotificationCenter.defaultCenter().postNotification("kUpdateDormCartNotification", userInfo);
                    }
                }
        );
    }


// Data and query
    public List<DormCartItem> getCartItemsOfCurrentSession() {
        // Only the first item is checked, because loading and saving tag every item with the same
        // owner and entry. For example, if user 12 logs out, -1 no longer matches 12, so the list
        // is replaced and its file emptied.
        if (mCartItems.size() > 0 && (mCartItems.get(0).ownerUserId != getCurrentUserId() || mCartItems.get(0).dormentry_id != getDormentryId())) {
            // A fresh list is assigned rather than clearing the old one, so lists handed out
            // earlier keep their contents.
            mCartItems = new ArrayList<DormCartItem>();
            try {
                FileHelper.save(pathForDormCartItem(), "");
            } catch (Exception e) {

            }
        }
        return mCartItems;
    }

    public DormCart getCartOfCurrentSession() {
        // Same ownership check as for items: a cart tagged with another user or dorm entry is
        // dropped and its file emptied, so this returns null until the next save.
        if (mCurrentCart != null && (mCurrentCart.ownerUserId != getCurrentUserId() || mCurrentCart.dormentryId != getDormentryId())) {
            mCurrentCart = null;
            try {
                FileHelper.save(pathForDormCartInfo(), "");
            } catch (Exception e) {

            }
        }
        return mCurrentCart;
    }

    /**
     * Searches the session-filtered items by product rid and returns null when there is no match.
     */
    public DormCartItem getDormCartItem(int rid) {
        List<DormCartItem> items = getCartItemsOfCurrentSession();
        for (DormCartItem item : items) {
            if (item.rid == rid) {
                return item;
            }
        }
        return null;
    }

// interaction
    public void addItem(int rId, int quantity)
    {
        // Any pending request, including a refresh, is cancelled before this one is sent.
        if (request != null) {
            request.cancel();
        }
        request = new DormCartRequest();
        request.addItemWithToken(UserAccount.currentAccount().strToken,
                getDormentryId(),
                rId, quantity,
                new DormCartRequest.DormCartRequestCompleteBlock() {
                    @Override
                    public void OnFinished(DormCartRequest request, Const.ErrorCode errorcode, String message, Map<?, ?> dic) {
                        // A successful response carries the whole cart and replaces the cached
                        // data; on failure the cache is left untouched.
                        if (errorcode == Const.ErrorCode.kNoError) {
                            saveCartInfo(dic);
                        }
                        Map<String , Object> userInfo = new HashMap<String, Object>();
                        userInfo.put("code", errorcode);
                        userInfo.put("msg", message);
                        NotificationCenter.defaultCenter().postNotification("kUpdateDormCartNotification", userInfo);
                    }
                }
        );
    }

    /**
     * itemId is the cart line's id, not the product rid; the listener overload further down
     * converts one to the other.
     */
    public void updateItem(int itemId, int quantity) {
        if (request != null) {
            request.cancel();
        }
        request = new DormCartRequest();
        request.updateInfoWithToken(UserAccount.currentAccount().strToken,
                getDormentryId(),
                itemId, quantity,
                new DormCartRequest.DormCartRequestCompleteBlock() {
                    @Override
                    public void OnFinished(DormCartRequest request, Const.ErrorCode errorcode, String message, Map<?, ?> dic) {
                        if (errorcode == Const.ErrorCode.kNoError) {
                            saveCartInfo(dic);
                        }
                        Map<String , Object> userInfo = new HashMap<String, Object>();
                        userInfo.put("code", errorcode);
                        userInfo.put("msg", message);
                        NotificationCenter.defaultCenter().postNotification("kUpdateDormCartNotification", userInfo);
                    }
                }
        );
    }

    private void saveCartInfo(Map<?, ?> info){
        // Runs under the same lock that refreshCartInfo uses to check _refreshing, so the flags
        // and cart data change together.
        synchronized(this) {
            _needRefresh = false;
            _refreshing  = false;

            mCurrentCart = new DormCart(info);
            // The owner and entry are stamped from the current session, not taken from the
            // response, so the getters' match checks pass until the account or entry changes.
            mCurrentCart.ownerUserId = getCurrentUserId();
            mCurrentCart.dormentryId = getDormentryId();
            try {
                // A failed write is ignored, so memory can hold a newer cart than the file.
                FileHelper.save(pathForDormCartInfo(),
                        JsonHelper.toJSON(mCurrentCart.encodeAsDic()).toString());
            } catch (Exception e) {

            }

            // Items are replaced only when the response has an "items" list. Otherwise the items
            // in memory and the items file are emptied.
            if (MapHelper.hasList(info, "items")) {
                mCartItems.clear();
                try {
                    // If a cast fails partway through the list, the items already added are kept
                    // and are still written below.
                    List<?> array = (List<?>) info.get("items");
                    for (Object data : array) {
                        if (data instanceof Map) {
                            DormCartItem item = new DormCartItem((Map<String, Object>) data);
                            item.ownerUserId = getCurrentUserId();
                            item.dormentry_id = getDormentryId();
                            mCartItems.add(item);
                        }
                    }
                } catch (Exception e) {
                    Log.e("CartManager", "saveCartInfo error");
                }
               try {
                    // The file is rewritten from the in-memory items, so their ownership tags are
                    // saved too, and loadLastInfo filters on them.
                    List<Object> arrays = new ArrayList<Object>();
                    for (DormCartItem item : mCartItems) {
                        arrays.add(item.encodeAsDic());
                    }
                   FileHelper.save(pathForDormCartItem(), JsonHelper.toJSON(arrays).toString());
               } catch (Exception e) {

               }
            } else {
                mCartItems.clear();
                try {
                    FileHelper.save(pathForDormCartItem(), "");
                } catch (Exception e) {

                }
            }
        }
    }

// 新页面使用的接口

    /**
     * 每次加入或修改之后，除了 kUpdateDormCartNotification 通知，还回调一次 listener。
     */
    public interface DormCartListener {
        public void refreshCartInfo(CartUpdateInfo updateInfo);
        public void requestError(int status, String message);
    }

    /**
     * getInstance and the methods down to getCartItem forward to the older methods above without
     * adding anything.
     */
    public static DormCartManager getInstance() {
        return sharedManager();
    }

    public void sync() {
        refreshCartInfo();
    }

    public void reloadCart() {
        refreshCartInfo();
    }

    public DormCart getCart() {
        return getCartOfCurrentSession();
    }

    public DormCart getCartInfo() {
        return getCartOfCurrentSession();
    }

    public List<DormCartItem> getItems() {
        return getCartItemsOfCurrentSession();
    }

    public DormCartItem getCartItem(int rid) {
        return getDormCartItem(rid);
    }

    public void addToCart(int rid, int quantity, int promotionId) {
        addItem(rid, quantity);
    }

    public void addItem(int rid, int quantity, DormCartListener listener) {
        // The observer is added before the request, so the listener hears the next
        // "kUpdateDormCartNotification" that is posted.
        notifyOnce(listener);
        addItem(rid, quantity);
    }

    /**
     * 按商品 rid 修改数量；数量为 0 时服务器删除这一条。
     */
    public void updateItem(int rid, int quantity, DormCartListener listener) {
        // Maps the product rid to its cart line. For example, a cached item with rid 35 and itemId
        // 7 becomes updateItem(7, quantity); with no cached item, itemId 0 is sent.
        DormCartItem item = getDormCartItem(rid);
        notifyOnce(listener);
        updateItem(item == null ? 0 : item.itemId, quantity);
    }

    /**
     * 逐条把数量改为 0，直到购物车为空。
     */
    public void clearCart() {
        // Sets the first item to 0, and the success callback calls clearCart again on the list
        // saveCartInfo has just rebuilt. Three items therefore mean three requests in a row. It
        // stops once the list is empty, or on the first error, since requestError does nothing.
        List<DormCartItem> items = getCartItemsOfCurrentSession();
        if (items.size() > 0) {
            updateItem(items.get(0).rid, 0, new DormCartListener() {
                @Override
                public void refreshCartInfo(CartUpdateInfo updateInfo) {
                    clearCart();
                }

                @Override
                public void requestError(int status, String message) {
                }
            });
        }
    }

    private void notifyOnce(final DormCartListener listener) {
        NotificationCenter.defaultCenter().addObserver("kUpdateDormCartNotification", new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The observer removes itself on its first delivery, so each registration calls
                // the listener at most once.
                NotificationCenter.defaultCenter().removeObserver("kUpdateDormCartNotification", this);
                Map<?, ?> info = (Map<?, ?>) data;
                Const.ErrorCode code = (Const.ErrorCode) info.get("code");
                if (code == Const.ErrorCode.kNoError) {
                    // On success the listener gets the session's cart as it stands after
                    // saveCartInfo.
                    listener.refreshCartInfo(new CartUpdateInfo(code, (String) info.get("msg"), getCartOfCurrentSession()));
                } else {
                    // The error enum's ordinal is passed on as the status number.
                    listener.requestError(code.ordinal(), (String) info.get("msg"));
                }
            }
        });
    }

//  path control
    private String pathForDormCartInfo()
    {
        // The suffix is appended straight to the shared product path, so every user uses the same
        // file, and the ownership tags are what keep carts apart.
        String base = Const.getLocalProductPath();
        if (base == null)
        {
            return null;
        }
        return base + ".dormcart";
    }

    private String pathForDormCartItem()
    {
        String base = Const.getLocalProductPath();
        if (base == null)
        {
            return null;
        }
        return base + ".dormcartitem";
    }
}
