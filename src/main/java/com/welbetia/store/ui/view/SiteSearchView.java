/*
 * Provides a site search box whose results list reports the tapped site to a completion block.
 * Each non-empty edit, and each send or Enter action, starts a SiteSearchListRequest with the
 * current text. A reply that still matches the box refills mSites, and refresh shows the list only
 * when it has entries. The hint starts centred: a pre-draw listener measures the widths and sets
 * the hint's left margin once. Any focus change then slides the hint to the left edge with
 * SearchAnimation before the search icon appears. The adapter, the item click handler and the
 * request reply all share mSites.
 */
package com.welbetia.store.ui.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.request.SiteSearchListRequest;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.utility.libview.AspectKeptContainer;

import java.util.ArrayList;
import java.util.List;

public class SiteSearchView {

    private Activity mContext;
    public View mView;
    public ArrayList<Site> mSites;
    public AspectKeptContainer mSiteSearchContainer;
    private RelativeLayout mSiteSearchrRelativeLayout;
    private RelativeLayout mlistRelativeLayout;
    private ImageView mSearchImageView;
    private EditText mSearchEditText;
    private ListView mSiteSearchListView;
    private SiteAdapter siteAdapter;
    private SiteSearchListViewCompleteBlock _block;
    private LinearLayout mSearchHintLayout;
    private TextView mSearchHintTextView;
    /**
     * Widths are read on the first pre-draw pass that finds a measured container, and the centring
     * margin is derived from them; the margin stays 0 until then.
     */
    private int mHintLayoutWidth;
    private int mSiteSearchRelayoutWidth;
    private int mHintMarginLeft;
    /**
     * Ensures the centring margin is applied only once.
     */
    private boolean isSetMargin = false;


    public interface SiteSearchListViewCompleteBlock {
        void onSucess(Site site);
    }

