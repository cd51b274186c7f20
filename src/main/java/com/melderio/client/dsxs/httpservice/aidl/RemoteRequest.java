package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Parcelable;

/**
 * Request sent through RemoteService.sendRequest: a payload text and a bundle, written in the same
 * order as a BlockParcel and read back by RemoteRequestCreator.
 */
public class RemoteRequest extends BlockParcel {

    public static final Parcelable.Creator CREATOR = new RemoteRequestCreator();

    public RemoteRequest() {
    }
}
