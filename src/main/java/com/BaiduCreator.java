/*
 * Parcelable creator that rebuilds a Baidu object through its Parcel constructor and allocates
 * null-filled arrays for newArray.
 */
package com;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.api.Baidu;

public final class BaiduCreator implements Parcelable.Creator<Baidu> {
	public Baidu createFromParcel(Parcel parcel) {
		return new Baidu(parcel);
	}

	public Baidu[] newArray(int size) {
		return newBaiduArray(size);
	}

	public Baidu[] newBaiduArray(int size) {
		return new Baidu[size];
	}
}
