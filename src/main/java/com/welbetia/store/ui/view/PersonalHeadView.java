/*
 * Builds the header of the personal page and switches it between a login prompt and the user's
 * portrait, name, level and credit, based on UserAccount.currentAccount(). The constructor
 * inflates the layout, wires the login button to open LoginActivity and calls refresh once.
 * refresh can be called again after the login state or user info changes to redraw the header.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.user.UserBasicInfo;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.utility.libview.RoundRectSquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalHeadView {

    public View mView;

    private Context mContext;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private RoundRectSquareImageView mHeadImageView;

    private Button mLoginButton;

    private LinearLayout mLoginLayout;
    private LinearLayout mUserInfoLayout;

    private TextView mNameTextView;

    private TextView mCreditTextView;
    private TextView mLevelTextView;

    public PersonalHeadView(Context context, ViewGroup listView) {
        mContext = context;

        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_personal_header, listView, false);

        mHeadImageView = (RoundRectSquareImageView) mView.findViewById(R.id.head_image);

        mLoginButton = (Button) mView.findViewById(R.id.btn_login);
        // Starts LoginActivity from the context given to the constructor.
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        });

        mLoginLayout = (LinearLayout) mView.findViewById(R.id.login_layout);

        mUserInfoLayout = (LinearLayout) mView.findViewById(R.id.user_info_layout);
        mNameTextView = (TextView) mView.findViewById(R.id.name_text);
        mCreditTextView = (TextView) mView.findViewById(R.id.user_credit_text);

        mLevelTextView = (TextView) mView.findViewById(R.id.user_level_text);

        // The portrait drawable is shown while the picture loads and if loading fails.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.portait)
                .showImageOnFail(R.drawable.portait)
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        refresh();
    }

    /**
     * Both layouts are switched with INVISIBLE rather than GONE, so the header keeps the same
     * height in either state.
     */
    public void refresh() {
        if (UserAccount.currentAccount().isLogin()) {
            mLoginLayout.setVisibility(View.INVISIBLE);
            mUserInfoLayout.setVisibility(View.VISIBLE);

            // basicInfo stays null when the account has no userInfo; in that case only the default
            // portrait is shown and the text fields keep whatever they held before.
            UserBasicInfo basicInfo = null;
            if (UserAccount.currentAccount().userInfo != null) {
                basicInfo = UserAccount.currentAccount().userInfo.getBasicInfo();
            }

            // A null or empty portrait URL skips the loader and leaves the default portrait.
            if (basicInfo != null &&
                    basicInfo.portrait_big != null && basicInfo.portrait_big.length() > 0) {
                mHeadImageView.setImageResource(R.drawable.portait);
                imageLoader.displayImage(basicInfo.portrait_big,  mHeadImageView, options);
            } else {
                mHeadImageView.setImageResource(R.drawable.portait);
            }

            if (basicInfo != null) {
                mNameTextView.setText(basicInfo.userName);

                // The level gets a "V" prefix, so level 3 shows as "V3".
                mLevelTextView.setText("V"+basicInfo.level);
                mCreditTextView.setText(""+basicInfo.credit);
            }

        } else {
            // When logged out, the prompt is shown and the portrait is reset to the default image,
            // while the hidden user texts keep their old values.
            mLoginLayout.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.INVISIBLE);

            mHeadImageView.setImageResource(R.drawable.portait);

        }

    }
}
