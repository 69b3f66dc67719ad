/*
 * Shows the paged comments of one goods item in a pull-to-refresh list. setItem records the item's
 * rid and, if nothing is loaded yet, schedules a first refresh. Pulling down calls reLoad, which
 * fetches page 1 and replaces the list. Reaching the last row calls loadMore, which appends the
 * next page. isLoading allows one request at a time, page holds the next page to ask for, and
 * hasMore stops paging after an empty or null response; the inner adapter reads mGoodComments
 * directly.
 */
package com.welbetia.store.ui.itemdetail;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.good.GoodComment;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.GoodItemCommentReuqest;
import com.welbetia.store.ui.view.GoodCommentViewCell;

import java.util.ArrayList;
import java.util.List;

import org.lcsky.SVProgressHUD;

public class GoodItemCommentView {
    /**
     * 0 means no item has been set yet; both loaders do nothing while rid is not positive.
     */
    private int rid = 0;
    public boolean isLoading;
    public  boolean hasMore;
    /**
     * Holds the next page to request. reLoad resets it to 1, and each successful non-null response
     * adds one. For example, a successful reLoad leaves page at 2, so the following loadMore asks
     * for page 2.
     */
    private int page = 1;
    private List<GoodComment> mGoodComments;
    private Context mContext;
    private LayoutInflater inflater;
    public View mView;
    private PullToRefreshListView mPullToRefreshListView;
    private CommentAdapter commentAdapter;
    public GoodItemCommentView(Context context, ViewGroup parentView){
        mGoodComments = new ArrayList<GoodComment>();
        mContext = context;

        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.view_item_detail_comments, parentView, false);
        // Tagging the view with this object lets code that only holds the view get back to this
        // object.
        mView.setTag(this);
        mPullToRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.listView);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reLoad();
            }
        });
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        ListView listView = mPullToRefreshListView.getRefreshableView();
        commentAdapter = new CommentAdapter(mContext);
        listView.setAdapter(commentAdapter);

    }
    public void setItem(GoodItem goodItem){
        // Setting the same rid again does nothing. On a new rid the refresh is scheduled only
        // while the list is empty. After 500 ms it shows the pull-to-refresh spinner and calls
        // reLoad.
        if(rid != goodItem.rid){
            rid = goodItem.rid;
            if(mGoodComments.size() == 0){
                // The Handler is tied to the looper of the thread that calls setItem, so the
                // delayed runnable runs on that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mPullToRefreshListView.setRefreshing();
                        reLoad();
                    }
                }, 500);

            }
        }
    }

    public void reLoad(){
        // Skips the request while another one is running or while no item id has been set.
        if(isLoading == false && rid > 0) {
            isLoading = true;
            page = 1;
            GoodItemCommentReuqest request = new GoodItemCommentReuqest();
            request.getItemCommentList(UserAccount.currentAccount().strToken, rid, page, new GoodItemCommentReuqest.GoodItemCommentReuqestCompleteBlock() {
                @Override
                public void OnFinished(GoodItemCommentReuqest request, Const.ErrorCode errorcode, String message, List<GoodComment> comments) {
                    // The spinner is stopped before the error code is checked, so it also stops
                    // when the request fails.
                    mPullToRefreshListView.onRefreshComplete();
                    isLoading = false;
                    // hasMore is also updated on failure: a failed response with null comments
                    // sets it to false, which blocks loadMore until a later reLoad returns
                    // comments.
                    hasMore = comments != null && comments.size() > 0;
                    if (errorcode == Const.ErrorCode.kNoError) {
                        if (comments != null) {
                            // Clearing first makes a refresh replace the old rows instead of
                            // adding to them.
                            mGoodComments.clear();
                            mGoodComments.addAll(comments);
                            commentAdapter.notifyDataSetChanged();
                            ++page;
                        }
                    } else {
                        SVProgressHUD.showInViewWithoutIndicator(mContext,message,1.0f);
                    }
                }
            });
        }
    }
    public void loadMore(){
        // hasMore starts as false, so loadMore does nothing until a reLoad has returned at least
        // one comment.
        if(isLoading == false && rid > 0 && hasMore == true) {
            isLoading = true;

            GoodItemCommentReuqest request = new GoodItemCommentReuqest();
            request.getItemCommentList(UserAccount.currentAccount().strToken, rid, page, new GoodItemCommentReuqest.GoodItemCommentReuqestCompleteBlock() {
                @Override
                public void OnFinished(GoodItemCommentReuqest request, Const.ErrorCode errorcode, String message, List<GoodComment> comments) {
                    isLoading = false;
                    mPullToRefreshListView.onRefreshComplete();
                    hasMore = comments!= null && comments.size() >0;
                    if(errorcode == Const.ErrorCode.kNoError){
                        if(comments != null){

                            mGoodComments.addAll(comments);
                            commentAdapter.notifyDataSetChanged();
                            ++page;
                        }
                        // An empty or null page both clear hasMore and show the "no more" toast
                        // once; later scrolls to the end make no request.
                        if(hasMore == false){
                            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.no_more_things), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }else{
                        SVProgressHUD.showInViewWithoutIndicator(mContext,message,1.0f);
                    }
                }
            });
        }

    }
    /**
     * The adapter has no state of its own: it reads the outer mGoodComments, and its constructor
     * ignores the context.
     */
    public class CommentAdapter extends BaseAdapter {
        public CommentAdapter(Context context){

        }
        @Override
        public int getCount() {
            return mGoodComments.size();
        }

        @Override
        public GoodComment getItem(int position) {
            return mGoodComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Building the row is left to GoodCommentViewCell, which gets the recycled convertView
            // and the parent.
            GoodCommentViewCell cell = GoodCommentViewCell.cellWithCommentItem(mContext,getItem(position),convertView,parent);
            return cell.mView;
        }
    }
}
