/*
 * Writes a score through GameDriver.scores(), the SecurePreferences store over the
 * "besiPreferences" file. Reads it back, then inspects the raw file to see that neither the key
 * nor the value is stored in plain text. It also checks that a store opened with another key
 * cannot read the entry.
 */
package com.dorlebex.heroplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Issue 4: SecurePreferences, the encrypted store the scores of jobs 7, 11 and 12 rest on. */
@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {
	@Test
	public void keepsValuesEncryptedUnderItsOwnKey() {
		Context context = RuntimeEnvironment.getApplication();
		GameDriver.scores().put("Halo - Beyonce", "1234");
		assertEquals("1234", GameDriver.scores().getString("Halo - Beyonce"));
		// A key never written gives null.
		assertNull(GameDriver.scores().getString("UFO"));

		Map<String, ?> stored = context.getSharedPreferences("besiPreferences", Context.MODE_PRIVATE).getAll();
		// A single put leaves exactly one raw entry.
		assertEquals(1, stored.size());
		for (Map.Entry<String, ?> entry : stored.entrySet()) {
			assertFalse(entry.getKey().contains("Halo"));
			assertFalse(entry.getValue().toString().contains("1234"));
		}
		// A store built with a different key finds nothing under the same name.
		assertNull(new SecurePreferences(context, "besiPreferences", "OTHER_KEY", true).getString("Halo - Beyonce"));
	}
}
