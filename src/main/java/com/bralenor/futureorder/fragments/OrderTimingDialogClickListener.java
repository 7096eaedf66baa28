/*
 * Click listener for OrderTimingDialogFragment that carries the dialog's binding as well as the
 * fragment. Type 0 sends both, plus the clicked view, to the first timing option handler, and any
 * other type sends them to the second.
 */
package com.bralenor.futureorder.fragments;

import android.view.View;

import ui.binding.OrderTimingDialogBinding;

public final class OrderTimingDialogClickListener
  implements View.OnClickListener
{
  public final int type;
  public final OrderTimingDialogFragment fragment;
  /**
   * Held only to be passed through to the handlers, which receive the same binding on every click.
   */
  public final OrderTimingDialogBinding model;
  
  public OrderTimingDialogClickListener(OrderTimingDialogFragment paramOrderTimingDialogFragment, OrderTimingDialogBinding paramOrderTimingDialogBinding, int paramInt)
  {
    this.type = paramInt;
    this.fragment = paramOrderTimingDialogFragment;
    this.model = paramOrderTimingDialogBinding;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.type)
    {
    case 0: 
      OrderTimingDialogFragment.onFirstTimingOptionClick(this.fragment, this.model, paramView);
      return;
    default: 
      OrderTimingDialogFragment.onSecondTimingOptionClick(this.fragment, this.model, paramView);
      return;
    }
  }
}
