/*
 * Holds the views of one card on the tracker screen: its MaterialCardView root, a button, an
 * image, a progress bar and nine TextViews, all passed in by the caller. There is no inflate, bind
 * or getter; the constructor stores each argument in the field of the same name without checking
 * it.
 */
package ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;

/**
 * The drive-up carryout card on the tracker.
 */
public final class TrackerDucBinding {
    public final MaterialCardView root;
    public final TextView ducCheckedInTextView;
    public final TextView ducDirectionsTextView;
    public final TextView ducHazardLightsTextView;
    public final TextView ducHelpFindYouTextView;
    public final Button ducHereButton;
    public final ImageView ducInformationImageView;
    public final TextView ducInformationTextView;
    public final TextView ducPUWTextView;
    public final TextView ducParkingInstructionsTextView;
    public final TextView ducParkingInstructionsTitleTextView;
    public final TextView ducPreferTextView;
    public final ProgressBar ducProgressBar;

    /**
     * After the root the thirteen arguments run in alphabetical order of their names, nine of them
     * TextViews; swapping two TextViews compiles and binds the wrong view, so callers must match
     * this order exactly.
     */
    public TrackerDucBinding(MaterialCardView root, TextView ducCheckedInTextView, TextView ducDirectionsTextView, TextView ducHazardLightsTextView, TextView ducHelpFindYouTextView, Button ducHereButton, ImageView ducInformationImageView, TextView ducInformationTextView, TextView ducPUWTextView, TextView ducParkingInstructionsTextView, TextView ducParkingInstructionsTitleTextView, TextView ducPreferTextView, ProgressBar ducProgressBar) {
        this.root = root;
        this.ducCheckedInTextView = ducCheckedInTextView;
        this.ducDirectionsTextView = ducDirectionsTextView;
        this.ducHazardLightsTextView = ducHazardLightsTextView;
        this.ducHelpFindYouTextView = ducHelpFindYouTextView;
        this.ducHereButton = ducHereButton;
        this.ducInformationImageView = ducInformationImageView;
        this.ducInformationTextView = ducInformationTextView;
        this.ducPUWTextView = ducPUWTextView;
        this.ducParkingInstructionsTextView = ducParkingInstructionsTextView;
        this.ducParkingInstructionsTitleTextView = ducParkingInstructionsTitleTextView;
        this.ducPreferTextView = ducPreferTextView;
        this.ducProgressBar = ducProgressBar;
    }
}
