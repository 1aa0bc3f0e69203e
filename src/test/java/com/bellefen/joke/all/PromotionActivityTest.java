/*
 * Tests the promotion list, which reads its apps as a JSON array under promotionApps in a bundle
 * extra named PromotionActivity. Each row shows a title, a description and an icon. An icon is
 * downloaded from the app's image URL, and a running animation stays in its place until the
 * download succeeds. Tapping a row opens the app's url in a VIEW intent, and one app without a url
 * leaves the whole list empty.
 */
package com.bellefen.joke.all;

import static com.bellefen.joke.all.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
	/**
	 * Both icon URLs point at the test server's port, so they download only while a TestServer
	 * runs.
	 */
	private static final String APPS = "[{\"title\":\"Puns\",\"description\":\"Daily puns\",\"url\":\"market://details?id=puns\","
			+ "\"image\":\"http://localhost:8080/puns.png\"},{\"title\":\"Riddles\",\"description\":\"Hard ones\","
			+ "\"url\":\"market://details?id=riddles\",\"image\":\"http://localhost:8080/riddles.png\"}]";

	private static PromotionActivity start(String apps) {
		Bundle map = new Bundle();
		map.putString("promotionApps", apps);
		Intent intent = new Intent().putExtra("PromotionActivity", map);
		return Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
	}

	@Test
	public void listsAppsWithLoadingIconUntilDownloadedAndOpensTappedApp() throws Exception {
		// The icons' server is not up yet, so their downloads fail and the rows keep loading.
		PromotionActivity activity = start(APPS);
		ListView list = activity.getListView();
		PromotionAppsView first = (PromotionAppsView) list.getChildAt(0);
		PromotionAppsView second = (PromotionAppsView) list.getChildAt(1);

		assertEquals("Puns", first.tvTitle.getText().toString());
		assertEquals("Hard ones", second.tvDescription.getText().toString());
		// The icon is 80 dp wide, converted with the same Rescale the app uses.
		assertEquals(new Rescale(activity).dp(80), first.ivImage.getLayoutParams().width);
		for (PromotionAppsView row : new PromotionAppsView[] {first, second}) {
			assertSame(row.loadAnimation, row.ivImage.getDrawable());
			assertTrue(row.loadAnimation.isRunning());
		}

		// Once it is up, the next layout asks again and the icons replace the animation.
		TestServer server = new TestServer(Files.readAllBytes(Paths.get("stubs/site/icons/red.png")));
		try {
			((PromotionAppsListAdapter) activity.getListAdapter()).notifyDataSetChanged();
			idleUntil(() -> first.ivImage.getDrawable() instanceof BitmapDrawable
					&& second.ivImage.getDrawable() instanceof BitmapDrawable);
			assertTrue(server.requests.contains("/puns.png"));
			assertTrue(server.requests.contains("/riddles.png"));
		} finally {
			server.stop();
		}

		// Position 1 is the second app, so its url is the one opened.
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=riddles", open.getDataString());
	}

	@Test
	public void appWithoutUrlLeavesAnEmptyList() {
		// Removing one app's url empties the list instead of leaving only the other app.
		assertEquals(0, start(APPS.replace("\"url\":\"market://details?id=riddles\",", "")).getListView().getCount());
	}
}
