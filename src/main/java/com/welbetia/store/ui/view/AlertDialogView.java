package com.welbetia.store.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * A single shared dialog built from view_dialog_layout. Callers take it from getInstance and chain
 * the with* setters, each of which returns this.
 */
public class AlertDialogView extends Dialog implements DialogInterface {

	private View mDialogView;
	private ImageView mIcon;
	private TextView mTitle;
	private TextView mMessage;
	private Button mButton1;
	private Button mButton2;
	private EditText mEditText;
	private View mButtonCenterLine;
	private LinearLayout mLinearLayoutView;
	private int mDuration = 0;
	private AnimatorSet mAnimatorSet = new AnimatorSet();
	private AlertDialogViewButtonClickCallback btnClickCallback;

	
	// 单例模式
	private static AlertDialogView instance;
	private static Context tmpContext;
	/**
	 * 获取AlertDialogView对象
	 *
	 * Returns the shared dialog, creating a new one when the context
	 * changes, and resets it to its original state.
	 *
	 * @param context
	 *            the context which uses the dialog.
	 */
	public static AlertDialogView getInstance(Context context) {
		
		// The dialog is rebuilt whenever a different context asks for it, because its views are
		// inflated from the constructor's context. The null test comes first, so tmpContext is
		// never read before it has been set.
		if (instance == null || !tmpContext.equals(context)) {
			synchronized (AlertDialogView.class) {
				// This is checked again under the lock so that two threads passing the outer test
				// create only one dialog.
				if (instance == null || !tmpContext.equals(context)) {
					instance = new AlertDialogView(context,
							R.style.dialog_untran);
				}
			}
		}
		tmpContext = context;
		// Every caller starts from the reset state, so text, visibility and cancelability from an
		// earlier use do not carry over.
		instance.reset();
		return instance;
	}
	
	/**
	 * Constructor.
	 * <p>
	 * Use {@link #getInstance(Context)} instead.
	 */
	private AlertDialogView() {
		super(null);
	}

