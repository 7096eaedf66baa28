/*
 * Formats an ordered product's portion descriptions into styled display text and checks its
 * options against the store menu. setDescriptionPOI gathers the Whole, Left, Right and unlabelled
 * portions with getPortion. It then uses poiProductViewSeparateSide, which relies on
 * checkEligibleAndGetAllAvailableSidesForTheProduct and the menu's side map for the product's
 * category, to move side names out of the Whole text into a separate "sides" line.
 * isToppingsSidesMissingInStoreMenu separately tests each topping option against the category's
 * topping and side maps.
 */
package com.bralenor.product.menu.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import ca.vallerel.R

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.menu.Menu
import com.bralenor.ecommerce.order.models.menu.Side
import com.bralenor.ecommerce.order.models.menu.Topping
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.OrderProductDescription
import com.bralenor.ecommerce.order.models.order.ToppingOption

/**
 * Returns null when the description is empty or blank, when there are no topping options, or when
 * the category has no side map or an empty one. Otherwise it returns a (side, weight) pair for
 * each option whose code is an exact key in the side map, in option order. The weight comes from
 * the first distribution entry and is null when the distribution is null.
 */
private fun checkEligibleAndGetAllAvailableSidesForTheProduct(
  wholePortionProductDescription: String?,
  poiProduct: OrderProduct,
  menu: Menu,
): java.util.ArrayList<Pair<Side, Float?>>? {

  if (wholePortionProductDescription.isNullOrEmpty()) return null
  if (wholePortionProductDescription.isBlank()) return null

  val toppingOptionList = poiProduct.toppingOptionList
  if (toppingOptionList.isNullOrEmpty()) return null

  var sideMap = menu.sideMap[poiProduct.categoryCode]
    ?: return null

  if (sideMap.isEmpty()) return null

  val listOfPairOfSideNamesAndDivisionWeight = java.util.ArrayList<Pair<Side, Float?>>()

  for (toppingSideOption in toppingOptionList) {
    if (sideMap.containsKey(toppingSideOption.code)) {
      sideMap[toppingSideOption.code]?.let { side ->
        listOfPairOfSideNamesAndDivisionWeight.add(
          Pair(
            side, toppingSideOption.weightDistribution?.get(0)?.weight
          )
        )
      }
    }
  }
  return listOfPairOfSideNamesAndDivisionWeight
}

/**
 * Returns the first description whose portionCode matches, ignoring case, wrapped in a new
 * OrderProductDescription built from it; returns null if none matches.
 */
private fun getPortion(portion: String, orderProductDescriptionList: List<OrderProductDescription>): OrderProductDescription? {
  for (orderProductDescription: OrderProductDescription in orderProductDescriptionList) {
    if (portion.equals(orderProductDescription.portionCode, true)) {
      return OrderProductDescription(orderProductDescription)
    }
  }
  return null
}

/**
 * Returns true when the option code matches any key ignoring case; a null or empty map gives
 * false.
 */
private fun iaToppingAndIsAvailable(toppingMap: Map<String, Topping>?, toppingSideOption: ToppingOption): Boolean {

  if (!toppingMap.isNullOrEmpty()) {
    for (toppingCodeAndCountMap in toppingMap) {
      if (toppingSideOption.code.equals(toppingCodeAndCountMap.key, true)) {
        return true
      }
    }
  }
  return false
}

private fun isSideAndIsAvailable(sideMap: Map<String, Side>?, toppingSideOption: ToppingOption): Boolean {

  if (!sideMap.isNullOrEmpty()) {
    for (sideCodeAndCountMap in sideMap) {
      if (toppingSideOption.code.equals(sideCodeAndCountMap.key, true)) {
        return true
      }
    }
  }
  return false
}

/**
 * Returns true at the first option found in neither map; an empty option list gives false.
 */
fun isToppingsSidesMissingInStoreMenu(menu: Menu, orderProduct: OrderProduct): Boolean {
  val toppingMap = menu.toppingMap[orderProduct.categoryCode]
  val sideMap = menu.sideMap[orderProduct.categoryCode]

  for (toppingSideOption: ToppingOption in orderProduct.toppingOptionList) {
    if (!(iaToppingAndIsAvailable(toppingMap, toppingSideOption) || isSideAndIsAvailable(sideMap, toppingSideOption))) {
      return true
    }
  }

  // It returns true if any of the topping or side from order is missing in store menu otherwise returns false
  return false
}

/**
 * Returns null when no side qualifies; otherwise returns the portion text with side names removed,
 * paired with those names joined by ", ".
 */
