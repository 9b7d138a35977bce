/*
 * Checks three QDUtil helpers: hex padding and cutting to a fixed width, the digit test, and icon
 * loading relative to a root class and path prefix.
 */
package com.ixvodex.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QDUtilTest {

	@Test
	public void fillHexPadsAndCuts() {
		assertEquals("001F", QDUtil.fillHex(0x1F, 4));
		// 0x12345 has five hex digits, so width 4 keeps only the last four, "2345".
		assertEquals("2345", QDUtil.fillHex(0x12345, 4));
	}

	@Test
	public void isDigitsTakesOnlyAsciiDigits() {
		assertTrue(QDUtil.isDigits("0123456789"));
		assertFalse(QDUtil.isDigits("12a"));
		// An empty string has no non-digit, so it counts as digits.
		assertTrue(QDUtil.isDigits(""));
	}

	@Test
	public void loadsAnIconUnderTheRootPath() {
		QDUtil.setRootResourceClass(QDUtilTest.class, "icons/");
		try {
			assertEquals(3, QDUtil.loadIcon("test.png").getIconWidth());
		} finally {
			// Reset in finally so that later tests never see this root.
			QDUtil.setRootResourceClass(null, "");
		}
	}
}
