package com.obletec.bplusc.reader.physicalbook;

import java.util.Comparator;

import com.obletec.bplusc.presenter.content.CartPackage;

/**
 * Orders cart packages by cpId read as a decimal integer.
 */
final class IntKeyComparator implements Comparator
  {
	
	final ShoppingCart bookView;
	
	IntKeyComparator(ShoppingCart shoppingcart)
      {
    		super();
    		bookView = shoppingcart;
      }
	
	 @Override
	 public final int compare(Object obj, Object obj1)
	    {
	        CartPackage cartpackage = (CartPackage)obj;
	        CartPackage cartpackage1 = (CartPackage)obj1;
	        // A null or non-numeric cpId throws NumberFormatException here.
	        int i = Integer.valueOf(cartpackage.cpId).intValue();
	        int j = Integer.valueOf(cartpackage1.cpId).intValue();
	        // Compares instead of subtracting, so ids far apart cannot overflow.
	        int ret =  i >= j ? (i == j ? 0 : 1) : -1;
	        return ret;
	    }
  }
