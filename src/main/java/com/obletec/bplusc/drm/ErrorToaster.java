/*
 * Turns the numeric result codes used by the DRM services into localized messages and shows them
 * as long toasts.
 */
package com.obletec.bplusc.drm;

import android.content.Context;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

public final class ErrorToaster {

	private Context context;
	private static ErrorToaster instance;
	
	private ErrorToaster(Context context) {
		this.context = context;
	}

	/**
	 * Each call replaces the stored context, so the toast uses the context passed most recently.
	 */
	public static ErrorToaster getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorToaster(context);
		} else {
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Returns null when the lookup throws, and showError then shows nothing.
	 */
	private String getErrorString(int stringId) {
		String errorString = null;
		try {
			errorString = context.getString(stringId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorString;
	}

	/**
	 * Codes 100, 101 and 103 share the file-error message, and 2, 8, 90 and 104 share the
	 * parse-failure message. Any code not listed, including 0, shows the unknown-failure message.
	 */
	public final void showError(int result) {
		String errorString = null;
		switch (result) {
		case 1:
			errorString = getErrorString(R.string.meb_sale_not_avaliable);
			break;
		case 2:
		case 90:
		case 8:
			errorString = getErrorString(R.string.meb_parser_failed);
			break;
		case 3:
			errorString = getErrorString(R.string.meb_busy);
			break;
		case 91:
			errorString = getErrorString(R.string.meb_invoke_failed);
			break;
		case 92:
			errorString = getErrorString(R.string.meb_invalid_invokecode);
			break;
		case 100:
			errorString = getErrorString(R.string.meb_file_error);
			break;
		case 101:
			errorString = getErrorString(R.string.meb_file_error);
			break;
		case 102:
			errorString = getErrorString(R.string.meb_cant_find_chapter);
			break;
		case 103:
			errorString = getErrorString(R.string.meb_file_error);
			break;
		case 104:
			errorString = getErrorString(R.string.meb_parser_failed);
			break;
		case 105:
			errorString = getErrorString(R.string.meb_tourist_function_limited);
			break;
		default:
			errorString = getErrorString(R.string.meb_unknown_failed);
			break;
		}
		if (errorString != null) {
			Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
		}
	}
}
