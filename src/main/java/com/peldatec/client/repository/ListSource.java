/*
 * Stores only decoded data. A byte array is decoded with the shared static encoder before
 * ObjectSource stores it; any other value, or a failed decode, is stored as null, and listeners
 * are still notified. With the full flag set, getData keeps the stored list in a field until the
 * next setData.
 */
package com.peldatec.client.repository;

import com.peldatec.util.EncoderDecoderBase;

import java.util.ArrayList;

/**
 * ObjectSource whose data is an encoded list, decoded when it is set.
 */
public class ListSource extends ObjectSource {
	
	private static EncoderDecoderBase encoder = null;
	private boolean full;
	private ArrayList list = null;
	
	public ListSource(int objectID, int recordID, String module, String handler, boolean get) {
		super(objectID, recordID, module, handler);
		full = get;
	}
	
	public static void setEncoder(EncoderDecoderBase encoder) {
		ListSource.encoder = encoder;
	}
	
	public void setData(Object data) {
		list = null;
		if (data instanceof byte[]) {
			try {
				data = encoder.decodeObject((byte[])data);
			} catch (Exception ex) {
				data = null;
			}
		} else {
			data = null;
		}
		super.setData(data);
	}
	
	public Object getData() {
		if (full) {
			if (list == null) {
				ArrayList sl = (ArrayList)super.getData();
				list = (sl == null) ? null : sl;
			}
			return list;
		} else {
			return super.getData();
		}
	}	
	
}
