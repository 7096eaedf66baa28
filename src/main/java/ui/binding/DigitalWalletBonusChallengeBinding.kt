package ui.binding

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralenor.digitalwallet.components.BonusChallengePressStartButton
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeFiveOrders
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeFourOrders
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeOneOrder
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeThreeOrders
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeTwoOrders
import com.bralenor.digitalwallet.components.bonuschallengeorders.BonusChallengeWinnerComponent

/**
 * The views of R.layout.view_digital_wallet_bonus_challenge_card, resolved by
 * DigitalWalletBonusChallengeViewHolder.
 */
internal class DigitalWalletBonusChallengeBinding(
    val dwBonusChallengeButton: Button,
    val dwBonusChallengeDescription: TextView,
    val dwBonusChallengeFiveOrders: BonusChallengeFiveOrders,
    val dwBonusChallengeFooter: TextView,
    val dwBonusChallengeFooterContent: TextView,
    val dwBonusChallengeFooterSection: ConstraintLayout,
    val dwBonusChallengeFourOrders: BonusChallengeFourOrders,
    val dwBonusChallengeOneOrder: BonusChallengeOneOrder,
    val dwBonusChallengePressStartButton: BonusChallengePressStartButton,
    val dwBonusChallengeSubtitle: TextView,
    val dwBonusChallengeThreeOrders: BonusChallengeThreeOrders,
    val dwBonusChallengeTitle: ImageView,
    val dwBonusChallengeTwoOrders: BonusChallengeTwoOrders,
    val dwBonusChallengeWinnerTitle: com.bralenor.views.custom.TextView,
    val dwBonusWinnerButton: BonusChallengeWinnerComponent,
)
