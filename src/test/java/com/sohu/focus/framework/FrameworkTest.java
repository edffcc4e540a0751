/*
 * Robolectric tests for the framework helpers. They cover a DatabaseHelper subclass creating a
 * table, a FileCachedStringRequest fetching from the test server and writing its cache file, an
 * RSA round trip, and the MD5 helpers. Each test drives one helper directly. The RSA test replaces
 * two static key getters with a Robolectric shadow that returns a freshly generated pair.
 */
package com.sohu.focus.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.focus.framework.db.DatabaseHelper;
import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.FileCachedStringRequest;
import com.sohu.focus.framework.net.NetCallbacks;
import com.sohu.focus.framework.util.MD5Utils;
import com.sohu.focus.framework.util.RSAUtils;
import com.sohu.focus.home.client.AppTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class FrameworkTest extends AppTestBase {

	@Test
	public void subclassCreatesItsTableFromRows() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "framework.db", null,
				DatabaseHelper.DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// onCreate runs on the first getWritableDatabase below, so the table exists before
				// the query.
				createTable(db, "t", toRows(new String[][] { { "id", "INTEGER" }, { "name", "TEXT" } }));
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				dropTable(db, "t");
				onCreate(db);
			}
		};
		Cursor c = helper.getWritableDatabase().rawQuery("select sql from sqlite_master where name = ?",
				new String[] { "t" });
		assertTrue(c.moveToFirst());
		// Pins the exact SQL that createTable builds, including the space before each comma and
		// before the closing parenthesis.
		assertEquals("CREATE TABLE t(id INTEGER ,name TEXT )", c.getString(0));
		c.close();
		helper.close();
	}

	@Test
	public void fetchedStringIsPassedOnAndKeptInItsCacheFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getCacheDir(), "hotCommunity.json");
		// A one-element array lets the anonymous callback write the result that the test thread
		// polls for.
		final String[] body = new String[1];
		new FileCachedStringRequest(context) {
			{
				// The fields are set in an instance initializer, so they are in place before
				// setCacheFile and createRequest run.
				url = server.getBaseUrl() + "case/hotCommunity";
				callback = new NetCallbacks.ResultCallback() {
					public void onStart(String url, long streamLength) {
					}

					public void onFailure(ErrorHelper.ErrorType error) {
						// A failure also fills body, which ends the wait, and its text then shows
						// as the assertion message.
						body[0] = "failure " + error;
					}

					public void onFinish(String response, long streamLength) {
						body[0] = response;
					}
				};
			}
		}.setCacheFile(file).createRequest();
		waitUntil(() -> body[0] != null);
		assertTrue(body[0], body[0].startsWith("{\"errorCode\":0"));
		// The cache file must hold exactly the body that was delivered to onFinish.
		assertEquals(body[0], new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** Stands in for the native library behind getPublicKey, with a pair the test generates. */
	@Implements(RSAUtils.class)
	public static class ShadowRSAUtils {
		/**
		 * Static fields that the test fills before any encryption call reads them.
		 */
		static String publicKey;
		static String privateKey;

		@Implementation
		public static String getPublicKey() {
			return publicKey;
		}

		@Implementation
		public static String getDefaultPrivateKey() {
			return privateKey;
		}
	}

	@Test
	@Config(shadows = ShadowRSAUtils.class)
	public void rsaRoundTripWithAGeneratedKeyPair() throws Exception {
		Map<String, Object> keys = RSAUtils.generateKeyPair();
		ShadowRSAUtils.publicKey = RSAUtils.getPublicKeyString(keys);
		ShadowRSAUtils.privateKey = RSAUtils.getPrivateKeyString(keys);
		// The values wrap after 255, so bytes 256 to 299 repeat 0 to 43.
		byte[] plain = new byte[300];
		for (int i = 0; i < plain.length; i++) {
			plain[i] = (byte) i;
		}
		byte[] encrypted = RSAUtils.encryptWithPublicKey(plain);
		// Pins the ciphertext size for a 300-byte input. It changes if the key size or the
		// per-block split changes.
		assertEquals(384, encrypted.length);
		assertArrayEquals(plain, RSAUtils.decryptWithPrivateKey(encrypted));
	}

	@Test
	public void md5HexAndItsMiddleSixteen() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5Hex("abc"));
		// md5Mid16 is characters 8 to 23 of the 32-character hex digest, which skips the first 8
		// and the last 8.
		assertEquals("3cd24fb0d6963f7d", MD5Utils.md5Mid16("abc"));
	}
}
