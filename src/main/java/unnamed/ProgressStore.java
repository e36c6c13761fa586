/*
 * Keeps two values across runs in MIDP record stores: a position packed into two bytes in the
 * "lastpos" store, and an opaque error byte array in the "error" store. Each method opens its
 * store (creating it if absent), reads or writes record 1, and closes it; record store failures
 * are swallowed, so reads fall back to 0 or null.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ProgressStore {

	private static ProgressStore instance = null;

	public static ProgressStore getInstance(){
		if(instance == null){
			instance = new ProgressStore();
		}
		return instance;
	}

	private ProgressStore(){
	}

	public static int readLastPosition() {
		int value = 0;
		try {
			RecordStore rs = RecordStore.openRecordStore("lastpos", true);
			if (rs.getNumRecords() > 0) {
				byte[] d = rs.getRecord(1);
				// Big-endian decode: bytes 0x01, 0x2C give 300, so results lie in 0..65535.
				value = ((d[0] & 0xff) << 8) | (d[1] & 0xff);
			}
			rs.closeRecordStore();
		} catch (RecordStoreException rse) {
		}
		return value;
	}

	public static void saveLastPosition(int value) {
		try {
			RecordStore rs = RecordStore.openRecordStore("lastpos", true);
			byte[] d = new byte[2];
			// Only the low 16 bits survive: 70000 is stored as 4464, and -1 reads back as 65535.
			d[0] = (byte) ((value >>> 8) & 0x00ff);
			d[1] = (byte) value;
			// Record 1 is overwritten once it exists, so the store holds a single record.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, d, 0, d.length);
			} else {
				rs.addRecord(d, 0, d.length);
			}
			rs.closeRecordStore();
		} catch (RecordStoreException rse) {
		}
	}

	public static byte[] readError() {
		byte[] d = null;
		try {
			RecordStore rs = RecordStore.openRecordStore("error", true);
			if (rs.getNumRecords() > 0) {
				d = rs.getRecord(1);
			}
			rs.closeRecordStore();
		} catch (RecordStoreException rse) {
		}
		return d;
	}

	public static void saveError(byte[] e) {
		try {
			RecordStore rs = RecordStore.openRecordStore("error", true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, e, 0, e.length);
			} else {
				rs.addRecord(e, 0, e.length);
			}
			rs.closeRecordStore();
		} catch (RecordStoreException rse) {
		}
	}	
}
