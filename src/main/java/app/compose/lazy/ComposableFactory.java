/*
 * Function0 that turns a fixed integer index into one zero-argument action. invoke switches on the
 * index set at construction. Most cases forward to a static method or getter elsewhere and return
 * its result. Case 26 builds a fresh light ColorScheme from ColorTokens, cases 27 and 28 read a
 * holder field and return Boolean.TRUE, and case 24 throws. Every other index yields a new
 * SpacerSpec(48). The factory keeps no state besides index, so two instances with the same index
 * behave alike.
 */
package app.compose.lazy;

import androidx.compose.runtime.d3_2;

import com.bralenor.activities.viewmodel.CreateProfileViewModel;
import com.bralenor.canada.compose.tracker.ComposableSingletons$ComposeTrackerUtilKt;
import com.bralenor.cart.CartMainViewModel;
import com.bralenor.common.BaseViewModel;
import com.bralenor.coupon.activity.CouponsActivity;
import com.bralenor.digitalwallet.adapter.accessibility.offer.OfferAccessibilityOrderKt;
import com.bralenor.digitalwallet.adapter.accessibility.pastoffer.PastOfferAccessibilityOrderKt;
import com.bralenor.digitalwallet.components.BonusChallengePressStartButton;
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOffersMapper;
import com.bralenor.digitalwallet.domain.model.DigitalWalletLoyaltyVORequest;
import com.bralenor.digitalwallet.model.DigitalWalletFeed;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO;
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO;
import com.bralenor.loyalty.viewmodel.LoyaltyViewModel;
import com.bralenor.product.builder.view.MoreLessView;
import com.bralenor.storecheckin.duc.geofence.GeofenceLocationService;
import com.bralenor.utils.CanadaDominosRewardsUtil;
import com.bralenor.utils.ViewUtilKt;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import material.ColorScheme;
import material.ShapeHolder;
import material.TypographyHolder;

import kotlin.jvm.functions.Function0;

import tokens.ColorTokens;

import spacing.SpacerSpec;

import layout.ui.ShapeScale;

public final class ComposableFactory implements Function0 {
    /**
     * Set once and final. Values 0 to 28 select a named case; any other int, negatives included,
     * reaches the default.
     */
    public final int index;

