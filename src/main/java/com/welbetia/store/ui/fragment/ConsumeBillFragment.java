/*
 * Shows consumption bills per card: a tab strip of cards, and a pull-to-refresh list with a header
 * (bill month, amount, bank icon, total label) and a footer hint. onViewCreated adds the header
 * and footer, starts the card request through loadBills, attaches the adapter, and registers
 * listeners, including a BILL_CHANGED observer that onDestroy removes. Selecting a tab sets
 * currentCard, then either binds a BillInfo cached in billCache under the card id or requests that
 * card's detail. The static accessors let the separate callback and listener classes reach the
 * fragment's private state and loaders.
 */
package com.welbetia.store.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.ui.view.TabScrollView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import unnamed.BaseFragment;
import unnamed.BillCard;
import unnamed.BillDetailCallback;
import unnamed.BillDetailResponse;
import unnamed.BillInfo;
import unnamed.BillObserver;
import unnamed.BillRefreshListener;
import unnamed.BillRetryListener;
import unnamed.ConsumeBillAdapter;
import unnamed.ConsumeBillsCallback;
import unnamed.ConsumeBillsResponse;
import unnamed.DateUtil;
import unnamed.EventKeys;
import unnamed.ApiClient;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.R;
import unnamed.RepayClickListener;
import unnamed.ApiParams;
import com.welbetia.store.utility.StringHelper;
import unnamed.ApiRequest;
import unnamed.SessionManager;

