/*
 * Builds and shows a bottom-anchored dialog that lists site names, one tappable row per site,
 * between a title row and a cancel row. showSheet inflates the sheet layout and sizes its rows
 * from the screen. It then adds one row per Site in list order and wires each row to a
 * ButtonClick, which closes the dialog and passes the row's index to the caller's
 * OnActionSheetSelected. The shared instance holds no state, so each call builds its own dialog.
 */
package com.welbetia.store.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.utility.AppConfig;

import java.util.List;

public class SiteActionSheet {
    private static SiteActionSheet instance;

    private SiteActionSheet() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SiteActionSheet getInstance() {
        if (instance == null) {
            instance = new SiteActionSheet();
        }
        return instance;
    }

    @SuppressLint("InflateParams")
    public Dialog showSheet(Activity context, List<Site> sites, final OnActionSheetSelected actionSheetSelected) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.site_actionsheet, null);
        // A minimum width far wider than any screen makes the layout stretch to the full width the
        // dialog allows.
        layout.setMinimumWidth(10000);
        TextView mTitle = (TextView) layout.findViewById(R.id.sheet_name);
        TextView mCancel = (TextView) layout.findViewById(R.id.sheet_cancle);
        LinearLayout lyContent = (LinearLayout) layout.findViewById(R.id.site_sheetCheck);
        // Every row, including title and cancel, is one twelfth of the screen size's second entry;
        // a value of 1920 gives rows 160 pixels high.
        int itemHeight = AppConfig.getScreenSize()[1]/12;
        LinearLayout.LayoutParams mTitleParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        mTitleParams.height = itemHeight;
        mTitle.setLayoutParams(mTitleParams);
        LinearLayout.LayoutParams mCancelParams = (LinearLayout.LayoutParams) mCancel.getLayoutParams();
        mCancelParams.height = itemHeight;
        mCancel.setLayoutParams(mCancelParams);

        for (int i = 0; i < sites.size(); i++) {
            Site site = sites.get(i);
            TextView tvSite = new TextView(context);
            LinearLayout.LayoutParams tvSiteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            tvSite.setLayoutParams(tvSiteParams);
            tvSite.setGravity(Gravity.CENTER);
            tvSite.setTextSize(16);
            tvSite.setTextColor(context.getResources().getColor(R.color.sheet_blue));
            // Only the final row gets the bottom background. With one site, that single row is
            // also the last; with no sites, only the title and cancel rows show.
            if (i == sites.size() - 1) {
                tvSite.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            } else {
                tvSite.setBackgroundResource(R.drawable.actionsheet_middle_selector);
            }
            tvSite.setText(site.name);
            // The index passed is the position in sites, so the caller must look it up in that
            // same list to get the chosen site back.
            tvSite.setOnClickListener(new ButtonClick(i, actionSheetSelected, dlg));
            lyContent.addView(tvSite);
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // The window attributes are edited and reapplied before setContentView and show, which
        // anchors the sheet to the bottom edge with no horizontal offset.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside the sheet or pressing cancel closes it without calling the callback.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    class ButtonClick implements View.OnClickListener {
        private int position;
        private OnActionSheetSelected actionSheetSelected;
        private Dialog dialog;

        public ButtonClick(int position, OnActionSheetSelected actionSheetSelected, Dialog dialog) {
            this.position = position;
            this.actionSheetSelected = actionSheetSelected;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the callback runs, so the sheet is already closing
            // when the caller is notified.
            dialog.dismiss();
            actionSheetSelected.onClick(position);
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates toward zero; 10 dp at density
     * 1.5 gives 15.
     */
    private int dp2px(int dp, Context mContext) {
        int unit;
        unit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
        return unit;
    }

}
