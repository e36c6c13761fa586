/*
 * Persists a font size, a full-screen flag and a bank index as single bytes at fixed offsets in
 * one 128-byte record of an RMS record store, which the lazily created instance opens once. Each
 * getter reloads the whole record and reads one byte. Each setter reloads it, changes one byte and
 * writes the whole record back. When the store is missing or a store call fails, reads return zero
 * bytes and writes have no effect.
 */
package com.garvavia.lltexam.ui;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Settings 
{
	private static int fontSizeOffset = 0;
	private static int fullScreenOffset = 1;
	private static int bankIndexOffset = 2;
	
	private RecordStore store = null;
	
	private static Settings instance = null;

	private Settings() {
		try {
			// Passing true creates the store on first launch. A failure leaves store null, which
			// loadRecord and saveRecord both check.
			store = RecordStore.openRecordStore("_lltexam_", true);
		}
		catch(RecordStoreException ex) {
		}
	}
	
	public static Settings getInstance() {
		if( instance == null ) {
			instance = new Settings();
		}
		return instance;
	}
	
	public final int getBankIndex() {
		byte[] data = loadRecord(0);
		// The byte is sign-extended, so a stored value of 200 comes back as -56. setBankIndex
		// keeps only the low 8 bits of its argument.
		return data[bankIndexOffset];
	}
	
	public final void setBankIndex(int value) {
		byte[] data = loadRecord(0);
		data[bankIndexOffset] = (byte) value;
		saveRecord(0, data);
	}
	
	public final void setFullScreen(boolean value) {
		byte[] data = loadRecord(0);
		data[fullScreenOffset] = value ? (byte) 1 : (byte) 0;
		saveRecord(0, data);
	}
	
	public final boolean isFullScreen() {
		byte[] data = loadRecord(0);
		if( data[fullScreenOffset] != 0 ) {
			return true;
		}
		return false;
	}
	
	public final int getFontSize() {
		byte[] data = loadRecord(0);
		return data[fontSizeOffset];
	}
	
	public final void setFontSize(int value) {
		byte[] data = loadRecord(0);
		if( data != null ) {
			data[fontSizeOffset] = (byte) value;
			saveRecord(0, data);			
		}
	}
	
	public final void close() {
		if( store == null ) {
			return;
		}
		try {
			store.closeRecordStore();
		} 
		catch(RecordStoreException e) {
		}
	}
	
	/**
	 * RMS record IDs start at 1, hence recordId+1. On an empty store the 128 zero bytes are added
	 * first, so record 1 exists for later getRecord and setRecord calls.
	 */
	private byte[] loadRecord(int recordId) {
		byte[] res = null;
		byte[] data = new byte[128];
		if( store == null ) {
			// the store could not be opened: the defaults
			return data;
		}
		try {	
			int numrecs = store.getNumRecords();
			if( numrecs <= 0 ) {
				// there is no data objects in this db
				// insert default byte value first
				res = data;
				store.addRecord(res, 0, res.length);
			}
			else {
				// read from db
				res = store.getRecord(recordId+1);
			}
			
			if( res == null ) {
				res = data;
			}
			return res;
		}
		catch(RecordStoreException ex) {
			System.out.println(ex.getMessage());
		}
		return data;
	}
	
	private void saveRecord(int recordId, byte[] data) {
		if( store == null ) {
			return;
		}
		try {
			// setRecord needs an existing ID, so the record is added if the store is still empty.
			while( store.getNumRecords() <= 0 ) {
				store.addRecord(data, 0, data.length);
			}
			store.setRecord(recordId+1, data, 0, data.length);	
		}
		catch(RecordStoreException ex) {
			System.out.println(ex.getMessage());
		}
	}
}
