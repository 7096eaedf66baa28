/*
 * Observer that forwards each emitted value to one of three static handlers on
 * TrackerFeedbackFragment, picked by the type set at construction. The value is cast without a
 * check, so the type must match what the observed source emits, or a ClassCastException is thrown.
 */
package com.bralenor.fragments.tracker;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import java.util.Map;

import kotlin.Pair;

public final class TrackerFeedbackObserver
  implements Observer
{
  public final int type;
  public final TrackerFeedbackFragment fragment;
  
  public TrackerFeedbackObserver(TrackerFeedbackFragment paramTrackerFeedbackFragment, int paramInt)
  {
    this.type = paramInt;
    this.fragment = paramTrackerFeedbackFragment;
  }
  
  @Override
  public final void onChanged(Object paramObject)
  {
    switch (this.type)
    {
    case 0: 
      TrackerFeedbackFragment.onPairChanged(this.fragment, (Pair)paramObject);
      return;
    case 1: 
      TrackerFeedbackFragment.onMapChanged(this.fragment, (Map)paramObject);
      return;
    default: 
      TrackerFeedbackFragment.onOrderStatusChanged(this.fragment, (TrackerOrderStatus)paramObject);
      return;
    }
  }
}
