/*
 * Click listener for the driver profile dialog that hands the clicked view to one of two static
 * handlers on DriverProfileDialogFragment, picked by the type given at construction.
 */
package com.bralenor.fragments.tracker;

import android.view.View;

public final class DriverProfileClickListener
  implements View.OnClickListener
{
  public final int type;
  public final DriverProfileDialogFragment fragment;
  
  public DriverProfileClickListener(DriverProfileDialogFragment paramDriverProfileDialogFragment, int paramInt)
  {
    this.type = paramInt;
    this.fragment = paramDriverProfileDialogFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.type)
    {
    case 0: 
      DriverProfileDialogFragment.onDismissClick(this.fragment, paramView);
      return;
    // Every type except 0 goes to the cancel handler.
    default: 
      DriverProfileDialogFragment.onCancelClick(this.fragment, paramView);
      return;
    }
  }
}
