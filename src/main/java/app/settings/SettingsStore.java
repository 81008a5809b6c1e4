/*
 * Wraps the private "setting" SharedPreferences file with typed getters and setters, each getter
 * returning a default when its key was never written. Setters write through the one editor and
 * apply at once. saveLicense and loadLicense round-trip a PurchaseInfo through seven string keys,
 * and loadLicense publishes the result in AppSettings.purchaseInfo.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dev.call2aman.radindo.Receiver.PurchaseInfo;

public class SettingsStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * One editor is shared by every setter, and each apply() commits
     * everything pending on it, in memory at once and to disk in the background.
     */
    public SettingsStore(Context c) {
        prefs = c.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getAlbumGrid() {
        return prefs.getInt("album_grid", 0);
    }

    public void setAlbumGrid(int gridType) {
        editor.putInt("album_grid", gridType);
        editor.apply();
    }

    /**
     * Writes all seven fields before a single apply(), so they become visible together; the keys
     * must stay identical to those read in loadLicense.
     */
    public void saveLicense(PurchaseInfo purchaseInfo) {
        editor.putString("purchase_code", purchaseInfo.getPurchaseCode());
        editor.putString("product_name", purchaseInfo.getProductName());
        editor.putString("purchase_date", purchaseInfo.getPurchaseDate());
        editor.putString("buyer_name", purchaseInfo.getBuyerName());
        editor.putString("license_type", purchaseInfo.getLicenseType());
        editor.putString("nemosofts_key", purchaseInfo.getKey());
        editor.putString("package_name", purchaseInfo.getPackageName());
        editor.apply();
    }

    public void setFirstOpenPurchaseCode(Boolean firstOpenPurchaseCode) {
        editor.putBoolean("firstopenpurchasecode", firstOpenPurchaseCode);
        editor.apply();
    }

    public int getColorMy() {
        // Defaults to 2, not 0 as the album grid does.
        return prefs.getInt("color_my", 2);
    }

    public void setColorMy(int colorMy) {
        editor.putInt("color_my", colorMy);
        editor.apply();
    }

    public void setNoti(Boolean noti) {
        editor.putBoolean("noti", noti);
        editor.apply();
    }

    public Boolean getFirstOpenPurchaseCode() {
        // True until setFirstOpenPurchaseCode(false) has been stored, so a fresh install reports a
        // first open.
        return prefs.getBoolean("firstopenpurchasecode", true);
    }

    public void setNightMode(Boolean nightMode) {
        editor.putBoolean("night_mode", nightMode);
        editor.apply();
    }

    public Boolean getNoti() {
        return prefs.getBoolean("noti", true);
    }

    public void setStatusBar(Boolean statusBar) {
        editor.putBoolean("statusBar", statusBar);
        editor.apply();
    }

    public Boolean getNightMode() {
        return prefs.getBoolean("night_mode", true);
    }

    public void setToolbarColor(Boolean toolbarColor) {
        editor.putBoolean("toolbar_color", toolbarColor);
        editor.apply();
    }

    /**
     * Missing keys come back as empty strings, so this always builds a PurchaseInfo, even before
     * any saveLicense; the argument order follows the order in which saveLicense writes the keys.
     */
    public void loadLicense() {
        AppSettings.purchaseInfo = new PurchaseInfo(
                prefs.getString("purchase_code", ""),
                prefs.getString("product_name", ""),
                prefs.getString("purchase_date", ""),
                prefs.getString("buyer_name", ""),
                prefs.getString("license_type", ""),
                prefs.getString("nemosofts_key", ""),
                prefs.getString("package_name", ""));
    }

    public Boolean getStatusBar() {
        // Defaults to false, unlike AppSettings.statusBarVisible, which starts as true.
        return prefs.getBoolean("statusBar", false);
    }

    public Boolean getToolbarColor() {
        return prefs.getBoolean("toolbar_color", false);
    }

    public String getSection() {
        return prefs.getString("section", AppSettings.homeSection);
    }
}