public class ConsumeBillFragment extends BaseFragment implements View.OnClickListener,
        TabScrollView.OnTabSelectedListener {

    private TabScrollView tabScrollView;
    private ConsumeBillAdapter billAdapter;
    private PullToRefreshListView refreshListView;
    private Button repayButton;
    /**
     * Cards behind the tab strip, indexed by tab position in onTabSelected; filled from outside
     * through getCardList.
     */
    private List<BillCard> cardList = new ArrayList<BillCard>();
    /**
     * Bills keyed by card id; a hit in onTabSelected skips the detail request. Filled from outside
     * through getBillCache.
     */
    private Map<Integer, BillInfo> billCache = new HashMap<Integer, BillInfo>();
    private View rootView, headerView, footerView;
    private BillCard currentCard;
    private TextView dateText, amountText, totalLabel;
    private ImageView bankIcon;
    private RelativeLayout emptyLayout, listContainer;
    private RefreshBackgroundView refreshBackground;

    /**
     * Kept in a field so the same instance can be removed before re-registering and again in
     * onDestroy.
     */
    private Observer dataObserver;

    // Accessors used by the listener and callback classes
    public static BillCard getCurrentCard(ConsumeBillFragment fragment) {
        return fragment.currentCard;
    }

    /**
     * Returns the card it stores, so a caller can assign and use it in one expression.
     */
    public static BillCard setCurrentCard(ConsumeBillFragment fragment, BillCard card) {
        fragment.currentCard = card;
        return card;
    }

    public static void loadBillDetail(ConsumeBillFragment fragment, int card_id) {
        fragment.loadBillDetail(card_id);
    }

    public static void updateListVisibility(ConsumeBillFragment fragment, BillInfo bill) {
        fragment.updateListVisibility(bill);
    }

    public static void loadBills(ConsumeBillFragment fragment) {
        fragment.loadBills();
    }

    public static RelativeLayout getEmptyLayout(ConsumeBillFragment fragment) {
        return fragment.emptyLayout;
    }

    public static Button getRepayButton(ConsumeBillFragment fragment) {
        return fragment.repayButton;
    }

    public static List<BillCard> getCardList(ConsumeBillFragment fragment) {
        return fragment.cardList;
    }

    public static TabScrollView getTabScrollView(ConsumeBillFragment fragment) {
        return fragment.tabScrollView;
    }

    public static RefreshBackgroundView getRefreshBackground(ConsumeBillFragment fragment) {
        return fragment.refreshBackground;
    }

    public static PullToRefreshListView getRefreshListView(ConsumeBillFragment fragment) {
        return fragment.refreshListView;
    }

    public static Map<Integer, BillInfo> getBillCache(ConsumeBillFragment fragment) {
        return fragment.billCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.ep, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Order matters: initViews creates the header, footer and refreshBackground that loadBills
        // (inside setupAdapter) and later bindBill use.
        setupAdapter();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps BILL_CHANGED events from reaching this fragment after it is
        // destroyed.
        NotificationCenter.getInstance().removeObserver(EventKeys.BILL_CHANGED, dataObserver);
    }

    protected void initViews() {
        tabScrollView = (TabScrollView) findView(rootView, R.id.xZ);
        refreshListView = (PullToRefreshListView) findView(rootView, R.id.sp);
        repayButton = (Button) findView(rootView, R.id.cm);
        emptyLayout = (RelativeLayout) findView(rootView, R.id.uu);
        listContainer = (RelativeLayout) findView(rootView, R.id.uk);
        refreshBackground = (RefreshBackgroundView) findView(rootView, R.id.tM);
        // Header and footer are added before setupAdapter sets the adapter. bindHeader also caches
        // the header views that bindBill writes to.
        addHeaderView();
        addFooterView();

    }


    protected void setupAdapter() {
        // Sent before the adapter exists; loadBills shows the loading state on refreshBackground,
        // and ConsumeBillsCallback receives the parsed response.
        loadBills();
        billAdapter = new ConsumeBillAdapter();
        refreshListView.setAdapter(billAdapter);
    }

    /**
     * Fills the list and header from one bill. repayButton's visibility is written several times,
     * and only the later writes decide it. updateListVisibility shows it for a non-empty item
     * list. It is then hidden for a card status other than 0, an amount under 200, or bill status
     * 1. Example: card status 0, bill status 0, three items, amount 150 ends GONE; amount 250 ends
     * VISIBLE.
     */
    public void bindBill(BillInfo bill) {
        billAdapter.setItems(bill.getItems());
        // Card status 2 switches the label to the variant that includes overdue fees.
        totalLabel.setText(bill.getCardStatus() == 2 ? "合计(含逾期费):" : "合计:");

        if (bill.getBillStatus() == 1) {
            repayButton.setVisibility(View.GONE);
        } else {
            repayButton.setVisibility(View.VISIBLE);
            repayButton.setVisibility(bill == null || bill.getItems() == null || bill.getItems().size() == 0 ? View.VISIBLE : View.GONE);
        }
        repayButton.setVisibility(currentCard.getStatus() == 0 && bill.getBillStatus() != 1 ? View.VISIBLE : View.GONE);
        dateText.setText(DateUtil.format(bill.getBillDate(), "yyyy-MM"));
        amountText.setText(String.format(StringHelper.ls(R.string.at), bill.getAmount()));
        int bankIcon_id = bill.getIconRes();
        // An icon id of 0 clears the image but leaves the view's visibility as it was.
        if (bankIcon_id == 0) {
            bankIcon.setImageBitmap(null);
        } else {
            bankIcon.setImageResource(bankIcon_id);
            bankIcon.setVisibility(View.VISIBLE);
        }


        updateListVisibility(bill);

        if (currentCard.getStatus() != 0) {
            repayButton.setVisibility(View.GONE);
        }

        if (bill != null && bill.getAmount() < 200) {
            repayButton.setVisibility(View.GONE);
        }

        if (bill.getBillStatus() == 1) {
            repayButton.setVisibility(View.GONE);
        }



        // The footer hint depends on currentCard, so it is rebound for each bill.
        bindFooter(footerView);
    }

    /**
     * One emptiness test drives four views. With a null bill, null items or zero items, the empty
     * layout shows and the header, footer and repay button hide; otherwise it is the reverse.
     */
    private void updateListVisibility(BillInfo bill) {
        repayButton.setVisibility(bill == null || bill.getItems() == null || bill.getItems().size() == 0 ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(bill == null || bill.getItems() == null || bill.getItems().size() == 0 ? View.VISIBLE : View.GONE);
        headerView.setVisibility(bill == null || bill.getItems() == null || bill.getItems().size() == 0 ? View.GONE : View.VISIBLE);
        footerView.setVisibility(bill == null || bill.getItems() == null || bill.getItems().size() == 0 ? View.GONE : View.VISIBLE);
    }

    protected void setListeners() {
        tabScrollView.setListener(this);
        repayButton.setOnClickListener(new RepayClickListener(this));
        refreshListView.setOnRefreshListener(new BillRefreshListener(this));

        // Removing any earlier observer means repeated setListeners calls leave only one
        // BILL_CHANGED registration.
        if (dataObserver != null) {
            NotificationCenter.getInstance().removeObserver(EventKeys.BILL_CHANGED, dataObserver);
        }
        dataObserver = new BillObserver(this);
        NotificationCenter.getInstance().addObserver(EventKeys.BILL_CHANGED, dataObserver);
        refreshBackground.setiRefreshListener(new BillRetryListener(this));
    }

    @Override
    public void onClick(View view) {
    }

    private void loadBills() {
        refreshBackground.startLoading();
        ApiClient.send(1032, ApiRequest.build(
                ApiParams.consumeBills(),
                "creditcard/consume_bills"),
                ConsumeBillsResponse.class, new ConsumeBillsCallback(this)
        );

    }

    private void loadBillDetail(int card_id) {
        // Passes GET explicitly. The card id also goes to BillDetailCallback, so the reply is tied
        // to the card it was requested for.
        ApiClient.send(1033, ApiRequest.build(ApiParams.billDetail(card_id), "creditcard/consume_bill_detail",
                ApiRequest.GET), BillDetailResponse.class, new BillDetailCallback(
                this,card_id)
        );
    }

    private void resetBillDetail(int card_id) {

    }

    private void addHeaderView() {
        // Inflated with no parent, so AbsListView layout params are set by hand to fill the list's
        // width.
        headerView = LayoutInflater.from(context).inflate(R.layout.fu, null);
        ListView listView = refreshListView.getRefreshableView();
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        listView.addHeaderView(headerView);
        bindHeader(headerView);
    }

    private void bindHeader(View header) {
        dateText = (TextView) header.findViewById(R.id.By);
        amountText = (TextView) header.findViewById(R.id.Io);
        bankIcon = (ImageView) header.findViewById(R.id.ml);
        // When no card is selected yet, as on first creation, the icon stays hidden until bindBill
        // sets an image.
        if (currentCard == null || currentCard.getBankCode() == 0)
            bankIcon.setVisibility(View.GONE);
        else {
            bankIcon.setVisibility(View.VISIBLE);
            bankIcon.setImageResource(currentCard.getIconRes());
        }
        totalLabel = (TextView) header.findViewById(R.id.Iq);
    }

    private void addFooterView() {
        footerView = LayoutInflater.from(context).inflate(R.layout.dX, null);
        ListView listView = refreshListView.getRefreshableView();
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        listView.addFooterView(footerView);
        bindFooter(footerView);
    }


    //底部文字提示
    private void bindFooter(View footer) {
        TextView hintText = (TextView) footer.findViewById(R.id.Ig);

        // Leaves the footer text unchanged when not logged in, when the session or wallet info is
        // missing, or before any card is selected.
        if (!SessionManager.getInstance().isLoggedIn() || SessionManager.getInstance().session == null || SessionManager.getInstance().session.getWalletInfo() == null
                || currentCard == null) {
            return;
        }
        // Status 0 or 2 shows a string formatted with the wallet limit, status 1 shows a fixed
        // string, and any other status leaves the text unchanged.
        if (currentCard.getStatus() == 0 || currentCard.getStatus() == 2) {
            hintText.setText(Html
                    .fromHtml(getString(R.string.bR,
                                    SessionManager.getInstance().session.getWalletInfo()
                                            .getLimit()
                            )
                    ), TextView.BufferType.SPANNABLE
            );
        } else if (currentCard.getStatus() == 1) {
            hintText.setText(Html.fromHtml(getString(R.string.bS)),
                    TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // A position outside cardList throws IndexOutOfBoundsException here, before currentCard
        // changes.
        Log.e("HPG", "position=" + position + cardList.get(position));
        currentCard = cardList.get(position);

        // A cached bill binds at once; a miss sends a detail request for this card id instead.
        if (billCache.containsKey(currentCard.getCardId())) {
            bindBill(billCache.get(currentCard.getCardId()));
        } else {
            loadBillDetail(cardList.get(position).getCardId());
        }
    }

}
