/*
 * Maps each purchase outcome to a fixed integer code; a static table filled once from values()
 * lets valueOf(int) turn a stored code back into its state.
 */
package com.syterel.com.android.migym.data.datamodels;

import java.util.HashMap;
import java.util.Map;

public enum PurchaseState {
	Failed(0), Processing(1), Success(2), Redeemed(3), Expired(4);
	private final int number;
	private static Map<Integer, PurchaseState> map = new HashMap<Integer, PurchaseState>();

	static {
		for (PurchaseState state : PurchaseState.values()) {
			map.put(state.getInt(), state);
		}
	}

	private PurchaseState(int number) {
		this.number = number;
	}

	static public PurchaseState valueOf(int number) {
		// An unknown code, such as 5, returns null.
		return map.get(number);
	}

	public int getInt() {
		return number;
	}
}
