/*
 * Contract for running a NativeRequest, with an ICallBack passed along for its result.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import com.obletec.bplusc.presenter.nativerequest.NativeRequest;

public abstract interface NativeService
{
  public abstract void invoke(NativeRequest request, ICallBack callback);
}
