package com.welbetia.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.welbetia.store.R;

public class BoxAddCartAnimView extends FrameLayout{
	private Context mContext;	
	private Animation mPresseAnim;

	public BoxAddCartAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public BoxAddCartAnimView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	}

	public BoxAddCartAnimView(Context context) {
	    super(context);
	    init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		mPresseAnim = AnimationUtils.loadAnimation(mContext,R.anim.presse );
	}

	/**
	 * Showing the view starts the press animation on it, then calls this method again with GONE;
	 * the parent still draws a view whose animation runs. Only VISIBLE triggers the branch, so
	 * the second call does not recurse.
	 */
	@Override
	public void setVisibility(int visibility) {
		
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE){
			startAnimation(mPresseAnim);
			this.setVisibility(View.GONE);
		}
	}
	
}
