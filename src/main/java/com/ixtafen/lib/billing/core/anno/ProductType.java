package com.ixtafen.lib.billing.core.anno;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The product types a product is registered under; the handler maps each to its store's type. */
@StringDef({ProductType.INAPP_CONSUMABLE, ProductType.INAPP_NON_CONSUMABLE, ProductType.SUBS})
@Retention(RetentionPolicy.SOURCE)
public @interface ProductType {
    String INAPP_CONSUMABLE = "inapp-consumable";
    String INAPP_NON_CONSUMABLE = "inapp-non-consumable";
    String SUBS = "subs";
}