	/**
	 * Constructor.
	 * <p>
	 * Use {@link #getInstance(Context)} instead.
	 */
	private AlertDialogView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor.
	 * <p>
	 * Use {@link #getInstance(Context)} instead.
	 */
	private AlertDialogView(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * Resets the dialog to it's original state.
	 * <p>
	 * Called on {@link #getInstance(Context)}
	 */
	private void reset() {
		// This undoes the non-cancelable state set by withEditText.
		setCancelable(true);
		btnClickCallback = null;
		
		mTitle.setText("");
		mTitle.setVisibility(View.VISIBLE);
		
		// The title starts visible with empty text. Message, edit text, icon and buttons start
		// hidden and reappear only when a with* setter passes a non-null value.
		mMessage.setText("");
		mMessage.setVisibility(View.GONE);
		
		mEditText.setText("");
		mEditText.setVisibility(View.GONE);
		
		mIcon.setVisibility(View.GONE);
		mButton1.setVisibility(View.GONE);
		mButton2.setVisibility(View.GONE);
	}

	/**
	 * Called directly before displaying the dialog to the user.
	 * <p>
	 * Used to set the height and width of the dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WRAP_CONTENT lets the dialog window take the size of its content rather than the theme's
		// default.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	/**
	 * Initializes the dialog, specifying the context and inflating the
	 * view_dialog_layout.
	 * 
	 * @param context
	 *            the context to use.
	 */
	private void init(Context context) {
		mDialogView = View
				.inflate(context, R.layout.view_dialog_layout, null);
		mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
		mButtonCenterLine = mDialogView.findViewById(R.id.button_centerLineView);
		mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
		mMessage = (TextView) mDialogView.findViewById(R.id.message);
		mEditText = (EditText) mDialogView.findViewById(R.id.editText);
		mIcon = (ImageView) mDialogView.findViewById(R.id.icon);
		mButton1 = (Button) mDialogView.findViewById(R.id.button1);
		mButton2 = (Button) mDialogView.findViewById(R.id.button2);
		setContentView(mDialogView);
		// Each time the dialog appears, the panel is shown, and the scale animation plays when a
		// positive duration was set.
		setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				mLinearLayoutView.setVisibility(View.VISIBLE);
				// With the default duration of 0, no animation runs.
				if (mDuration > 0) {
					start(mLinearLayoutView);
				}
			}

		});
		mButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Either button reports its side to the callback if one is set, and then always
				// dismisses the dialog.
				if (btnClickCallback != null) {
					btnClickCallback.ButtonClick(ButtoType.BUTTONlEFT, AlertDialogView.this);
				}
				dismiss();
			}
		});
		mButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (btnClickCallback != null) {
					btnClickCallback.ButtonClick(ButtoType.BUTTONRIGHT, AlertDialogView.this);
				}
				dismiss();
			}
		});
	}

	/**
	 * Sets the title text for this dialog's window.
	 * 
	 * @param title
	 *            the title's text
	 */
	public AlertDialogView withTitle(String title) {
		toggleView(mTitle, title);
		mTitle.setText(title);
		return this;
	}

	/**
	 * Set the resource id of the {@link android.graphics.drawable.Drawable} to
	 * be used as the icon for this dialog's window.
	 * 
	 * @param resId
	 *            the resource identifier of the drawable to use as the icon.
	 */
	public AlertDialogView withIcon(int resId) {
		// The int is boxed and so is never null, which means the icon is always made visible, even
		// for 0.
		toggleView(mIcon, resId);
		mIcon.setImageResource(resId);
		return this;
	}

	/**
	 * Sets the message to display.
	 * 
	 * @param msg
	 *            The message to display.
	 * @return This Dialog object.
	 */
	public AlertDialogView withMessage(String msg) {
		toggleView(mMessage, msg);
		mMessage.setText(msg);
		return this;
	}
    
	public AlertDialogView withButton1Text(String btn1Text) {
		toggleView(mButton1, btn1Text);
		mButton1.setText(btn1Text);
		return this;
	}
	
	public AlertDialogView withButton1TextColor(int resid) {
		// The colour is boxed and never null, so this always makes button 1 visible.
		toggleView(mButton1, resid);
		mButton1.setTextColor(resid);
		return this;
	}

	
	public AlertDialogView withButton2Text(String btn2Text) {
		toggleView(mButton2, btn2Text);
		mButton2.setText(btn2Text);
		return this;
	}
	
	public AlertDialogView withButton2TextColor(int resid) {
		// As with button 1, any colour makes button 2 visible.
		toggleView(mButton2, resid);
		mButton2.setTextColor(resid);
		return this;
	}
	

	public AlertDialogView withButtonCenterLineIsVisibility(boolean isVisibility){
		mButtonCenterLine.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
		return this;
	}

	public AlertDialogView withAnimationDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public AlertDialogView setButtonClickBack(AlertDialogViewButtonClickCallback btnClickCallback) {
		this.btnClickCallback = btnClickCallback;
		return this;
	}
	
	public interface AlertDialogViewButtonClickCallback {
		void ButtonClick(ButtoType buttonType, AlertDialogView alertDialogView);
	}
	
	/**
	 * A non-null text also makes the dialog non-cancelable, so it closes only through a button.
	 * reset restores cancelability.
	 */
	public AlertDialogView withEditText(String text) {
		toggleView(mEditText, text);
		if (text != null) {
			setCancelable(false);
		}
		mEditText.setText(text);
		return this;
	}
	
	public String getEditTextString() {
		return mEditText.getText().toString();
	}
	
	/**
	 * Shows the view for any non-null value, including an empty string, and hides it for null.
	 */
	private void toggleView(View view, Object obj) {
		if (obj == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}

	}

	private void start(View view) {
		reset(view);
		setupAnimation(view);
		mAnimatorSet.start();
	}

	private void reset(View view) {
		// The pivot is placed at the measured centre so the pulse scales from the middle. For
		// example, a 300×200 panel pivots at (150, 100).
		ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
		ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
	}
	
	private void setupAnimation(View view) {
		// Both axes go through 1 → 1.1 → 1.1 → 0.9 → 0.9 → 1.0 over mDuration milliseconds, so the
		// animation ends at normal size.
		mAnimatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f, 1.1f, 0.9f, 0.9f, 1.0f).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f, 1.1f, 0.9f, 0.9f, 1.0f).setDuration(mDuration));

	}

	public enum ButtoType {
		BUTTONlEFT, BUTTONRIGHT
	}
	
}
