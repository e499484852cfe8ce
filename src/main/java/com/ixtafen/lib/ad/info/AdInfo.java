package com.ixtafen.lib.ad.info;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

/**
 * One ad event's facts as IxtafenAd reports them: format ("video", "banner", ...), platform, ad
 * unit, revenue, the scene that asked for it and the platform's own ad object.
 */
public class AdInfo {
    private String type;
    private String platform;
    private String code;
    private double revenuePrice;
    private String revenueCurrencyCode;
    private SceneInfo sceneInfo;
    private Object object;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public double getRevenuePrice() { return revenuePrice; }
    public void setRevenuePrice(double revenuePrice) { this.revenuePrice = revenuePrice; }
    public String getRevenueCurrencyCode() { return revenueCurrencyCode; }
    public void setRevenueCurrencyCode(String revenueCurrencyCode) { this.revenueCurrencyCode = revenueCurrencyCode; }
    @Nullable public SceneInfo getSceneInfo() { return sceneInfo; }
    public void setSceneInfo(@Nullable SceneInfo sceneInfo) { this.sceneInfo = sceneInfo; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }

    /**
     * Reads a property of the platform's ad object by its dotted name, e.g. "format.label" is
     * getFormat().getLabel(); null when the object has no such property.
     */
    @Nullable
    public String getData(String key) {
        Object value = object;
        for (String name : key.split("\\.")) {
            if (value == null) return null;
            try {
                Method getter = value.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                value = getter.invoke(value);
            } catch (Exception e) {
                return null;
            }
        }
        return value == null ? null : String.valueOf(value);
    }
}
