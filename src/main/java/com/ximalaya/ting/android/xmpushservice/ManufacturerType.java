/*
 * Maps four phone manufacturers to fixed integer codes, 100 through 103, returned by getValue.
 */
package com.ximalaya.ting.android.xmpushservice;

public enum ManufacturerType {
    TYPE_HUAWEI(100),
    TYPE_XIAOMI(101),
    TYPE_OPPO(102),
    TYPE_VIVO(103);

    private final int value;

    ManufacturerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
