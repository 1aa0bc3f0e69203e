/*
 * Hosts one screen built in code: a WebView above a bottom strip for a banner ad. Startup shows a
 * spinner and fetches the remote configuration with AsyncLibraryLoader. On success it sets up
 * analytics and ads from that configuration and loads the site; on failure it offers reload or
 * exit. Loader callbacks arrive on the loader's thread, so they and the dialog callbacks become
 * Handler messages, and the UI work happens in handleMessage. serverLibrary and promotionApps are
 * set only by a successful load, and the ad, back-menu and promotion paths read them.
 */
package com.bellefen.joke.all;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Locale;

public class MainActivity extends Activity
	implements 
		AsyncLibraryLoader.CB,
		DialogExit.CB,
		DialogConnectionFail.CB,
		DialogWebLoadFail.CB{
	
	private LinearLayout llMain;
	private LinearLayout llGoogleAds;
	
	private WebView mainWebView;

	private DialogExit dialogExit;
	private DialogConnectionFail dialogConnectionFail;
	private DialogWebLoadFail dialogWebLoadFail;
	
	private Res res;
	private AdView adView;
	private Toast toast;
	private GoogleAnalyticsTracker tracker;		
	private Context thisContext;
	private ProgressDialog progressDialog; 
	private PromotionApps[] promotionApps;
	private ServerLibrary serverLibrary;
	/* Handler */
	
	Handler onLibraryReceivedHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 0 shows the spinner; 1 hides it, then sets up ads and analytics and loads the
			// site; 2 shows the reload/exit dialog; other values do nothing. The handler is
			// created with the activity, so messages are handled on the main looper.
			switch(msg.what){
				case 0:
					progressDialog.show();
					break;
				case 1:
					progressDialog.hide();
					// googleCreate runs before init so adView exists before the page's link
					// handler can call loadAd on it.
					googleCreate(serverLibrary);
					init();
					break;
				case 2:	
					dialogConnectionFail.show();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	Handler onApplistRequireHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The click is counted even when nothing ends up being opened.
			tracker.trackEvent("MainActivity", "PromotionApps", "Click", 1);
			// Relies on a completed load, since serverLibrary and promotionApps are read
			// unchecked. With pontiflex random show on, nothing opens. Otherwise a non-empty list
			// opens PromotionActivity, and an empty list opens marketUrl externally if it is
			// non-null.
			if (!serverLibrary.is_pontiflex_randshow()){
				if(promotionApps.length>0){
					// PromotionActivity reads the JSON under key "promotionApps" inside the bundle
					// extra "PromotionActivity", so both names must match there.
					Intent intent=new Intent(thisContext, PromotionActivity.class);
					Bundle map=new Bundle();
					map.putString("promotionApps",PromotionApps.jSONString);
					intent.putExtra("PromotionActivity", map);
					thisContext.startActivity(intent);
				}else{
					if (PromotionApps.marketUrl!=null){
						// Launch the Url Market
						Uri uriUrl = Uri.parse(PromotionApps.marketUrl);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						startActivity(launchBrowser);
					}
				}
			}
		}
	};
	
	Handler onReloadWebviewRecieveHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mainWebView.reload();
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = GoogleAnalyticsTracker.getInstance();
		
		thisContext = this;
		res = new Res(thisContext);
		
		buildUI(thisContext);
		
		// The dialogs exist before the first load, so a failure message from the loader always has
		// a dialog to show.
		dialogExit=new DialogExit(thisContext,res,this);
		dialogConnectionFail=new DialogConnectionFail(thisContext,res,this);
		dialogWebLoadFail=new DialogWebLoadFail(thisContext,res,this);
		
		toast=Toast.makeText(thisContext,"", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 0);
		
	    progressDialog = new ProgressDialog(thisContext);
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.setCancelable(false);
	    progressDialog.setMessage(res.s(R.string.loading_title_library));
	    
	    // Routed through the handler like the later messages; success sends 1, which hides this
	    // spinner.
	    onLibraryReceivedHandler.sendEmptyMessage(0);
	    
	    // The loader starts its thread in its constructor, so no reference is kept; the result
	    // comes back through onLibraryReceived or onLibraryLoadFailed.
	    new AsyncLibraryLoader(res.s(R.string.connect_url)+"action/androidconfig",this);
	    
	    // The service's static flag prevents a second start request from here; BootReceiver also
	    // starts the same service.
	    if (!ServiceNotification.started){
	    	Intent i = new Intent(thisContext, ServiceNotification.class);
	    	thisContext.startService(i);
	    }
	}
	
	@Override
	public void onLibraryLoadFailed() {
		onLibraryReceivedHandler.sendEmptyMessage(2);		
	}

	@Override
	public void onLibraryReceived(ServerLibrary serverLibrary,PromotionApps[] promotionApps,GalleryImage[] galleryImage) {
		// Runs on the loader thread; the fields are assigned before the message is sent, so
		// handleMessage sees them when it runs googleCreate.
		this.serverLibrary=serverLibrary;
		this.promotionApps=promotionApps;
		onLibraryReceivedHandler.sendEmptyMessage(1);
	}
	
	private void googleCreate(ServerLibrary serverLibrary){
		
		String analytics_id;
		// A server-supplied id wins when present; otherwise the id bundled in string resources is
		// used. Ads follow the same rule below.
		if(serverLibrary.is_google_analytics()){
			analytics_id=serverLibrary.google_analytics_id;
		}else{
			analytics_id=res.s(R.string.google_analytics_id);
		}
		
		tracker.startNewSession(analytics_id, thisContext);
		tracker.trackEvent("MainActivity", "Startup", "create", 1);
		String ads_id;
		if(serverLibrary.is_google_ads()){
			ads_id=serverLibrary.google_ads_id;
		}else{
			ads_id=res.s(R.string.google_adsense_id);
		}

		// A banner-size ad bound to the chosen unit id, kept in a field so navigation can request
		// new ads.
		adView = new AdView(this, AdSize.BANNER,ads_id);
		AdRequest adRequest = new AdRequest();
		
		// Adding the view and the first request share one guard; an exception is only logged, and
		// adView still exists for later loadAd calls.
		try{
			llGoogleAds.addView(adView);
			adView.loadAd(adRequest);
		}catch(Exception e){
			Log.e("Error adsCreate()", e.toString());
		}

		adView.setAdListener(new AdListener(){
			public void onPresentScreen(Ad arg0) {}
			public void onLeaveApplication(Ad arg0) {}
			public void onDismissScreen(Ad arg0) {}
			public void onReceiveAd(Ad arg0) {}
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}
		});
	}
	
	public void init() {
		// Runs after each successful library load. Each call installs a new WebViewClient and
		// loads the connect_url resource with the language code appended, e.g.
		// "...?androidLang=de".
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The first onLoadResource callback of this load hides the spinner.
		progressDialog.show();
		loadurl(mainWebView,res.t(R.string.connect_url)+"?androidLang="+Locale.getDefault().getLanguage());
		mainWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				if(url.contains("vnd.youtube:")){
					// The video id is the text after the 12-character "vnd.youtube:" prefix: for
					// "vnd.youtube:abc123", indexOf gives 0, plus 12 is 12, giving "abc123". Links
					// to the site's own base URL stay in the WebView; anything else opens
					// externally.
					String videoID = url.substring(url.indexOf("vnd.youtube:") + 12);            
	                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	                intent.putExtra("VIDEO_ID", videoID);        
	                startActivity(intent);
				}else if(url.contains(res.t(R.string.connect_url))){	
					// With autoRotate on, each in-site navigation requests a fresh ad.
					if(serverLibrary.is_google_ads_autoRotate()){							
						adView.loadAd(new AdRequest());
					}
					
					loadurl(view,url);
				}else{
					Uri uriUrl = Uri.parse(url);
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
					startActivity(launchBrowser);
				}
				// Returning true stops the WebView from navigating on its own, so in-site pages
				// load only through loadurl.
				return true;
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {}
			
			public void onLoadResource(WebView view, String url) {
				// The check limits hide() to the spinner's first showing; later resources of the
				// same load find it already hidden.
				if(progressDialog.isShowing()){
					progressDialog.hide();
				}
			}
			
			public void onPageFinished(WebView view, String url) {}
			
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error offers to reload the current page through onReloadWebviewRecieve.
				dialogWebLoadFail.show();
			}
		});
	}
		
	public void loadurl(final WebView view,final String url) {
		// Posted to the UI thread, the only one that may drive a WebView.
		view.post(new Runnable(){
			public void run(){			
				view.loadUrl(url);
			}});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
		}
	}
	
	public void onBackPressed() {
		// With history, a three-item menu offers going back, the promotion path or finishing;
		// without history, the exit dialog appears.
		if(mainWebView.canGoBack()){
			final String items[] = {	
				res.s(R.string.dialog_choice_backHistory),
				res.s(R.string.dialog_choice_moreApps),
				res.s(R.string.dialog_exit)
			};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(null);
			
			builder.setItems(items,new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	Log.e("Trace",""+item);
			    	
			    	// Items are matched by text rather than index, each check separate. In this
			    	// order, item 0 goes back, 1 opens promotions and 2 finishes.
			    	if(items[item].contains(res.s(R.string.dialog_choice_backHistory))){
			    		mainWebView.goBack();
			    	}
			    	
			    	if(items[item].contains(res.s(R.string.dialog_choice_moreApps))){
			    		onApplistRequire();
			    	}
			    	
			    	if(items[item].contains(res.s(R.string.dialog_exit))){
			    		// finish() closes only this activity, whereas the exit dialog kills the
			    		// whole process.
			    		finish();
			    	}
			    }
			}).show();
			
		}else{
			dialogExit.show();	
		}
	}

	@Override
	public void onApplistRequire() {
		// Sent as a message, so the promotion logic in onApplistRequireHandler runs the same way
		// for the exit dialog and the back menu.
		onApplistRequireHandler.sendEmptyMessage(0);
	}

	@Override
	public void onReloadAppRecieve() {
		// Repeats the startup sequence, so a success here runs googleCreate and init again through
		// the same handler path.
		onLibraryReceivedHandler.sendEmptyMessage(0);
		new AsyncLibraryLoader(res.s(R.string.connect_url)+"action/androidconfig",this);
	}

	@Override
	public void onReloadWebviewRecieve() {
		onReloadWebviewRecieveHandler.sendEmptyMessage(0);
	}

	public void onRestart() {
		super.onRestart();
	}
	
	
	/* Function */
	protected void buildUI(Context thisContext) {
		llMain=new LinearLayout(thisContext);
		llGoogleAds=new LinearLayout(thisContext);
		mainWebView=new WebView(thisContext);
		
		llGoogleAds.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Weight 1 gives the WebView all the height left over, and the ad strip with weight 0
		// keeps its wrapped height at the bottom.
		llMain.addView(mainWebView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		
		llMain.addView(llGoogleAds, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(llMain);
	}
}
