/*
 * Maps each purchase kind to a fixed integer code and back, using a lookup table filled from the
 * constants once, when the enum class loads.
 */
package com.syterel.com.android.migym.data.datamodels;

import java.util.HashMap;
import java.util.Map;

public enum  PurchaseType {
    Promotion(0),
    TravelPass(1),
    ReciprocalPass(2);

    private final int number;
    private static Map<Integer, PurchaseType> map = new HashMap<Integer, PurchaseType>();
    static {
        for (PurchaseType legEnum : PurchaseType.values()) {
            map.put(legEnum.getInt(), legEnum);
        }
    }
    PurchaseType(int number) {
        this.number = number;
    }

    /**
     * Returns null for a code that has no constant, e.g. 3, because map.get finds no entry for it.
     */
    public static PurchaseType valueOf(int number) {
        return map.get(number);
    }
    public int getInt() {
        return number;
    }

}
