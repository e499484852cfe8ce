package com.ixtafen.lib.billing.core.info;

import com.ixtafen.lib.billing.core.anno.ProductType;

/** A registered product: its code in the store and its {@link ProductType}. */
public class ProductConfig {
    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @ProductType
    public String getType() {
        return type;
    }

    public void setType(@ProductType String type) {
        this.type = type;
    }
}