    public SiteSearchView(Activity context, ViewGroup parent,
                          SiteSearchListViewCompleteBlock block) {
        mContext = context;
        _block = block;
        mSites = new ArrayList<Site>();

        siteAdapter = new SiteAdapter();

        mView = LayoutInflater.from(context).inflate(
                R.layout.view_site_search, parent, false);

        mSiteSearchrRelativeLayout = (RelativeLayout) mView.findViewById(R.id.site_search_Relativelayout);

        mSearchImageView = (ImageView) mView.findViewById(R.id.site_search_leftImgIcon);

        mSiteSearchContainer = (AspectKeptContainer) mView.findViewById(R.id.site_search_container);

        mSearchEditText = (EditText) mView.findViewById(R.id.site_search_edittext);

        mSearchHintLayout = (LinearLayout) mView.findViewById(R.id.site_search_hint_layout);

        mSearchHintTextView = (TextView) mView.findViewById(R.id.site_search_hint_text);

        // textWatcher is set by a field initialiser, so it already exists when the constructor
        // body runs.
        mSearchEditText.addTextChangedListener(textWatcher);

        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                animation();
            }
        });

        SearchList();

        mlistRelativeLayout = (RelativeLayout) mView.findViewById(R.id.site_search_listRelativelayout);

        mSiteSearchListView = (ListView) mView.findViewById(R.id.site_search_listview);

        siteAdapter = new SiteAdapter();

        mSiteSearchListView.setAdapter(siteAdapter);

        mSiteSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position maps straight into mSites, the list the adapter draws from. The
                // block receives the site and the list hides, leaving the typed text in place.
                Site site = mSites.get(position);
                _block.onSucess(site);
                mlistRelativeLayout.setVisibility(View.GONE);
            }

        });

        // Registered last, after all views are found, because the listener reads the container and
        // hint layouts.
        viewWidth();
    }

    public void SearchList() {
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Either the IME send action or a hardware Enter key triggers a search; event is
                // null for IME actions, hence the check. Returning true consumes the action;
                // otherwise the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    requestSiteInfo();
                    return true;
                }
                return false;
            }
        });

    }

    private void viewWidth() {

        ViewTreeObserver vto = mView.getViewTreeObserver();
        // The listener stays registered and returns true, so every frame still draws; it does its
        // work on at most two passes.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // While the container still measures 0, the widths are read again each frame. The
                // frame after a nonzero width is recorded applies the margin.
                if (mSiteSearchRelayoutWidth == 0) {
                    mSiteSearchRelayoutWidth = mSiteSearchrRelativeLayout.getMeasuredWidth();
                    mHintLayoutWidth = mSearchHintLayout.getMeasuredWidth();
                } else {
                    if (!isSetMargin) {
                        isSetMargin = true;
                        // Centres the hint: a 600-pixel container and a 200-pixel hint give 300
                        // minus 100, a margin of 200.
                        mHintMarginLeft = mSiteSearchRelayoutWidth/2 - mHintLayoutWidth/2;
                        RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) mSearchHintLayout.getLayoutParams();
                        hintParams.setMargins(mHintMarginLeft, 0, 0, 0);
                        mSearchHintLayout.requestLayout();
                    }
                }
                return true;
            }
        });
    }

    private void animation() {
        // Runs on both gaining and losing focus. If focus changes before the margin is set, start
        // and end are both 0 and the hint does not move.
        SearchAnimation animation = new SearchAnimation(mSearchHintLayout, mHintMarginLeft, 0, 300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon appears only after the slide finishes.
                mSearchImageView.setVisibility(View.VISIBLE);
            }
        });

        mSearchHintLayout.startAnimation(animation);
    }

    public void requestSiteInfo() {
        SiteSearchListRequest request = new SiteSearchListRequest();
        // Captured now so the reply can be compared with the box's text when it arrives.
        final String name = mSearchEditText.getText().toString();
        request.getSiteList(UserAccount.currentAccount().strToken, name, new SiteSearchListRequest.SiteSearchListRequestCompleteBlock() {
            @Override
            public void OnFinished(SiteSearchListRequest request, Const.ErrorCode errorcode, String message, List<?> cities) {
                // Old rows are cleared and the adapter notified at once. If cities is null, the
                // list stays empty and its visibility is left as it was. A reply for text no longer
                // in the box is ignored.
                if (!name.equals(mSearchEditText.getText().toString())) {
                    return;
                }
                mSites.clear();
                siteAdapter.notifyDataSetChanged();
                if (cities != null) {
                    mSites.addAll(Site.siteDetailsArrayListWithList(cities));
                    refresh();
                }
            }
        });
    }

    /**
     * Redraws the adapter, then shows the list only if mSites has entries.
     */
    public void refresh() {
        siteAdapter.notifyDataSetChanged();
        if (mSites.size() == 0) {
            mlistRelativeLayout.setVisibility(View.GONE);
        } else {
            mlistRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    private class SiteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count reads mSites directly, so any change to that list must be followed by
            // notifyDataSetChanged before the next layout.
            return mSites.size();
        }

        @Override
        public Site getItem(int position) {
            return mSites.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new row is inflated, and its TextView cached in the tag, only
            // when convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.cell_category_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Guards against a position past the end if mSites shrank before this bind; such a row
            // keeps whatever it showed before.
            if (position < mSites.size()) {
                Site site = mSites.get(position);
                viewHolder.textView.setText(site.name);
                // Text and colour are set on every bind because the row may be a recycled one.
                viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.text_color)); //默认颜色
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView textView;
        }
    }


    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            // Empty text shows the hint and hides the list without a request. mSites keeps its
            // entries, and replies for earlier text are dropped because they no longer match the
            // box.
            if ("".equals(s.toString())) {
                mSearchHintTextView.setVisibility(View.VISIBLE);
                mlistRelativeLayout.setVisibility(View.GONE);
            } else {
                mSearchHintTextView.setVisibility(View.GONE);
                // Each edit sends its own request, so several may be in flight at once; only a
                // reply whose text matches the box at reply time updates the list.
                requestSiteInfo();
            }
        }
    };


    /**
     * Slides a view by rewriting its RelativeLayout left margin on each frame instead of applying
     * a transform, so the final margin stays after the animation ends.
     */
    class SearchAnimation extends Animation {

        private View mAnimatedView;
        private RelativeLayout.LayoutParams mViewLayoutParams;
        private int mEnd;
        private int mStart;

        /**
         * @param view
         *      The view to animate.
         * @param startMargin
         *      The left margin of the view before the animation starts.
         * @param endMargin
         *      The left margin of the view after the animation ends.
         * @param duration
         *      Animation duration, in milliseconds.
         */
        public SearchAnimation(View view, int startMargin, int endMargin, int duration) {

            setDuration(duration);

            mAnimatedView = view;
            // Keeps the view's own params object, so edits in applyTransformation change the live
            // layout; the view must sit in a RelativeLayout for this cast to succeed.
            mViewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            mStart = startMargin;
            mEnd = endMargin;

            //Make sure the view is visible before the animation starts.
            view.setVisibility(View.VISIBLE);
        }

        /**
         * This is triggered for every animation frame. Adjusting the left margin
         * of the view to slide it.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            super.applyTransformation(interpolatedTime, t);

            // Interpolates linearly and truncates to whole pixels: going from 200 to 0, the margin
            // is 100 at time 0.5. requestLayout then applies it.
            mViewLayoutParams.leftMargin = mStart + (int) ((mEnd - mStart) * interpolatedTime);
            mAnimatedView.requestLayout();

        }

    }

}