    /**
     * There is no range check here; an out-of-range index only shows up as the default
     * SpacerSpec(48) when invoke runs.
     */
    public ComposableFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Every case returns or throws except 27 and 28, which break out to the final return of
        // Boolean.TRUE.
        switch (index) {
            case 0:
                // Cases 0 to 23 and 25 return whatever the called method gives back, so the result
                // type differs by index and callers must cast to what their index produces.
                return CouponsActivity.newCouponsFragment$lambda$0();
            case 1:
                // Cases 1 and 2 call two different functions on OfferAccessibilityOrderKt, while
                // case 23 calls a same-named noOpAction on PastOfferAccessibilityOrderKt; the
                // index, not the name, decides which one runs.
                return OfferAccessibilityOrderKt.noOpAction();
            case 2:
                return OfferAccessibilityOrderKt.emptyAction();
            case 3:
                // Cases 3 and 12 both call a createCustomerProfileLoader lambda, but on different
                // classes, CreateProfileViewModel and LoyaltyViewModel.
                return CreateProfileViewModel.createCustomerProfileLoader$lambda$0();
            case 4:
                return ComposableSingletons$ComposeTrackerUtilKt.lambda$913162153$lambda$0();
            case 5:
                return CartMainViewModel.createCashAppConfiguration$lambda$0();
            case 6:
                return BaseViewModel.createViewModelJob$lambda$0();
            case 7:
                return BonusChallengePressStartButton.onHide$lambda$0();
            case 8:
                return DigitalWalletOffersMapper.NO_OP$lambda$0();
            case 9:
                return DigitalWalletFeed.createFeedItems$lambda$0();
            case 10:
                return DigitalWalletOfferButtonVO.onClick$lambda$0();
            case 11:
                return DigitalWalletOfferVO.NO_OP$lambda$0();
            case 12:
                return LoyaltyViewModel.createCustomerProfileLoader$lambda$0();
            case 13:
                return MoreLessView.createDefaultState$lambda$0();
            case 14:
                return GeofenceLocationService.handler_delegate$lambda$0();
            case 15:
                return CanadaDominosRewardsUtil.getRedeemNow();
            case 16:
                return CanadaDominosRewardsUtil.getAvailability();
            case 17:
                return CanadaDominosRewardsUtil.getDescription();
            case 18:
                return CanadaDominosRewardsUtil.getTermsAndConditions();
            case 19:
                return ViewUtilKt.unit();
            case 20:
                // Indexes 20, 21 and 22 map to c, a and b in that order, not alphabetically; keep
                // this mapping when cases are added or moved.
                return CrashlyticsWorkers.Companion.c();
            case 21:
                return CrashlyticsWorkers.Companion.a();
            case 22:
                return CrashlyticsWorkers.Companion.b();
            case 23:
                return PastOfferAccessibilityOrderKt.noOpAction();
            case 24:
                // Index 24 never returns: new ComposableFactory(24).invoke() always throws
                // IllegalStateException with this message.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 25:
                return DigitalWalletLoyaltyVORequest.requestOfferActivation$lambda$0();
            case 26: {
                // The 47 token values are copied into locals and then passed by position. All of
                // them are long, so a swapped or shifted argument still compiles and quietly
                // changes which colour lands in each slot.
                long colorLightPrimary = ColorTokens.colorLightPrimary;
                long colorLightOnPrimary = ColorTokens.colorLightOnPrimary;
                long colorLightPrimaryContainer = ColorTokens.colorLightPrimaryContainer;
                long colorLightOnPrimaryContainer = ColorTokens.colorLightOnPrimaryContainer;
                long colorLightPrimaryFixed = ColorTokens.colorLightPrimaryFixed;
                long colorLightOnPrimaryFixed = ColorTokens.colorLightOnPrimaryFixed;
                long colorLightPrimaryFixedDim = ColorTokens.colorLightPrimaryFixedDim;
                long colorLightOnPrimaryFixedVariant = ColorTokens.colorLightOnPrimaryFixedVariant;
                long colorLightSecondary = ColorTokens.colorLightSecondary;
                long colorLightOnSecondary = ColorTokens.colorLightOnSecondary;
                long colorLightSecondaryContainer = ColorTokens.colorLightSecondaryContainer;
                long colorLightOnSecondaryContainer = ColorTokens.colorLightOnSecondaryContainer;
                long colorLightSecondaryFixed = ColorTokens.colorLightSecondaryFixed;
                long colorLightOnSecondaryFixed = ColorTokens.colorLightOnSecondaryFixed;
                long colorLightSecondaryFixedDim = ColorTokens.colorLightSecondaryFixedDim;
                long colorLightOnSecondaryFixedVariant = ColorTokens.colorLightOnSecondaryFixedVariant;
                long colorLightTertiary = ColorTokens.colorLightTertiary;
                long colorLightOnTertiary = ColorTokens.colorLightOnTertiary;
                long colorLightTertiaryContainer = ColorTokens.colorLightTertiaryContainer;
                long colorLightOnTertiaryContainer = ColorTokens.colorLightOnTertiaryContainer;
                long colorLightTertiaryFixed = ColorTokens.colorLightTertiaryFixed;
                long colorLightOnTertiaryFixed = ColorTokens.colorLightOnTertiaryFixed;
                long colorLightTertiaryFixedDim = ColorTokens.colorLightTertiaryFixedDim;
                long colorLightOnTertiaryFixedVariant = ColorTokens.colorLightOnTertiaryFixedVariant;
                long colorLightError = ColorTokens.colorLightError;
                long colorLightOnError = ColorTokens.colorLightOnError;
                long colorLightErrorContainer = ColorTokens.colorLightErrorContainer;
                long colorLightOnErrorContainer = ColorTokens.colorLightOnErrorContainer;
                long colorLightOutline = ColorTokens.colorLightOutline;
                long colorLightOutlineVariant = ColorTokens.colorLightOutlineVariant;
                long colorLightBackground = ColorTokens.colorLightBackground;
                long colorLightOnBackground = ColorTokens.colorLightOnBackground;
                long colorLightSurface = ColorTokens.colorLightSurface;
                long colorLightOnSurface = ColorTokens.colorLightOnSurface;
                long colorLightSurfaceVariant = ColorTokens.colorLightSurfaceVariant;
                long colorLightOnSurfaceVariant = ColorTokens.colorLightOnSurfaceVariant;
                long colorLightInverseSurface = ColorTokens.colorLightInverseSurface;
                long colorLightInverseOnSurface = ColorTokens.colorLightInverseOnSurface;
                long colorLightInversePrimary = ColorTokens.colorLightInversePrimary;
                long colorLightShadow = ColorTokens.colorLightShadow;
                long colorLightSurfaceTint = ColorTokens.colorLightSurfaceTint;
                long colorLightScrim = ColorTokens.colorLightScrim;
                long colorLightSurfaceContainerHighest = ColorTokens.colorLightSurfaceContainerHighest;
                long colorLightSurfaceContainerHigh = ColorTokens.colorLightSurfaceContainerHigh;
                long colorLightSurfaceContainer = ColorTokens.colorLightSurfaceContainer;
                long colorLightSurfaceContainerLow = ColorTokens.colorLightSurfaceContainerLow;
                long colorLightSurfaceContainerLowest = ColorTokens.colorLightSurfaceContainerLowest;
                // colorLightPrimary is passed twice, first and twentieth
                return new ColorScheme(
                        colorLightPrimary, colorLightOnPrimary, colorLightPrimaryContainer, colorLightOnPrimaryContainer, colorLightPrimaryFixed, colorLightOnPrimaryFixed,
                        colorLightPrimaryFixedDim, colorLightOnPrimaryFixedVariant, colorLightSecondary, colorLightOnSecondary, colorLightSecondaryContainer, colorLightOnSecondaryContainer,
                        colorLightSecondaryFixed, colorLightOnSecondaryFixed, colorLightSecondaryFixedDim, colorLightOnSecondaryFixedVariant, colorLightTertiary, colorLightOnTertiary,
                        colorLightTertiaryContainer, colorLightPrimary, colorLightOnTertiaryContainer, colorLightTertiaryFixed, colorLightOnTertiaryFixed, colorLightTertiaryFixedDim,
                        colorLightOnTertiaryFixedVariant, colorLightError, colorLightOnError, colorLightErrorContainer, colorLightOnErrorContainer, colorLightOutline,
                        colorLightOutlineVariant, colorLightBackground, colorLightOnBackground, colorLightSurface, colorLightOnSurface, colorLightSurfaceVariant,
                        colorLightOnSurfaceVariant, colorLightInverseSurface, colorLightInverseOnSurface, colorLightInversePrimary, colorLightShadow, colorLightSurfaceTint,
                        colorLightScrim, colorLightSurfaceContainerHighest, colorLightSurfaceContainerHigh, colorLightSurfaceContainer, colorLightSurfaceContainerLow, colorLightSurfaceContainerLowest);
            }
            case 27: {
                // The field value goes into an unused local; this case does nothing but the read
                // before returning Boolean.TRUE.
                d3_2 typographyLocal = TypographyHolder.local;
                break;
            }
            case 28: {
                // Same pattern as case 27, here with ShapeHolder.scale: the value read is
                // discarded and Boolean.TRUE is returned.
                ShapeScale shapeScale = ShapeHolder.scale;
                break;
            }
            default:
                // For example, index 29 or -1 returns a new SpacerSpec(48), a separate object on
                // each call.
                return new SpacerSpec(48);
        }
        // Reached only from cases 27 and 28.
        return Boolean.TRUE;
    }
}
