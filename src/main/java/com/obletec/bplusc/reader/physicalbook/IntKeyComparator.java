/*
 * Orders CartPackage objects by cpId parsed as an int, in ascending order, so "3" sorts before
 * "12", unlike plain string order. A non-numeric cpId throws NumberFormatException, and a
 * non-CartPackage argument throws ClassCastException.
 */
package com.obletec.bplusc.reader.physicalbook;

import java.util.Comparator;

import com.obletec.bplusc.presenter.content.CartPackage;

final class IntKeyComparator implements Comparator
  {
	
	final ShoppingCart bookView;
	
	IntKeyComparator(ShoppingCart shoppingCart)
      {
    		super();
    		bookView = shoppingCart;
      }
	
	 @Override
	 public final int compare(Object lhs, Object rhs)
	    {
	        CartPackage left = (CartPackage)lhs;
	        CartPackage right = (CartPackage)rhs;
	        int i = Integer.valueOf(left.cpId).intValue();
	        int j = Integer.valueOf(right.cpId).intValue();
	        return i >= j ? (i == j ? 0 : 1) : -1;
	    }
  }
