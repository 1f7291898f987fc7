/*
 * Collects the Android device's identifiers and hardware details once and serves them through
 * getters. getInstance creates one shared object on its first call and fills it with
 * GetDeviceInfomation, so later calls ignore their context argument and return the cached values.
 * Platform values that are null or equal to Build.UNKNOWN are stored as empty strings.
 */
package app.telremex.params;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.telremex.utils.AppSettings;
import app.telremex.utils.Internet_Utils;

import java.util.Locale;

public class Device {

    /**
     * Shared object, created lazily by getInstance and kept for the life of the process.
     */
    private static Device mInstance = null;
    private Context mContext = null;
    private String appKey;
    private String esn;
    private String deviceType = "";
    private String WifiMacAddress = "";
    private String LanMacAddress = "";
    private String Serial = "";
    private String Imei = "";
    private String AndroidID = "";
    private String Country = "";
    private String ProductType = "";
    private String CategoryType = "";
    private String ChipInfo = "";
    private String Model = "";

    public Device(Context context) {
        mContext = context;
    }

    public static Device getInstance( Context context ) {
        if ( mInstance == null ) {
            mInstance = new Device( context );
            // The object is filled right after it is built, so callers of getInstance get
            // populated values. Objects made directly with the public constructor skip this step
            // and keep the empty defaults.
            mInstance.GetDeviceInfomation();
        }
        return mInstance;
    }

    public String getWifiMac() {
        return WifiMacAddress;
    }

    public String getLanMac() {
        return LanMacAddress;
    }

    public String getSerial() {
        return Serial;
    }

    public String getIMEI() {
        return Imei;
    }

    /**
     * A new AppSettings is read on each call, so this returns the serial number stored at call
     * time rather than a value cached at startup.
     */
    public String getAndroidID() {
        AppSettings settings = new AppSettings(mContext);
        return settings.getSerialNumber();
    }

    public String getCountry() {
        return Country;
    }

    public String getProductType() {
        return ProductType;
    }

    public String getCategoryType() {
        return CategoryType;
    }

    public String getChipInfo() {
        return ChipInfo;
    }

    public String getModel() {
        return Model;
    }

    public String getESN() {
        return esn;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceType() {
        return deviceType;
    }

    protected void GetDeviceInfomation() {
        appKey = "YOUR_APP_KEY";
        esn = "YOUR_ESN";
        deviceType = "SmartBox";

        AndroidID = Settings.Secure.getString( mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        WifiMacAddress = Internet_Utils.getMACAddress("wlan0");
        LanMacAddress = Internet_Utils.getMACAddress("eth0");
        Serial = Build.SERIAL;
        // Lowercasing with a fixed English locale lets "UNKNOWN" or "Unknown" match Build.UNKNOWN
        // the same way on any device locale.
        if ( (Serial == null) || Serial.toLowerCase( Locale.ENGLISH ).equals(Build.UNKNOWN)) {
            Serial = "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null, for example on devices without telephony. Imei then
        // keeps its "" initializer and passes the check below unchanged.
        if ( telephonyManager != null ) {
            Imei = telephonyManager.getDeviceId();
        }
        if ( (Imei == null) || Imei.toLowerCase( Locale.ENGLISH ).equals( Build.UNKNOWN ) ) {
            Imei = "";
        }

        Model = Build.MODEL;
        if ( (Model == null) || Model.toLowerCase( Locale.ENGLISH ).equals( Build.UNKNOWN )) {
            Model = "";
        }
        ChipInfo = Build.CPU_ABI;
        if ( (ChipInfo == null) || ChipInfo.toLowerCase( Locale.ENGLISH ).equals( Build.UNKNOWN )) {
            ChipInfo = "";
        }
        // CategoryType holds the manufacturer name reported by the platform.
        CategoryType = Build.MANUFACTURER;
        if ( (CategoryType == null) || CategoryType.toLowerCase( Locale.ENGLISH ).equals( Build.UNKNOWN )) {
            CategoryType = "";
        }
    }
}
