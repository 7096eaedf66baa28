/*
 * Observer bound to a TextView rather than a fragment. Type 0 passes the emitted value as a Pair,
 * and any other type passes it as a Boolean, to static helpers on TrackerWebFragment together with
 * that view.
 */
package com.bralenor.fragments.tracker;

import androidx.lifecycle.Observer;

import com.bralenor.views.custom.TextView;

import kotlin.Pair;

public final class TrackerWebObserver
  implements Observer
{
  public final int type;
  public final TextView view;
  
  public TrackerWebObserver(TextView paramTextView, int paramInt)
  {
    this.type = paramInt;
    this.view = paramTextView;
  }
  
  @Override
  public final void onChanged(Object paramObject)
  {
    switch (this.type)
    {
    case 0: 
      TrackerWebFragment.hideViewOnPair(this.view, (Pair)paramObject);
      return;
    default: 
      TrackerWebFragment.hideViewOnFlag(this.view, (Boolean)paramObject);
      return;
    }
  }
}
