/*
 * Two share targets, with no data or behaviour attached.
 */
package com.melderio.client.dsxs.wxapi;

public enum ShareType {
    SHARE_TO_FRIEND,
    SHARE_TO_CROWD
}