fun poiProductViewSeparateSide(wholePortion: String?, orderProduct: OrderProduct, menu: Menu): Pair<String, String?>? {

  val listOfPairOfSideNamesAndDivisionWeight = checkEligibleAndGetAllAvailableSidesForTheProduct(
    wholePortion, orderProduct, menu
  )
  if (listOfPairOfSideNamesAndDivisionWeight.isNullOrEmpty()) return null

  // Not null here, because the helper returns null for a null or empty description.
  var cleanedPortion: String = wholePortion!!

  var sidesString: String? = null
  for (pairOfSideNamesAndDivisionWeight in listOfPairOfSideNamesAndDivisionWeight) {

    // A null or zero weight turns the side into its "No " form.
    val sideNameWithNo =
      if (null == pairOfSideNamesAndDivisionWeight.second || pairOfSideNamesAndDivisionWeight.second!! == 0.0f) "No ".plus(
        pairOfSideNamesAndDivisionWeight.first.name
      )
      else pairOfSideNamesAndDivisionWeight.first.name

    if (cleanedPortion.contains(sideNameWithNo)) {
      sidesString = if (sidesString.isNullOrEmpty()) sideNameWithNo
      else "$sidesString, $sideNameWithNo"

      // Removes "X, " first, then ", X", then bare X, so no stray separator is left. Example:
      // "Lettuce, No Mayo, Onion" with Mayo at weight 0 becomes "Lettuce, Onion", and the sides
      // text becomes "No Mayo".
      cleanedPortion = if (cleanedPortion.contains(sideNameWithNo.plus(", "))) cleanedPortion.replace(sideNameWithNo.plus(", "), "")
      else if (cleanedPortion.contains(", ".plus(sideNameWithNo))) cleanedPortion.replace(", ".plus(sideNameWithNo), "")
      else cleanedPortion.replace(sideNameWithNo, "")
    }
  }

  return Pair(cleanedPortion, sidesString)
}

/**
 * Output order is Whole, Left, Right, then the unlabelled portion, followed by a bold sides line
 * when sides were pulled out of Whole.
 */
fun setDescriptionPOI(descriptionList: List<OrderProductDescription>, orderProduct: OrderProduct, session: MobileAppSession, context: Context): CharSequence {
  val orderProductDescriptions = ArrayList<OrderProductDescription>()

  val wholeOrderProductDescription = getPortion("Whole", descriptionList)
  var sidesString: String? = null
  if (wholeOrderProductDescription != null) {
    orderProductDescriptions.add(wholeOrderProductDescription)
  }

  if (orderProductDescriptions.isNotEmpty()) {
    // checking for "No" and other extra Sides Starts
    val orderProductDescription = orderProductDescriptions[0].value

    val pair = poiProductViewSeparateSide(orderProductDescription, orderProduct, session.menu)
    if (pair != null) {
      val wholePortionWODefaultSides = pair.first
      if (wholePortionWODefaultSides.isBlank()) {
        // A Whole text made only of sides, for example "No Mayo", is dropped rather than shown
        // empty.
        orderProductDescriptions.removeAt(0)
      } else {
        orderProductDescriptions[0].value = wholePortionWODefaultSides
      }
      sidesString = pair.second
    }
  }

  val leftOrderProductDescription = getPortion("Left", descriptionList)
  if (leftOrderProductDescription != null) {
    orderProductDescriptions.add(leftOrderProductDescription)
  }
  val rightOrderProductDescription = getPortion("Right", descriptionList)
  if (rightOrderProductDescription != null) {
    orderProductDescriptions.add(rightOrderProductDescription)
  }

  // Computed before the unlabelled portion is added. It is true when exactly one of Whole, Left
  // and Right remains; for example, with only Left present, Left is shown without its "Left:"
  // label.
  val leftNRightCommonSides = orderProductDescriptions.size == 1
  val orderProductDescription = getPortion("", descriptionList)
  if (orderProductDescription != null) {
    orderProductDescriptions.add(orderProductDescription)
  }

  val sb = SpannableStringBuilder()
  val tempPortionList = ArrayList<String>()

  for (portionDescription in orderProductDescriptions) {

    if (leftNRightCommonSides.not() && !portionDescription.portionCode.isNullOrEmpty()
      && portionDescription.portionCode.isBlank().not()
    ) {
      val orderProductDescriptionValue = SpannableString(portionDescription.portionCode + ": " + portionDescription.value + "\n")
      // Bolds the code plus its colon; "Left" (4 chars) gives 5 bold characters.
      orderProductDescriptionValue.setSpan(StyleSpan(Typeface.BOLD), 0, portionDescription.portionCode.length + 1, 0)
      sb.append(orderProductDescriptionValue)
    } else {
      tempPortionList.add(portionDescription.value)
    }
  }

  val special = context.getString(R.string.special_colon)
  for (s in tempPortionList) {
    // Bolds the first special.length characters and appends the text with no trailing newline.
    if (s.contains(special)) {
      val spannableString = SpannableString(s)
      spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, special.length, 0)
      sb.append(spannableString)
    } else {
      sb.append("$s\n")
    }
  }
  if (sidesString != null && sidesString.isBlank().not()) {
    val tempSideString = context.getString(R.string.sides_colon)
    val sideString = SpannableString(tempSideString + sidesString)
    sideString.setSpan(StyleSpan(Typeface.BOLD), 0, tempSideString.length, 0)
    sb.append(sideString)
  }

  // trim drops the trailing newline left by the last appended portion.
  return sb.trim()
}
