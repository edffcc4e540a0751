/*
 * Gives each test class one backend on this machine and points the app's API base at it through
 * the "api.base.url" property and ApiUrls.initialize(). The Before and After hooks undo state that
 * outlives a single test under Robolectric: the user session, event bus subscribers, Volley's
 * queue and any relay that failing() put in place. The static helpers drive screens as a user
 * would while the main looper is pumped and requests go over real sockets. waitUntil is the loop
 * the other helpers and the tests rely on to see answers delivered before they check.
 */
package com.sohu.focus.home.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.backend.BackendServer;
import com.sohu.focus.home.client.ui.activity.LoginActivity;
import com.sohu.focus.home.client.utils.ApiUrls;
import com.sohu.focus.home.client.utils.EventBus;
import com.sohu.focus.home.client.utils.UserSession;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against the backend replacement on this machine (one server a test class). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Started once per class on port 0, so the system picks a free port; tests also read it for
	 * recorded codes, sign-ups and orders.
	 */
	protected static BackendServer server;

	/** The server failing() put between the app and the backend, if any. */
	private static HttpServer between;

	@BeforeClass
	public static void startBackend() throws Exception {
		server = new BackendServer(0).start();
		// The app builds its request URLs from this property, so it is set before any screen of
		// the class is created.
		System.setProperty("api.base.url", server.getBaseUrl());
	}

	/**
	 * Runs once after the last test of the class; any relay has already been stopped by the After
	 * hook.
	 */
	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	/** Each test talks to the backend replacement itself, whatever server an earlier test put between. */
	@After
	public void backToTheBackend() {
		// Stopping with delay 0 frees the relay's port at once instead of leaving it bound for the
		// rest of the class.
		if (between != null) {
			between.stop(0);
			between = null;
		}
		// Setting the property is not enough on its own; initialize() follows, as in failing(), so
		// the app's URLs are built on the backend's base again.
		System.setProperty("api.base.url", server.getBaseUrl());
		ApiUrls.initialize();
	}

	/**
	 * Puts a server on this machine between the app and the backend: a request whose path holds the part
	 * gets a 500, every other one goes on to the backend as it came. The test's end takes it away again.
	 */
	public static HttpServer failing(String pathPart) throws IOException {
		// Listens on loopback only, on a free port picked by the system.
		between = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		between.createContext("/", exchange -> {
			byte[] answer = "failed".getBytes("UTF-8");
			int status = 500;
			// Only the path is tested, and only as a substring: a part such as "cases" fails every
			// path that contains it, and the query string is never looked at.
			if (!exchange.getRequestURI().getPath().contains(pathPart)) {
				// The request URI starts with "/" and the app's base ends with one (the relay's
				// own base below is built that way), so the first character is cut before joining;
				// the query string stays on.
				HttpURLConnection on = (HttpURLConnection) new URL(server.getBaseUrl()
						+ exchange.getRequestURI().toString().substring(1)).openConnection();
				on.setRequestMethod(exchange.getRequestMethod());
				// Only these two headers are carried over, which keeps the session cookie and the
				// body's type; all other request headers are dropped.
				for (String header : new String[] { "Cookie", "Content-Type" }) {
					if (exchange.getRequestHeaders().getFirst(header) != null) {
						on.setRequestProperty(header, exchange.getRequestHeaders().getFirst(header));
					}
				}
				byte[] body = exchange.getRequestBody().readAllBytes();
				if (body.length > 0) {
					// Output is opened only for a non-empty body, because enabling output on an
					// HttpURLConnection turns a GET into a POST.
					on.setDoOutput(true);
					on.getOutputStream().write(body);
				}
				status = on.getResponseCode();
				// HttpURLConnection throws from getInputStream for status 400 and up, so those
				// bodies come from the error stream and go back with the backend's status
				// unchanged.
				try (InputStream in = status < 400 ? on.getInputStream() : on.getErrorStream()) {
					answer = in.readAllBytes();
				}
				exchange.getResponseHeaders().set("Content-Type", on.getContentType());
			}
			exchange.sendResponseHeaders(status, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		between.start();
		// The base ends in "/", matching the substring(1) join above.
		System.setProperty("api.base.url", "http://127.0.0.1:" + between.getAddress().getPort() + "/");
		ApiUrls.initialize();
		return between;
	}

	/**
	 * The backend's own record of the order (getOrder gives a copy), for a test that changes what the
	 * backend holds; the test changes it back at its end, as the other tests of its class share it.
	 */
	public static ObjectNode heldOrder(long orderId) throws Exception {
		// db is a private field of BackendServer, read by reflection; the node returned is the
		// live one, so writes to it change what later requests get.
		Field db = BackendServer.class.getDeclaredField("db");
		db.setAccessible(true);
		// path() gives a missing node when there is no "orders" array, and iterating that yields
		// nothing, which ends in the AssertionError below.
		for (JsonNode order : ((JsonNode) db.get(server)).path("orders")) {
			if (order.path("order_id").asLong() == orderId) {
				return (ObjectNode) order;
			}
		}
		throw new AssertionError("no order " + orderId);
	}

	/** From now on, the URLs of the requests whose answers the app has taken in, in that order. */
	public static List<String> answeredUrls(Context context) {
		// The listener may add entries while the test iterates, which a copy-on-write list allows;
		// because forgetRequestQueue drops this queue after the test, URLs gather for one test at
		// most.
		List<String> urls = new CopyOnWriteArrayList<>();
		ImageLoader.getRequestQueue(context).addRequestFinishedListener(request -> urls.add(request.getUrl()));
		return urls;
	}

	/** Each test starts logged out: UserSession is a singleton that outlives the Application of an earlier test. */
	@Before
	public void loggedOut() {
		// Runs before any screen of the test is built, so every test begins with no access token.
		UserSession.getInstance().clear();
	}

	/**
	 * The event bus outlives each test's screens, which were never destroyed: forget them, so that an
	 * event a later test posts reaches only that test's screens.
	 */
	@After
	public void forgetSubscribers() throws Exception {
		for (String name : new String[] { "subscriptionsByEventType", "typesBySubscriber" }) {
			// Both maps are greenrobot EventBus internals reached by reflection; clearing both
			// together leaves no subscriber recorded in one map but missing from the other.
			Field field = de.greenrobot.event.EventBus.class.getDeclaredField(name);
			field.setAccessible(true);
			((Map<?, ?>) field.get(EventBus.getDefault().getBus())).clear();
		}
	}

	/**
	 * Volley's queue (ImageLoader's) outlives each test's Application and main looper too. An answer still
	 * waiting on the looper when a test ends is dropped with it, and its URL would then stay "in flight" for
	 * the rest of the class, holding back every later request for it: each test gets a new queue.
	 */
	@After
	public void forgetRequestQueue() throws Exception {
		// The static field is read by reflection; stop() ends the queue's dispatchers before the
		// field is nulled, so nothing from this test's queue delivers into the next test.
		Field queue = ImageLoader.class.getDeclaredField("requestQueue");
		queue.setAccessible(true);
		if (queue.get(null) != null) {
			((RequestQueue) queue.get(null)).stop();
			queue.set(null, null);
		}
	}

	/** Logs the phone in through the app's own SMS login screen, as a user would; returns the screen. */
	public static LoginActivity loginAs(String phone) {
		// Cleared first, so a login earlier in the same test does not stand; then the steps run in
		// a user's order: phone, send code, wait for the backend to record a code for that phone,
		// type it, confirm, and wait for the token.
		UserSession.getInstance().clear();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login.findViewById(R.id.phonenum), phone);
		login.findViewById(R.id.sendcode).performClick();
		// The code exists only once the send-code request has reached the server, so typing it any
		// earlier would fail.
		waitUntil(() -> server.lastCode(phone) != null);
		type(login.findViewById(R.id.code), server.lastCode(phone));
		login.findViewById(R.id.confirm).performClick();
		waitUntil(() -> UserSession.getInstance().hasAccessToken());
		return login;
	}

	/** Starts the screen with the intent its caller gives, through create, start, resume and visible. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Follows the screen's latest start to the screen it opened, which must be the one expected. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity takes the intent off the screen's record, so a second call
		// returns the start after it, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	/** The text of the latest toast (the app's toasts carry their own view). */
	public static String latestToastText() {
		// Returns null when no toast has been shown; otherwise the text is read from the
		// simple_toast_text view inside the app's own toast layout.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.simple_toast_text)).getText().toString();
	}

	/** Types into a field as the keyboard does (the app's watchers see an edit, not a new text). */
	public static void type(EditText field, String text) {
		// replace() on the existing Editable fires the watchers' change callbacks over the old
		// range, whereas setText would swap in a new text.
		field.getText().replace(0, field.length(), text);
	}

	/**
	 * Lets the main looper run while the app's requests go to the server, until the condition holds. The
	 * looper's clock moves on as the real one does, so layout passes and short delays happen too.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		// Real time bounds the wait at 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Each round moves the looper's clock on by 20 ms and runs whatever falls due, then
			// sleeps 20 ms so the network threads can post their answers; 15 s therefore covers
			// about 375 rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is set again and the method returns without failing.
				Thread.currentThread().interrupt();
				return;
			}
		}
		fail("condition not met in time");
	}

	/**
	 * Scrolls the list, as the screen lays it out, to its end in steps, one frame each (laid out again, as
	 * the rows' arriving pictures make a phone do), and lets go: the list hears of the idle state as from a
	 * lifted finger (a scroll by code reports none) and, at its end, asks for the next page. Start the screen
	 * in touch mode (Instrumentation.setInTouchMode), as a finger leaves a phone, or a layout brings the
	 * list back to its selected row.
	 */
	public static void scrollToEnd(ListView list) {
		// Takes at most 100 steps of a quarter of the list's height each, and stops early once the
		// last row shows; a list of height 0 never moves and uses all 100 steps.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 4);
			list.requestLayout();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The texts of the visible TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not VISIBLE hides its whole subtree, so children of a GONE group are
		// skipped even when they are VISIBLE themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty texts are left out, so blank labels do not shift the indexes that tests read.
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth-first, with each parent before its children, which gives layout order.
				collect(group.getChildAt(i), out);
			}
		}
	}
}
