/*
 * Background task that fetches a registration code from RegCodeService, passing the first argument
 * as the only-registration flag and itself as progress listener, and returns the code or null.
 */
package com.obletec.bplusc.drm;

import android.os.AsyncTask;

import com.obletec.bplusc.download.listener.ProgressListener;

/**
 * @ClassName: LoadDataTask
 * @Package: com.obletec.bplusc.drm
 */
public final class LoadDataTask extends AsyncTask<Object, Integer, Object> implements
		ProgressListener {

	@Override
	protected Object doInBackground(Object... params) {
		Boolean[] array = (Boolean[]) params;
		// An empty argument array gives a null result without calling the service.
		if (array.length <= 0) {
			return null;
		}
		return fetchData(array[0]);
	}

	private String fetchData(boolean onlyReg) {
		String data = null;
		try {
			RegCodeService regCodeService = RegCodeService.getInstance();
			data = regCodeService.getRegCode(this, onlyReg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public void onProgress(int progress) {
	}
}
