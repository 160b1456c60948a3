/*
 * Holds the version data Gson reads from the "android" key, and can be passed between Android
 * components as a Parcelable or a Serializable.
 */
package com.brabelor.navratri;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionCls implements Parcelable, Serializable {

    public static final Creator<VersionCls> CREATOR = new VersionClsCreator();
    @SerializedName("android")
    AndroidVersionCls androidVersionCls;

    /**
     * Reads the single field written by writeToParcel. The AndroidVersionCls class loader is
     * needed to recreate that nested Parcelable.
     */
    protected VersionCls(Parcel parcel) {
        this.androidVersionCls = parcel.readParcelable(AndroidVersionCls.class.getClassLoader());
    }

    public VersionCls() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeParcelable(this.androidVersionCls,flag);
    }

    public AndroidVersionCls getAndroidVersionCls() {
        return androidVersionCls;
    }

    public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
        this.androidVersionCls = androidVersionCls;
    }
}
