/*
 * Shows a tappable panel that finds the device position, asks the server for nearby sites and lets
 * the user pick one. Construction installs the static handler, inflates the panel and starts the
 * app-wide LocationClient, which puts the panel in its searching state with a timeout countdown. A
 * what-1 message carrying a Loctaion triggers a SiteRequest, whose reply fills mSites and shows a
 * summary. A what-2 message from the countdown shows failure. The isloction flag decides whether a
 * tap locates again or opens SiteActionSheet with the found sites, and the chosen entry goes to
 * the completion block.
 */
package com.welbetia.store.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.request.SiteRequest;
import com.welbetia.store.model.site.Loctaion;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.welbetia.store.utility.libview.AutoResizeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SiteLocationView {

    public View mView;

    private SiteLoctionListViewCompleteBlock _block;

    private Activity mContext;

    private LocationClient mLocationClient;

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

    private String tempcoor = "gcj02";

    private LinearLayout lyLocing;

    private LinearLayout lyLocSucess;

    private ImageView ivLocRefresh;

    private TextView tvLocText;

    private AutoResizeTextView tvSiteinfo;

    private TextView tvLocSucessText;

    /**
     * True while a tap should start a new location attempt; it turns false only after a successful
     * reply that holds at least one site.
     */
    private boolean isloction = true;

    private List<Site> mSites = new ArrayList<Site>();

    /**
     * Countdown ticks since the last reset; the timer thread increments it.
     */
    private int count = 0;

    private int TIME = 1000;

    TimerTask task = null;

    Timer timer = null;


    public interface SiteLoctionListViewCompleteBlock {
        void onSucess(Site site);
    }

    /**
     * 初始化数据的Handler
     **/
    public static Handler mHandler;


    public SiteLocationView(Activity context, ViewGroup parent, SiteLoctionListViewCompleteBlock block) {
        mContext = context;

        _block = block;

        // The handler is created first and replaced on every construction. Because it is static,
        // only the latest instance receives messages. new Handler() binds to the calling thread's
        // looper, so construction must run on a thread that has one, normally the main thread.
        initHandler();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.view_site_location, parent, false);

        AspectKeptContainer bigView = (AspectKeptContainer) mView.findViewById(R.id.siteLocView);

        lyLocing = (LinearLayout) mView.findViewById(R.id.site_ly_location);

        lyLocSucess = (LinearLayout) mView.findViewById(R.id.site_ly_locationSuccess);

        ivLocRefresh = (ImageView) mView.findViewById(R.id.ivSiteLocRefresh);

        tvLocText = (TextView) mView.findViewById(R.id.tvSiteLocText);

        tvSiteinfo = (AutoResizeTextView) mView.findViewById(R.id.tvSiteinfo);

        tvLocSucessText = (TextView) mView.findViewById(R.id.tvSiteLocSuccessText);

        Loction();

        bigView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isloction) {
                    // Asks the client for a fresh fix, then restarts the spinner and the
                    // countdown.
                    mLocationClient.requestLocation();
                    refresh();
                } else {
                    if (mSites!=null&&mSites.size()>0) {
                        SiteActionSheet.getInstance().showSheet(mContext,
                                mSites, new SiteActionSheet.OnActionSheetSelected() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        // whichButton indexes the same mSites list the sheet was
                                        // built from, so it maps straight back to the chosen site.
                                        Site site=mSites.get(whichButton);
                                        _block.onSucess(site);
                                    }
                                });
                    }
                }
            }
        });
    }

    public void Loction() {
        initLocInfo();
    }

    public void initLocInfo() {
        // Uses the client held by the application object instead of creating one, so stopLocation
        // stops that shared client and drops only this panel's reference to it.
        mLocationClient = ((AppDelegate) mContext.getApplication()).mLocationClient;
        InitLocation();
    }

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);

        option.setCoorType(tempcoor);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        refresh();
    }

    public void stopLocation() {
        if (mLocationClient != null && mLocationClient.isStarted())
            mLocationClient.stop();
        mLocationClient = null;
        // The timeout countdown ends with the location, so it can't report into a later view.
        cancleTimerTask();
    }

    public void refresh() {
        lyLocing.setVisibility(View.VISIBLE);
        lyLocSucess.setVisibility(View.GONE);
        tvLocText.setText(mContext.getResources().getString(R.string.location));
        ivLocRefresh.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.iv_refresh);
        ivLocRefresh.startAnimation(anim);
        openTimerTask();
    }

    public void initHandler() {
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // The base dispatch runs first. The switch then handles what 1 (a Loctaion in obj)
                // and what 2 (timeout) and ignores any other code.
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The countdown stops as soon as a position arrives, so a slow server
                        // reply cannot be overtaken by the timeout message.
                        cancleTimerTask();
                        Loctaion loc = (Loctaion) msg.obj;
                        SiteRequest request = new SiteRequest();
                        request.getSiteList(UserAccount.currentAccount().strToken, loc.getLnt(), loc.getLat(), new SiteRequest.SiteRequestCompleteBlock() {
                            @Override
                            public void OnFinished(SiteRequest request, Const.ErrorCode errorcode, String message, List<?> sites) {
                                // Old sites are dropped on every reply, whatever its result, so a
                                // failed reply leaves mSites empty.
                                mSites.clear();
                                if (errorcode == Const.ErrorCode.kNoError) {
                                    if (sites != null && sites.size() > 0) {
                                        mSites.addAll(Site.siteDetailsArrayListWithList(sites));
                                        StringBuffer siteStr = new StringBuffer();
                                        // Joins at most the first three names with commas; sites
                                        // A, B, C and D give "A,B,C", and the loop stops at index
                                        // 3.
                                        for (int i = 0; i < mSites.size(); i++) {
                                            if (i == 0) {
                                                siteStr.append(mSites.get(i).name);
                                            } else if (i < 3) {
                                                siteStr.append(",").append(mSites.get(i).name);
                                            } else {
                                                break;
                                            }
                                        }
                                        // An empty join, as with one site whose name is empty,
                                        // shows the fixed fallback text, yet isloction still turns
                                        // false, so a tap opens the sheet.
                                        if (!siteStr.toString().equals("")){
                                            tvSiteinfo.setText(siteStr);

                                        }else{
                                            tvSiteinfo.setText("附近没有找到学校");
                                        }
                                        isloction = false;
                                    } else {
                                        tvSiteinfo.setText("附近没有找到学校");
                                        isloction = true;
                                    }
                                } else if (errorcode == Const.ErrorCode.kNormalError) {
                                    // A normal error shows the server's message and any other code
                                    // shows a fixed text; both keep isloction true so the next tap
                                    // retries.
                                    tvSiteinfo.setText(message);
                                    isloction = true;

                                } else {
                                    tvSiteinfo.setText("定位失败");
                                    isloction = true;
                                }

                                // Every reply path ends here, switching from the searching layout
                                // to the result layout and stopping the spinner.
                                lyLocing.setVisibility(View.GONE);
                                lyLocSucess.setVisibility(View.VISIBLE);
                                ivLocRefresh.clearAnimation();

                            }
                        });
                        break;
                    case 2:
                        // A timeout keeps the searching layout but replaces its text with a fixed
                        // failure text and stops the spinner. isloction is left unchanged, so a
                        // tap retries.
                        lyLocing.setVisibility(View.VISIBLE);
                        lyLocSucess.setVisibility(View.GONE);
                        tvLocText.setText("定位失败");
                        ivLocRefresh.clearAnimation();
                        cancleTimerTask();
                        break;
                }
            }

        };
    }


    public void getSiteByLoc(){

    }



    public void openTimerTask() {
        count = 0;
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled java.util.Timer cannot schedule again, so a new Timer is made each time.
        // Cancelling the old timer and task first keeps only one countdown running.
        timer = new Timer();
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it only posts to the handler. With a 1000 ms delay
                // and period, count first exceeds 20 on the 21st tick, about 21 seconds after
                // start, and what 2 repeats each second until the handler cancels the countdown.
                count++;
                if (count > 20) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        };

        timer.schedule(task, TIME, TIME);
    }

    private void cancleTimerTask() {
        // Resets the tick count and cancels both objects, either of which may be null before the
        // first countdown. openTimerTask builds fresh ones next time.
        count = 0;
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


}
