package com.ixtafen.lib.billing.core.info;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the store lists it: its price (the first pricing phase for a subscription) and, from Google Play,
 * the pricing phases of its first offer.
 */
public class ProductInfo {
    private final String code;
    private final String desc;
    private final String price;
    private final long priceAmountMicros;
    private final GoogleProductDetails googleProductDetails = new GoogleProductDetails();

    public ProductInfo(String code, String desc, String price, long priceAmountMicros) {
        this.code = code;
        this.desc = desc;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public GoogleProductDetails getGoogleProductDetails() {
        return googleProductDetails;
    }

    public static class GoogleProductDetails {
        private final List<OffsetInfo> offsetInfoList = new ArrayList<>();

        public List<OffsetInfo> getOffsetInfoList() {
            return offsetInfoList;
        }
    }

    /** One pricing phase of a subscription offer. */
    public static class OffsetInfo {
        private final String price;

        public OffsetInfo(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }
    }
}
