/*
 * Reports whether the device matches a brand or chip family. Each answer is cached in a public
 * static int (3 not yet checked, 1 yes, 2 no), so the check runs only while its field still holds
 * 3 and later calls just read the cached value.
 */
package com.tencent.bugly.proguard;

import android.os.Build;
import android.text.TextUtils;

/**
 * 常见的手机品牌
 */

public final class DeviceBrands {

    // 3: 未检测, 1: 是, 2: 否
    public static int oppoState = 3;

    public static boolean isOppo() {
        if (oppoState == 3) {
            oppoState = buildBrandEquals("oppo") ? 1 : 2;
        }

        return oppoState == 1;
    }

    public static int kirinState = 3;

    public static boolean isKirin() {
        if (kirinState == 3) {
            String brand = DeviceInfoManager.getInstance().getHardware();
            // The match is case-insensitive and by substring: any hardware string whose lowercase
            // form contains "hi" or "kirin" counts, and a null or empty string counts as no.
            boolean result = !TextUtils.isEmpty(brand)
                    && (brand.toLowerCase().contains("hi")
                    || brand.toLowerCase().contains("kirin"));
            kirinState = result ? 1 : 2;
        }

        return kirinState == 1;
    }

    public static int samsungState = 3;

    public static boolean isSamsung() {
        if (samsungState == 3) {
            samsungState = buildBrandEquals("samsung") ? 1 : 2;
        }

        return samsungState == 1;
    }

    private static boolean buildBrandEquals(final String str) {
        String brand = Build.BRAND;
        // This tests containment, not equality: a brand of "OPPO" lowercases to "oppo" and
        // matches, as would any brand containing that text; a null or empty brand gives false.
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().contains(str);
    }
}
