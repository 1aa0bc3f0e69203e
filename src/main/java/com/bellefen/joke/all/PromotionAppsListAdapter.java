/*
 * Feeds an array of PromotionApps to a list, building one PromotionAppsView per position on first
 * request and keeping it for reuse. When a row's bitmap is missing, getView starts the loading
 * animation and creates an AsyncAppIcon for the image address. cacheBitmap then stores the bitmap
 * on the item and posts the position to a Handler, which sets it on that row's view.
 */
package com.bellefen.joke.all;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class PromotionAppsListAdapter extends BaseAdapter implements AsyncAppIcon.CB{
	private Context thisContext;
	private PromotionAppsView[] promotionAppsView;
	PromotionApps[] promotionApps;
	
	public PromotionAppsListAdapter(Context ctxt, PromotionApps[] promotionApps){
		thisContext = ctxt;
		this.promotionApps = promotionApps;
		promotionAppsView = new PromotionAppsView[promotionApps.length];
	}
	
	/**
	 * The recycled listedView is ignored because each position keeps its own view, and until the
	 * bitmap is cached every call creates another AsyncAppIcon.
	 */
	public View getView(int position, View listedView, ViewGroup parent) {
		if (promotionAppsView[position] == null) {
			promotionAppsView[position] = new PromotionAppsView(thisContext, promotionApps[position]);
		}
		if (promotionApps[position].is_image_cached()){
			promotionAppsView[position].setImageView(promotionApps[position].bmImage);			
		} else {
			promotionAppsView[position].animationStart();
			new AsyncAppIcon(this, promotionApps[position].image, position);
		}
		return promotionAppsView[position];
	}

	public void cacheBitmap(int i, Bitmap bm) {
		promotionApps[i].set_bmImage(bm);
		cacheBitmapHandler.sendEmptyMessage(i);
	}
	
	private Handler cacheBitmapHandler = new Handler(){
		public void handleMessage(Message msg){
			int i = msg.what;
			promotionAppsView[i].setImageView(promotionApps[i].bmImage);
			super.handleMessage(msg);
		}
	};


	@Override
	public int getCount() {
		return promotionApps.length;
	}

	@Override
	public Object getItem(int position) {
		Log.e("Trace", ""+position);
		return promotionApps[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
}
