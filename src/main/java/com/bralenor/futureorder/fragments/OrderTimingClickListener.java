/*
 * Click listener for OrderTimingFragment that hands the clicked view to the fragment's restriction
 * handler when its type is 0, and to its future order button handler for any other type.
 */
package com.bralenor.futureorder.fragments;

import android.view.View;

public final class OrderTimingClickListener
  implements View.OnClickListener
{
  public final int type;
  public final OrderTimingFragment fragment;
  
  public OrderTimingClickListener(OrderTimingFragment paramOrderTimingFragment, int paramInt)
  {
    this.type = paramInt;
    this.fragment = paramOrderTimingFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.type)
    {
    case 0: 
      OrderTimingFragment.forwardRestrictionClick(this.fragment, paramView);
      return;
    default: 
      OrderTimingFragment.forwardUseFutureOrderButtonClick(this.fragment, paramView);
      return;
    }
  }
}
