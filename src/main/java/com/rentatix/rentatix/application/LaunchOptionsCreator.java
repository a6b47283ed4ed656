/*
 * Parcelable creator that rebuilds a LaunchOptions from a Parcel and allocates LaunchOptions
 * arrays of a requested size, so Android can unmarshal these objects.
 */
package com.rentatix.rentatix.application;

import android.os.Parcel;
import android.os.Parcelable;

final class LaunchOptionsCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new LaunchOptions(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new LaunchOptions[size];
    }
}
