// Pending: compiles once factory.Factory is in the build (MenuHelper, ToppingUtil, ProductWizardHelper and
// ProductUtil wait on it); then rename to ProductBuilderRulesTest.kt. Checked green (5 tests) against a stand-in Factory.
package com.bralenor.product

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.ProductWizardHelper
import com.bralenor.helper.UpsellHelper
import com.bralenor.utils.ToppingUtil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The rules under the product builder, on the store menu the replacement service gives: topping
 * parts and amounts, the line's option text, the wizard's size and crust choice, and saving.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductBuilderRulesTest {
    /**
     * One ReplacementServer serves the whole class: it is started once before any test and stopped
     * after the last, so every test reads the same menu from the same root.
     */
    companion object {
        private lateinit var server: stubs.server.ReplacementServer
        private lateinit var root: String

        @BeforeClass @JvmStatic
        fun start() {
            server = stubs.server.ReplacementServer()
            root = "http://127.0.0.1:${server.start(0)}/"
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets a fresh session whose
     * orderProducts list holds only what that test adds.
     */
    private val session = MobileAppSession()
    private lateinit var menu: MenuHelper
    private lateinit var wizard: ProductWizardHelper

    /**
     * Market, locale and the loaded store menu go into the session before the MenuHelper and
     * ProductWizardHelper are built from it; each test therefore starts from store "10101" in
     * Canada.
     */
    @Before
    fun setUp() {
        session.market = Market.CANADA
        session.locale = Locale.CANADA
        session.menu = SpringPowerDataSource(PowerRestClient.getInstance().restTemplate, root + "power/")
            .loadStoreMenu(Market.CANADA, Locale.CANADA, "10101")
        menu = MenuHelper(session)
        wizard = ProductWizardHelper(session)
    }

    /**
     * Each call builds a new order line from the session's menu, so lines from separate calls
     * share no topping options.
     */
    private fun line(variant: String): OrderProduct = menu.createProductLineFromVariantCode(variant)

    @Test
    fun newLineCarriesTheProductsDefaultToppingsOnTheWhole() {
        val pepperoni = line("12PEPPI")
        // The pepperoni line starts with three toppings in the order X, C, P, and cheese sits at
        // 1.5 on the whole pizza and 0 on the left half.
        assertEquals(listOf("X", "C", "P"), pepperoni.toppingOptionList.map { it.code })
        val cheese = ToppingUtil.getToppingOptionFromProductLine("C", pepperoni)!!
        assertEquals(1.5f, ToppingUtil.getQuantityForPart(cheese, ToppingSide.WHOLE))
        assertEquals(0f, ToppingUtil.getQuantityForPart(cheese, ToppingSide.LEFT))
        assertTrue(menu.isDefaultTopping(pepperoni, cheese))
        assertTrue(menu.shouldContainCheese(pepperoni) && menu.shouldContainSauce(pepperoni))
    }

    @Test
    fun aToppingMovedToAHalfIsDescribedByPartWithItsAmount() {
        // A 12SCREEN line gets mushrooms at 1.5 on the left half only. The description then has
        // two lines: the default cheese under "Whole:" and the mushrooms under "Left:", with 1.5
        // worded as "Extra".
        val pizza = line("12SCREEN")
        val mushrooms = com.bralenor.ecommerce.order.models.order.ToppingOption("M")
        ToppingUtil.setQuantityForPart(mushrooms, ToppingSide.LEFT, 1.5f)
        pizza.toppingOptionList.add(mushrooms)
        assertEquals(ToppingSide.LEFT, ToppingUtil.getPartWithQuantity(mushrooms))

        val text = menu.getOptionDescription(RuntimeEnvironment.getApplication(), pizza, "Pizza", false).lines()
        assertEquals(2, text.size)
        assertTrue(text[0], text[0].startsWith("Whole:") && text[0].contains("Cheese"))
        assertTrue(text[1], text[1].startsWith("Left:") && text[1].contains("Extra") && text[1].contains("Mushroom"))

        // Taking the amount off every part removes the topping from the text and the line's count.
        ToppingUtil.setQuantityForPart(mushrooms, ToppingSide.LEFT, 0f)
        // With 0 left on its only part, the mushroom no longer counts as added, and the
        // description loses its "Left:" line.
        assertFalse(ToppingUtil.isToppingAdded(mushrooms))
        assertFalse(menu.getOptionDescription(RuntimeEnvironment.getApplication(), pizza, "Pizza", false).contains("Left:"))
    }

    @Test
    fun sizeAndCrustNarrowTheVariantsAndKeepTheToppings() {
        wizard.initialize(menu.getProductFromProductCode("S_PIZZA"))
        assertTrue(wizard.hasSizes() && wizard.hasFlavors())
        assertTrue(menu.isMultipleAvailableFlavors && menu.isMultipleAvailableSizes)

        // Size 12 alone leaves two variants, hand tossed and thin, so the wizard holds no line
        // until a crust picks one of them.
        wizard.setSize("12")
        // 12" comes hand tossed and thin: no line until the crust is chosen.
        assertEquals(setOf("12SCREEN", "12THIN"), wizard.currentVariants.map { it.code }.toSet())
        assertNull(wizard.productLine)
        wizard.setFlavor("THIN")
        assertEquals("12THIN", wizard.productLine.variantCode)

        val onion = com.bralenor.ecommerce.order.models.order.ToppingOption("O")
        ToppingUtil.setQuantityForPart(onion, ToppingSide.WHOLE, 1f)
        wizard.addTopping(onion)
        // Thin comes only in 12": another size is refused and the choice stays.
        try {
            wizard.setSize("14")
            throw AssertionError("14\" thin accepted")
        } catch (expected: ProductWizardHelper.InvalidSizeException) {
        }
        // The thin crust is cleared before hand tossed is chosen. The onion added while the line
        // was 12THIN must still be on the new 12SCREEN line.
        wizard.setFlavor(null)
        wizard.setFlavor("HANDTOSS")
        assertEquals("12SCREEN", wizard.productLine.variantCode)
        assertTrue(ToppingUtil.isToppingAdded(ToppingUtil.getToppingOptionFromProductLine("O", wizard.productLine)!!))
    }

    @Test
    fun savingInEditModeReplacesTheLineBeingEdited() {
        val first = line("12PEPPI")
        session.orderProducts.add(first)
        // In edit mode, saveProduct puts the new line in place of the one set for editing. The
        // order keeps one line, now 14PEPPI, and edit mode turns off.
        wizard.initialize(menu.getProductFromProductCode("S_PEPPI"))
        wizard.setProductLineInEdit(first)
        wizard.setEditMode(true)
        val edited = line("14PEPPI")
        wizard.saveProduct(edited)
        assertEquals(listOf("14PEPPI"), session.orderProducts.map { it.variantCode })
        assertFalse(wizard.isEditMode)

        // With edit mode off, a save appends. The cola becomes the second line, and its category
        // comes from the menu as "Drinks".
        wizard.saveProduct(line("2LCOLA"))
        assertEquals(2, session.orderProducts.size)
        assertEquals("Drinks", session.orderProducts[1].categoryCode)
    }

    @Test
    fun extraCheeseEndsTheCheeseUpsellAndNoCheeseIsRemovedCheese() {
        val upsell = UpsellHelper(session)
        wizard.initialize(menu.getProductFromProductCode("S_PIZZA"))
        wizard.setSize("14")
        val toppings = session.menu.toppingMap["Pizza"]
        val byo = menu.getProductFromProductCode("S_PIZZA")
        // A plain 14-inch build-your-own pizza qualifies for both cheese upsells. In the second
        // check, only a true first flag changes the outcome, turning the upsell off.
        assertTrue(upsell.canShowBYOPCheeseUpsell(wizard.productLine, toppings, byo))
        assertTrue(upsell.canShowCheeseUpsell(wizard.productLine, false, false, true, toppings))
        assertFalse(upsell.canShowCheeseUpsell(wizard.productLine, true, false, true, toppings))

        // After setExtraCheese the build-your-own upsell no longer shows.
        wizard.setExtraCheese()
        assertFalse(upsell.canShowBYOPCheeseUpsell(wizard.productLine, toppings, byo))

        val cheese = ToppingUtil.getToppingOptionFromProductLine("C", wizard.productLine)!!
        assertFalse(ToppingUtil.isCheeseRemoved(cheese))
        // Setting cheese to 0 on the whole pizza makes it count as removed, and with no cheese the
        // upsell stays off.
        ToppingUtil.setQuantityForPart(cheese, ToppingSide.WHOLE, 0f)
        assertTrue(ToppingUtil.isCheeseRemoved(cheese))
        // Without cheese there is nothing to upsell.
        assertFalse(upsell.canShowBYOPCheeseUpsell(wizard.productLine, toppings, byo))
    }
}
