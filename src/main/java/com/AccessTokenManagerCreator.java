/*
 * Parcelable creator that rebuilds an AccessTokenManager through its Parcel constructor.
 */
package com;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.api.AccessTokenManager;

public final class AccessTokenManagerCreator implements
        Parcelable.Creator<AccessTokenManager> {
    public AccessTokenManager createFromParcel(Parcel parcel) {
        return new AccessTokenManager(parcel);
    }

    public AccessTokenManager[] newArray(int size) {
        return newTokenArray(size);
    }

    /**
     * Backs newArray by returning an array of the requested length whose slots are all null.
     */
    public AccessTokenManager[] newTokenArray(int size) {
        return new AccessTokenManager[size];
    }
}
