/*
 * Routes a click to one of eight static handlers on ProfileMenuFragment, chosen by the integer
 * type fixed when the listener is built. One class can therefore serve several menu items, with
 * each instance holding the fragment and its own type.
 */
package com.bralenor.fragments.profile;

import android.view.View;

public final class ProfileMenuClickListener
  implements View.OnClickListener
{
  public final int type;
  public final ProfileMenuFragment fragment;
  
  public ProfileMenuClickListener(ProfileMenuFragment fragment, int type)
  {
    this.type = type;
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The type picks which menu item handler of the fragment receives the click
    switch (this.type)
    {
    case 0: 
      ProfileMenuFragment.onFirstMenuItemClick(this.fragment, view);
      return;
    case 1: 
      ProfileMenuFragment.onSecondMenuItemClick(this.fragment, view);
      return;
    case 2: 
      ProfileMenuFragment.onThirdMenuItemClick(this.fragment, view);
      return;
    case 3: 
      ProfileMenuFragment.onFourthMenuItemClick(this.fragment, view);
      return;
    case 4: 
      ProfileMenuFragment.onFifthMenuItemClick(this.fragment, view);
      return;
    case 5: 
      ProfileMenuFragment.onSixthMenuItemClick(this.fragment, view);
      return;
    case 6: 
      ProfileMenuFragment.onSeventhMenuItemClick(this.fragment, view);
      return;
    // Any type outside 0 to 6, negative values included, lands on the eighth handler.
    default: 
      ProfileMenuFragment.onEighthMenuItemClick(this.fragment, view);
      return;
    }
  }
}
