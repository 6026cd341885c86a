/*
 * Fills fixed lookup tables once in a static block and uses them in two ways: to turn codes into
 * display text for broadband, breakfast, price range and star level, and to turn a chosen range or
 * star key into query values. Display arrays follow LinkedHashMap insertion order, so index i
 * holds key i+1.
 */
package com.fenvotra.hotel.po;

import com.fenvotra.hotel.util.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 酒店信息列表
 */
public class HotelManifest implements Serializable {
    /**
     * 宽带类型
     */
    private static Map<String, String> netMap = new HashMap<String, String>();
    private static Map<String, String> breakfastMap = new HashMap<String, String>();
    private static Map<Integer, String> rangePriceMap = new LinkedHashMap<Integer, String>();
    private static Map<Integer, String> starMap = new LinkedHashMap<Integer, String>();

    static {
        netMap.put("0", "免费");
        netMap.put("1", "收费");

        /**
         * 早餐类型：0->无早餐，1->单份，2->双份
         */
        breakfastMap.put("0", "无早餐");
        breakfastMap.put("1", "单份");
        breakfastMap.put("2", "双份");

        rangePriceMap.put(1, "150以下");
        rangePriceMap.put(2, "150~300");
        rangePriceMap.put(3, "301~450");
        rangePriceMap.put(4, "451~600");
        rangePriceMap.put(5, "600以上");

        starMap.put(1, "2星及以下");
        starMap.put(2, "3星");
        starMap.put(3, "4星");
        starMap.put(4, "5星");
    }

    /**
     * 获取早餐类型
     */
    public static String getBreakFast(String key) {
        if (Util.isStringEmpty(key)) {
            return "无早餐";
        }
        // A non-empty key missing from the map, such as "3", gives null.
        return breakfastMap.get(key);
    }

    /**
     * 获取宽带类型
     */
    public static String getNet(String key) {
        if (Util.isStringEmpty(key)) {
            return "无宽带";
        }
        return netMap.get(key);
    }

    public static String[] getDisplay_rangePrice() {
        // Array size is fixed at 5 to match the five entries; adding a range to the map without
        // raising this size would overflow the array.
        String[] rangePrice = new String[5];
        int i = 0;
        Iterator<Integer> it = rangePriceMap.keySet().iterator();
        while (it.hasNext()) {
            rangePrice[i] = rangePriceMap.get(it.next());
            i++;
        }
        return rangePrice;
    }

    public static String[] getDisplay_star() {
        String[] star = new String[4];
        int i = 0;
        Iterator<Integer> it = starMap.keySet().iterator();
        while (it.hasNext()) {
            star[i] = starMap.get(it.next());
            i++;
        }
        return star;
    }

    public static String[] getRangePrice(Integer key) {
        String[] rangePrice = null;
        // Keys 1 and 5 have open-ended labels, so fixed bounds are returned for them. Keys 2 to 4
        // split their label on the tilde, so key 3 gives {"301","450"}. A null key fails on
        // unboxing, and a key outside 1 to 5 finds no label to split.
        switch (key) {
            case 1:
                rangePrice = new String[]{"0", "150"};
                break;
            case 5:
                rangePrice = new String[]{"600", "9999999"};
                break;
            default:
                rangePrice = rangePriceMap.get(key).split("~");
        }
        return rangePrice;
    }

    public static String getStar(Integer key) {
        if (key == null) {
            return null;
        }
        // Shifts the key up by one, so key 1 gives "2" and key 4 gives "5"; a null key yields
        // null.
        return String.valueOf(key + 1);
    }


}
