/*
 * Lets the Parcelable framework rebuild VersionCls objects from a Parcel and allocate typed arrays
 * of them.
 */
package com.brabelor.navratri;

import android.os.Parcel;
import android.os.Parcelable;

final class VersionClsCreator implements Parcelable.Creator<VersionCls> {

    @Override
    public VersionCls createFromParcel(Parcel parcel) {
        return new VersionCls( parcel );
    }

    @Override
    public VersionCls[] newArray(int i) {
            return new VersionCls[i];
    }

}
