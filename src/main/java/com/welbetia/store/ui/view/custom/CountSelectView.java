/*
 * Wraps an inflated quantity stepper: minus and plus buttons change a number held only as the text
 * view's text, and tapping that text opens a picker whose result returns through onSelect. Button
 * taps share one Handler and Runnable so the delegate gets a single end-of-edit call per burst of
 * taps, while a confirmed picker result is reported at once.
 */
package com.welbetia.store.ui.view.custom;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.utility.libview.CustomPicker;

public class CountSelectView implements CustomPicker.CustomPickerOnSelectListener{

    public View mView;

    public interface CountSelectViewDelegate {

        /**
         * 编辑结束
         */
        public void countSelectViewDidEndEdit(CountSelectView selectView, int count);
    }

    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView textView;
    private LayoutInflater inflater;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which must have one;
     * mRunnable holds the single pending notification so the next tap can cancel it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;

    private Context mContext;

    public CountSelectViewDelegate delegate;

    public CountSelectView(Context context, ViewGroup parentView) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.view_count_select, parentView, false);
        mView.setTag(this);
        leftButton = (ImageButton) mView.findViewById(R.id.btn_minus);
        rightButton = (ImageButton) mView.findViewById(R.id.btn_add);
        textView = (TextView) mView.findViewById(R.id.text_view);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current number is the picker's start value; Integer.valueOf throws
                // NumberFormatException if the text is not an integer.
                CustomPickerWindow.show(mContext, CountSelectView.this, Integer.valueOf(textView.getText().toString()));
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setCount(getCount() -1);

                // Cancelling the earlier runnable makes this a 500 ms debounce: three quick plus
                // taps from 2 show 3, 4 and 5, and the delegate is called once, with 5, half a
                // second after the last tap.
                if(mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }

                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        valueChanged();
                    }
                };

                mHandler.postDelayed(mRunnable, 500);

            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(getCount() +1);

                if(mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }

                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        valueChanged();
                    }
                };

                mHandler.postDelayed(mRunnable, 500);
            }
        });
    }

    /**
     * Any int is accepted without clamping; the 1 to 99 range comes only from the button states
     * set in refreshControl.
     */
    public void setCount(int count){
        textView.setText(count + "");
        refreshControl();
    }

    public int getCount(){
        return Integer.valueOf(textView.getText().toString());
    }

    private void valueChanged(){
        if(delegate!=null){
            delegate.countSelectViewDidEndEdit(this, getCount());
        }
    }

    private void refreshControl(){
        // Minus is enabled only above 1 and plus only below 99, so taps keep the count within 1 to
        // 99; at 1 the minus button is disabled.
        leftButton.setEnabled(getCount() > 1);
        rightButton.setEnabled(getCount() < 99);
    }

    @Override
    public void onSelect(String selectedValue, boolean isBack) {
        // Only a result with isBack true is applied, and it notifies the delegate directly instead
        // of through the debounce.
        if (isBack)
        {
            setCount(Integer.valueOf(selectedValue));
            valueChanged();
        }
    }

    @Override
    public void onSelectIndex(int selectedIndex, boolean isBack) {

    }
}
