/*
 * Holds seven licence strings that are set once by the constructor. The class has no setters, so
 * changing a licence means building a new instance.
 */
package com.dev.call2aman.radindo.Receiver;

/**
 * The licence record that SettingsStore saves and loads.
 */
public class PurchaseInfo {
    private String purchaseCode, productName, purchaseDate, buyerName, licenseType, key, packageName;

    /**
     * Stores each argument as given, with no null or empty checks. The parameter order must match
     * the getters, which CoreTest checks by passing seven distinct one-letter values.
     */
    public PurchaseInfo(String purchaseCode, String productName, String purchaseDate, String buyerName,
                        String licenseType, String key, String packageName) {
        this.purchaseCode = purchaseCode;
        this.productName = productName;
        this.purchaseDate = purchaseDate;
        this.buyerName = buyerName;
        this.licenseType = licenseType;
        this.key = key;
        this.packageName = packageName;
    }

    public String getPurchaseCode() {
        return purchaseCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getKey() {
        return key;
    }

    public String getPackageName() {
        return packageName;
    }
}
