/*
 * Shows a list of promoted apps built from a JSON array passed in the launching intent. Tapping an
 * entry opens its URL in an external viewer. The array arrives as a string under "promotionApps"
 * inside the bundle extra "PromotionActivity", as MainActivity puts it. Each entry needs title,
 * description, url and image. PromotionAppsListAdapter draws the rows.
 */
package com.bellefen.joke.all;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends ListActivity{
	
	private LinearLayout llMain;
    private ListView lvAppList;
        
	private PromotionApps[] promotionApps;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildUI(this);

		// The extras and the nested bundle are used unchecked, so the activity expects to be
		// started with that extra.
		Bundle map=getIntent().getExtras().getBundle("PromotionActivity");
		try {
			JSONArray j_promotionApps = new JSONArray(map.getString("promotionApps"));
			// If parsing fails, at any entry or at the JSON itself, the list is left empty.
			promotionApps=new PromotionApps[j_promotionApps.length()];
			for(int i=0; i<j_promotionApps.length(); i++){
				JSONObject thisApp = j_promotionApps.getJSONObject(i);
				promotionApps[i]=new PromotionApps(
						thisApp.getString("title"),
						thisApp.getString("description"),
						thisApp.getString("url"),
						thisApp.getString("image")
				);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			promotionApps=new PromotionApps[0];
		}

		ListAdapter myAdapter = new PromotionAppsListAdapter(this,promotionApps);
		setListAdapter(myAdapter);
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes promotionApps directly, which holds because the adapter was given this
		// same array.
		String url=promotionApps[position].url;
		// Launch the Url Market
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
    }

	protected void buildUI(Context thisContext) {
		llMain=new LinearLayout(thisContext);
		
		llMain.setBackgroundColor(0xff222222);
		
		lvAppList=new ListView(thisContext);

		// ListActivity finds its list by android.R.id.list, so this id is what lets setListAdapter
		// and onListItemClick reach this ListView.
		lvAppList.setId(android.R.id.list);
		// The cache color hint matches the opaque dark background, so rows drawn during scrolling
		// sit on the same color.
		lvAppList.setCacheColorHint(0xff222222);

		llMain.addView(lvAppList, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));		

		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		setContentView(llMain);
	}

}
