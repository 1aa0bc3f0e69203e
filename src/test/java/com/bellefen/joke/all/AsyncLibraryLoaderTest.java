/*
 * Checks which callback the loader picks for a given config body: each load serves one body on
 * local port 8080, builds a loader against it and waits for a label that the callback puts on a
 * one-slot queue. A config without promotion_items, or with an image lacking id or image, must
 * take the failure callback.
 */
package com.bellefen.joke.all;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncLibraryLoaderTest {

	/** Loads body from the server and tells which callback the loader chose. */
	private static String load(String body) throws Exception {
		TestServer server = new TestServer(body);
		BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
		try {
			new AsyncLibraryLoader("http://localhost:8080/action/androidconfig", new AsyncLibraryLoader.CB() {
				public void onLibraryReceived(ServerLibrary serverLibrary, PromotionApps[] promotionApps, GalleryImage[] galleryImage) {
					result.add("received " + galleryImage.length + " images");
				}

				public void onLibraryLoadFailed() {
					result.add("failed");
				}
			});
			// Gives null if no callback comes within ten seconds, so assertEquals fails instead of
			// the test hanging.
			return result.poll(10, TimeUnit.SECONDS);
		} finally {
			// Stopping in finally frees port 8080 for the next load, even when the loader throws.
			server.stop();
		}
	}

	@Test
	public void configWithoutPromotionItemsOrWithAnIncompleteImageFails() throws Exception {
		assertEquals("received 1 images", load("{\"promotion_items\":[],\"images\":[{\"id\":1,\"image\":\"a.png\"}]}"));
		assertEquals("failed", load("{\"images\":[{\"id\":1,\"image\":\"a.png\"}]}"));
		assertEquals("failed", load("{\"promotion_items\":[],\"images\":[{\"image\":\"a.png\"}]}"));
		assertEquals("failed", load("{\"promotion_items\":[],\"images\":[{\"id\":1}]}"));
	}
}
