/*
 * Rebuilds a BlockParcel from a Parcel, reading the payload string before the bundle to mirror
 * writeToParcel. newArray gives an array of nulls.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class BlockParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    BlockParcel block = new BlockParcel(source.readString());
    block.bundle = source.readBundle();
    return block;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new BlockParcel[size];
  }
}
