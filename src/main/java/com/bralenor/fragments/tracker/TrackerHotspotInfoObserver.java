/*
 * Observer that forwards each emitted TrackerOrderStatus to one of two static handlers on
 * TrackerHotspotInfoFragment: type 0 goes to the status handler, and any other type goes to the
 * driver location handler.
 */
package com.bralenor.fragments.tracker;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

public final class TrackerHotspotInfoObserver
  implements Observer
{
  public final int type;
  public final TrackerHotspotInfoFragment fragment;
  
  public TrackerHotspotInfoObserver(TrackerHotspotInfoFragment paramTrackerHotspotInfoFragment, int paramInt)
  {
    this.type = paramInt;
    this.fragment = paramTrackerHotspotInfoFragment;
  }
  
  @Override
  public final void onChanged(Object paramObject)
  {
    switch (this.type)
    {
    case 0: 
      TrackerHotspotInfoFragment.onTrackerStatusUpdated(this.fragment, (TrackerOrderStatus)paramObject);
      return;
    default: 
      // Both branches cast the same way, so a value of any other class throws ClassCastException.
      TrackerHotspotInfoFragment.handleDriverLocationUpdate(this.fragment, (TrackerOrderStatus)paramObject);
      return;
    }
  }
}
