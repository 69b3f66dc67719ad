/*
 * Builds and binds one product comment row. The constructor inflates the row and tags it with the
 * cell, so cellWithCommentItem can reuse a recycled view's cell. setGoodComment then fills the
 * name, avatar, time and comment text.
 */
package com.welbetia.store.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodComment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodCommentViewCell {
	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;

	/**
	 * A null reusableCell creates a new cell; otherwise the cell comes from the view's tag, which
	 * is set only in this class's constructor. The comment is rebound in both cases.
	 */
	public static GoodCommentViewCell cellWithCommentItem(Context context, GoodComment goodComment, View reusableCell, ViewGroup listView)
	{
		GoodCommentViewCell cell;
		if(reusableCell == null)
		{
			cell = new GoodCommentViewCell(context, listView);
			cell.setGoodComment(goodComment);
		}
		else
		{
			cell = (GoodCommentViewCell)reusableCell.getTag();
			cell.setGoodComment(goodComment);
		}
		
		return cell;
	}

	private LayoutInflater mInflater;
    public View mView;
    private ImageView mImageView;
    private TextView mNameTextView;
    private TextView mTimeTextView;
    private TextView mContentTextView;
    private GoodComment mGoodComment;

	/**
	 * The options reset the view before loading and cache in memory and on disc; each cell builds
	 * its own copy.
	 */
	public GoodCommentViewCell(Context context, ViewGroup listView)
	{
	    this.mContext = context;
        
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.cell_good_comment_list_item, listView, false);
        mView.setTag(this);

        mImageView = (ImageView)mView.findViewById(R.id.imageView);
        mNameTextView = (TextView) mView.findViewById(R.id.name_text);
        mTimeTextView = (TextView)mView.findViewById(R.id.time_text);
        mContentTextView = (TextView)mView.findViewById(R.id.content_text);
        
        options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading()
            .cacheInMemory()
            .cacheOnDisc()
            .build();
	}
	
	/**
	 * After the assignment the field and the parameter are the same object, so the name and the
	 * other fields come from the same comment.
	 */
	public void setGoodComment(GoodComment goodComment)
	{
		if(goodComment != this.mGoodComment)
        {
            this.mGoodComment = goodComment;
        }
        
        mNameTextView.setText(this.mGoodComment.uname);
        
        // The placeholder shows while a portrait loads. A null or zero-length portrait shows the
        // default avatar instead, with no load.
        mImageView.setImageResource(R.drawable.placeholder_125_125);
        if(goodComment.portrait != null && goodComment.portrait.length() > 0)
        {
        	imageLoader.displayImage(goodComment.portrait, mImageView, options);
        }
        else
        {
        	mImageView.setImageResource(R.drawable.avatar_default_small);
        }
        
        // The time text comes from getDateString on the comment.
        mTimeTextView.setText(goodComment.getDateString());
        mContentTextView.setText(goodComment.comment);
	}

}
