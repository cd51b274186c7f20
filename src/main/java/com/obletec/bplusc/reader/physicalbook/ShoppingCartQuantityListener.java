/*
 * Quantity listener for one order row: on a picker change it marks the row's ChapterInfo finished,
 * records the picker and its value on the order, reports the last step with the item's url, then
 * clears the order's first-load state.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.controls.PickerChangeListener;
import com.obletec.bplusc.reader.physicalbook.model.ChapterInfo;

import java.util.ArrayList;

//订购量属性控件
final class ShoppingCartQuantityListener implements PickerChangeListener{
	ArrayList items;
	final ShoppingCartAdapter adapter;
	/**
	 * Row index fixed at creation; the adapter makes a new listener on each bind so it follows the
	 * row being shown.
	 */
	int position;
	
	 public ShoppingCartQuantityListener(final ShoppingCartAdapter articleItemAdapter, ArrayList articleItems, int position) {
	 	this.adapter = articleItemAdapter;
	 	this.position = position;
	 	this.items = articleItems;
	 }
	 
	 @Override
	 public final void onValueChange(final NumberPicker picker) {
     ((ChapterInfo) items.get(position)).markFinished();
     adapter.order.numberPicker = picker;
     //订购量
     adapter.order.counter = picker.getValue();
     // The step comes from NumberPicker's static getLastStep, not from this picker instance.
     PaperBookCreatOrder.changeContentCount(adapter.order, NumberPicker.getLastStep(),
     	((ChapterInfo) items.get(position)).getUrl());
     PaperBookCreatOrder.clearFirstLoad(adapter.order);
  }
}
