/*
 * Android Parcelable.Creator for Aura: rebuilds an Aura through its Parcel constructor and
 * allocates empty Aura arrays.
 */
package com.rentatix.rentatix;

import android.os.Parcel;
import android.os.Parcelable;

final class AuraParcelCreator implements Parcelable.Creator<Aura> {
    @Override
    public final Aura createFromParcel(Parcel parcel) {
        return new Aura(parcel);
    }

    @Override
    public final Aura[] newArray(int size) {
        return new Aura[size];
    }
}
