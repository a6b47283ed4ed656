/*
 * Android Parcelable.Creator for Channel: rebuilds a Channel through its Parcel constructor and
 * allocates empty Channel arrays.
 */
package com.rentatix.rentatix;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelCreator implements Parcelable.Creator<Channel> {
    @Override
    public final Channel createFromParcel(Parcel parcel) {
        return new Channel(parcel);
    }

    @Override
    public final Channel[] newArray(int size) {
        return new Channel[size];
    }
}
