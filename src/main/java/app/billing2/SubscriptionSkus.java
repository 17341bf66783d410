/*
 * Supplies the four subscription product IDs. Each call clears and refills one shared static list,
 * so every caller holds the same list object.
 */
package app.billing2;

import java.util.ArrayList;
import java.util.List;

class SubscriptionSkus {
    private static final List<String> SKU_IDS = new ArrayList<>();

    public static List<String> getSkuIds() {
        List<String> skuList = SKU_IDS;
        skuList.clear();

        skuList.add("com.lmd.sub.gold.1month");
        skuList.add("com.lmd.sub.gold.3month");
        skuList.add("com.lmd.sub.gold.6month");
        skuList.add("com.lmd.sub.gold.12month");
        return skuList;
    }
}
