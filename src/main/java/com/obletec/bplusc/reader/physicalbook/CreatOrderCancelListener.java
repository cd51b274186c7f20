/*
 * Cancel callback for PaperBookCreatOrder: it clears request state and closes the progress dialog.
 * It then finishes the screen on first load or undoes the last quantity step.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.view.CancelListener;

final class CreatOrderCancelListener implements CancelListener {
	final PaperBookCreatOrder activity;

	CreatOrderCancelListener(PaperBookCreatOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void cancel() {
		PaperBookCreatOrder.setRequesting(this.activity);
		PaperBookCreatOrder.dismissProgressDialog(this.activity);

		if (this.activity.firstLoad) {
			// 如果在初次加载
			this.activity.finish();
		} else if (activity.numberPicker != null&& this.activity.counter != 0) {
			// 恢复操作前的购买数量
			if ("+1".equals(NumberPicker.getLastStep())) {
				// Undo of +1: counter 3 sets 2, while counter 1 leaves the picker unchanged; any
				// other step sets counter + 1.
				if (this.activity.counter > 1) {
					activity.numberPicker.setNumber(this.activity.counter - 1);
				}
			} else {
				activity.numberPicker.setNumber(activity.counter + 1);
			}
		}
	}
}
