/*
 * Carries a string payload and an optional Bundle across Binder. writeToParcel writes the payload
 * first and the bundle second, and BlockParcelCreator must read them back in that same order.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.obletec.bplusc.util.Logger;

public class BlockParcel implements Parcelable {
    
    /**
     * IRemoteCallBack.Stub uses this to rebuild an instance from incoming transaction data.
     */
    public static final Parcelable.Creator CREATOR = new BlockParcelCreator();
    
    public Bundle bundle;
    protected String payload = null;

    public BlockParcel() {
    }

    public BlockParcel(String payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payload);
        dest.writeBundle(bundle);
        Logger.info("", "writeToParcel");
    }
}
