/*
 * Presses the 退出 soft key and checks that the MIDlet stops being current and that the settings
 * record store it held is closed.
 */
package com.garvavia.lltexam.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {

	@Test
	public void exitClosesTheSettingsAndEndsTheMidlet() throws Exception {
		// The store is taken by reflection before exiting, so the same object can still be probed
		// once the MIDlet has ended.
		RecordStore store = (RecordStore) field(Settings.getInstance(), "store");
		command("退出");
		// Polls up to 50 times, 100 ms apart, about five seconds in all.
		for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() instanceof lltexam; i++) {
			Thread.sleep(100);
		}
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof lltexam);
		try {
			// MIDP throws RecordStoreNotOpenException on a closed store, so a normal return here
			// falls through to fail.
			store.getNumRecords();
			fail("the settings store is still open");
		} catch (RecordStoreNotOpenException expected) {
		}
	}
}
