/*
 * Builds one list row entirely in code: an 80 by 80 dp image box beside a column holding a large
 * title and a description, with a one-pixel black line underneath. The image starts as the loading
 * animation, which runs only after animationStart is called. setImageView later replaces it with
 * the real bitmap.
 */
package com.bellefen.joke.all;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromotionAppsView extends LinearLayout{
	ImageView ivImage; 
	TextView tvTitle, tvDescription;
    AnimationDrawable loadAnimation;

	
	public PromotionAppsView(Context thisContext, PromotionApps promotionApps){
		super(thisContext);
	    DisplayMetrics metrics = thisContext.getResources().getDisplayMetrics();
	    // Density converts dp to pixels. At 1.5, for example, the 10 dp padding becomes 15 px and
	    // the image box 120 px; the int cast truncates any fraction.
	    float density = metrics.density;
	    
	    //Items
	    LinearLayout llItem = new LinearLayout(thisContext);
	    llItem.setOrientation(VERTICAL);
	    
	    LinearLayout llItemContainer = new LinearLayout(thisContext);
	    llItemContainer.setOrientation(HORIZONTAL);
	    llItemContainer.setGravity(Gravity.CENTER_VERTICAL);
	    llItemContainer.setPadding(
	    		(int)(10*density), 
	    		(int)(10*density), 
	    		(int)(10*density), 
	    		(int)(10*density)
	    );
	    
	    //Description Box
	    LinearLayout llDescription = new LinearLayout(thisContext);
	    llDescription.setPadding(
	    		(int)(10*density), 
	    		0, 
	    		0, 
	    		0
	    );
	    llDescription.setOrientation(VERTICAL);
	    llDescription.setGravity(Gravity.CENTER_VERTICAL);
	    
	    //ImageView
	    ivImage = new ImageView(thisContext);
	    ivImage.setScaleType(ImageView.ScaleType.CENTER);
	    ivImage.setBackgroundColor(0xFF333333);
	    ivImage.setImageResource(R.drawable.loading);
	    // The loading drawable must be an animation list, or this cast throws ClassCastException.
	    // CENTER scaling keeps its frames at their own size on the grey box.
	    loadAnimation = (AnimationDrawable) ivImage.getDrawable();
	    
	    //TextView
	    tvTitle = new TextView(thisContext);
	    tvTitle.setTextAppearance(thisContext, android.R.style.TextAppearance_Large);
	    tvTitle.setText(promotionApps.title);	    
	    tvDescription = new TextView(thisContext);
	    tvDescription.setText(promotionApps.description);
	    
	    //View
	    llDescription.addView(tvTitle, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    llDescription.addView(tvDescription, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    llItemContainer.addView(ivImage, new LayoutParams((int)(80*density), (int)(80*density)));
	    llItemContainer.addView(llDescription, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    
	    View border = new View(this.getContext());
	    border.setBackgroundColor(Color.BLACK);
	    
	    llItem.addView(llItemContainer, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    // The border height is a raw 1 pixel and is not scaled by density.
	    llItem.addView(border, new LayoutParams(LayoutParams.FILL_PARENT, 1));

	    addView(llItem, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public void setTitle(String title){
		tvTitle.setText(title);
	}
	
	public void setDescription(String description){
		tvDescription.setText(description);
	}
	
	public ImageView getImageView(){
		return ivImage;
	}
	
	/**
	 * Switches to CENTER_CROP so the bitmap fills the whole square box, cropping whatever
	 * overhangs.
	 */
	public void setImageView(Bitmap bm){
		this.ivImage.setImageBitmap(bm);
		ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	/**
	 * Must be called explicitly, since setting the drawable does not start the animation.
	 */
	public void animationStart(){
	    loadAnimation.start();
	}
}
