/*
 * Works out whether a past order holds a build-your-own pizza with too many weighted toppings on
 * one half, and builds a reorder copy in which heavy topping weights are capped at 1.5. Copies go
 * through Java serialization, so the downgrade never changes the receiver. Menu JSON feeds the
 * cooking instruction merge: getRequiredMenuData pulls a variant's default codes and the
 * code-to-instruction map, getDefaultCookingInstructionsWithUpdatedOrderProduct merges them with
 * the product's own codes, and updateWithMissedDefaultCookingInstructions applies the result to
 * each product before the cap runs.
 */
package com.bralenor.utils

import com.bralenor.helper.MenuHelper

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.order.ToppingOption
import com.bralenor.ecommerce.order.models.order.ToppingSide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

fun HistoricalOrder.canEnableReorderOption(
  session: MobileAppSession
): Boolean {
  // Category match ignores case; the result is true as soon as any pizza's half total passes the
  // limit checked in getToppingWeight.
  val pizzas = products.filter { it.categoryCode.equals("pizza", true) }
  if (pizzas.isNotEmpty()) {
    return pizzas.map { getToppingWeight(it, session) }.contains(true)
  }
  return false
}

/**
 * Round-trips obj through in-memory object streams, giving a new graph with no references shared
 * with obj; every object reachable from obj must be Serializable or writeObject throws
 * NotSerializableException.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> deepCopy(obj: T): T {
  ByteArrayOutputStream().use { byteOutputStream ->
    ObjectOutputStream(byteOutputStream).use { oos ->
      oos.writeObject(obj)
    }

    ByteArrayInputStream(byteOutputStream.toByteArray()).use { byteInputStream ->
      ObjectInputStream(byteInputStream).use { ois ->
        return ois.readObject() as T
      }
    }
  }
}

fun HistoricalOrder.downgradeToppingIfContainDoubleOrTriple(
  jsonResponse: JsonObject? = null,
  canUpdatedCookingInstruction: Boolean = true
): Pair<HistoricalOrder, Boolean> {
  // Both the instruction merge and the weight cap below mutate this copy, so the caller's order
  // stays as it was.
  val updatedHistoricalOrder = deepCopy(this)

  if (canUpdatedCookingInstruction) {
    updatedHistoricalOrder.updateWithMissedDefaultCookingInstructions(jsonResponse)
  }

  var anyToppingContainDoubleOrTriple = false
  updatedHistoricalOrder.products?.forEach { orderProduct ->
    orderProduct?.toppingOptionList?.forEach { toppingOption ->
      val affectedToppingOptions =
        toppingOption.weightDistribution.filter { it.weight > 1.5f }
      anyToppingContainDoubleOrTriple =
        anyToppingContainDoubleOrTriple || affectedToppingOptions.isNotEmpty()
      affectedToppingOptions
        .forEach {
          it.weight = 1.5f
        }
    }
  }
  return Pair(updatedHistoricalOrder, anyToppingContainDoubleOrTriple)
}

/**
 * With a null jsonResponse, both the defaults and the map are empty, so the returned list is
 * empty.
 */
fun getCookingInstructionList(
  jsonResponse: JsonObject?,
  orderProduct: OrderProduct
): List<CookingInstruction> {
  val variantCode = orderProduct.variantCode
  val (defaultCookingInstruction, cookingInstructionMap) = getRequiredMenuData(
    jsonResponse,
    variantCode
  )
  return orderProduct.getDefaultCookingInstructionsWithUpdatedOrderProduct(
    orderProduct,
    defaultCookingInstruction, cookingInstructionMap
  ).first
}

/**
 * Reads only the orderProduct argument, not the receiver, and returns that same argument unchanged
 * as the second value.
 */
fun OrderProduct.getDefaultCookingInstructionsWithUpdatedOrderProduct(
  orderProduct: OrderProduct,
  sendDefaultCookingInstructions: List<String>,
  cookingInstructionMap: Map<String, CookingInstruction>?
): Pair<List<CookingInstruction>, OrderProduct> {
  val missingDefaultCookingInstructionList = ArrayList<CookingInstruction>()
  if (sendDefaultCookingInstructions.isNotEmpty())
    // Default codes missing from the map are dropped without notice.
    sendDefaultCookingInstructions.forEach { key ->
      cookingInstructionMap?.get(key)?.let {
        missingDefaultCookingInstructionList.add(it)
      }
    }
  val updatedCookingInstructionList = ArrayList<CookingInstruction>()
  if (orderProduct.cookingInstructions.isNullOrEmpty()) {
    updatedCookingInstructionList.addAll(
      missingDefaultCookingInstructionList
    )
  } else {
    if (orderProduct.cookingInstructions?.isNotEmpty() == true) {
      // Stored codes are one string joined by "-"; the selected list follows the map's iteration
      // order, not the order in that string.
      val cookingInstructionCodeList =
        orderProduct.cookingInstructions?.split("-").orEmpty()
      val selectedCookingInstructionList = cookingInstructionMap?.filterKeys {
        cookingInstructionCodeList.contains(it)
      }?.values?.toList() ?: emptyList()
      updatedCookingInstructionList.addAll(selectedCookingInstructionList)
      // A default is added only if nothing already in the list shares its group, and defaults
      // added earlier count too. Example: codes "A-B" with only A (group X) in the map, defaults D
      // (group X) and E (group Y), gives [A, E].
      missingDefaultCookingInstructionList.forEach { cookingInstruction ->
        if (updatedCookingInstructionList.isNotEmpty()) {
          val isDefaultMatchFound =
            updatedCookingInstructionList.find { it.group == cookingInstruction.group }
          if (isDefaultMatchFound == null) {
            updatedCookingInstructionList.add(
              cookingInstruction
            )
          }
          // ignore if matches.
        } else {
          // The list is empty here only when none of the stored codes were in the map; the first
          // default then goes in without a group check.
          updatedCookingInstructionList.add(
            cookingInstruction
          )
        }
      }
    }
  }
  return Pair(updatedCookingInstructionList, orderProduct)
}

fun getRequiredMenuData(
  jsonResponse: JsonObject?,
  variantCode: String
): Pair<List<String>, Map<String, CookingInstruction>> {
  val jsonElement = jsonResponse?.let {
    JsonParser.parseString(it.toString())
  }
  var cookingInstructionMap: Map<String, CookingInstruction> = emptyMap()
  var variants = emptyMap<String, Variant>()
  if (jsonElement?.isJsonObject == true) {
    val menuDataObject = jsonElement.asJsonObject
    menuDataObject.get("CookingInstructions")?.let {
      cookingInstructionMap = parseCookingInstructionJsonElement(it)
    }
    menuDataObject.get("Variants")?.let {
      variants = parseVariantsJsonElement(it)
    }
  }
  // An unknown variant code, a non-object response or missing Tags yields an empty default list.
  val variant = variants[variantCode]
  return Pair(
    variant?.Tags?.SendDefaultCookingInstructions ?: emptyList(),
    cookingInstructionMap
  )
}

/**
 * Returns false for anything but a build-your-own pizza; otherwise true when either half totals
 * more than 7.
 */
private fun getToppingWeight(orderProduct: OrderProduct, mobileAppSession: MobileAppSession): Boolean {
  var leftSideOfPizzaMaxWeight = 0.0
  var rightSideOfPizzaMaxWeight = 0.0

  if (!ProductUtil.isBuildYourOwnPizza(MenuHelper(mobileAppSession).getProductFromVariantCode(orderProduct.variantCode))) {
    return false
  }

  fun getToppingWeight(isCheeseAndSauceToppingTag: Boolean,toppingOption: ToppingOption): Pair<Double, Double> {
    var left = 0.0
    var right = 0.0
    for (weightDistribution in toppingOption.weightDistribution) {
      val toppingSide = weightDistribution.toppingSide
      val toppingWeight = weightDistribution.weight
      // Cheese or sauce options count only above weight 1, and then count 1; other toppings count
      // 1 up to weight 1 and 2 above it, so 1.5 counts as 2.
      if (isCheeseAndSauceToppingTag && toppingWeight <= 1) {
        continue
      }
      if (toppingWeight.toDouble() == 0.0) {
        continue
      }
      var weightMoreThanOneAdjustment: Double = toppingWeight.toDouble()
      if (weightMoreThanOneAdjustment > 1 && !isCheeseAndSauceToppingTag) {
        weightMoreThanOneAdjustment = 2.0
      } else {
        weightMoreThanOneAdjustment = 1.0
      }
      when (toppingSide) {
        ToppingSide.LEFT -> left += weightMoreThanOneAdjustment
        ToppingSide.RIGHT -> right += weightMoreThanOneAdjustment
        else -> {
          left += weightMoreThanOneAdjustment
          right += weightMoreThanOneAdjustment
        }
      }
    }
    return Pair(left, right)
  }

  val toppingOptionList = orderProduct.toppingOptionList
  val caCheeseAndSauceToppingTags = mobileAppSession.applicationConfiguration.caCheeseAndSauceToppingTags
  val isSauceOrCheese: (ToppingOption) -> Boolean = { toppingOption ->
    val result = caCheeseAndSauceToppingTags?.contains(
      toppingOption.code
    ) ?: false
    result
  }
  for (toppingOption in toppingOptionList) {
    val isCheeseAndSauceToppingTag = isSauceOrCheese(toppingOption)
    val currentStep = getToppingWeight(isCheeseAndSauceToppingTag, toppingOption)
    leftSideOfPizzaMaxWeight += currentStep.first
    rightSideOfPizzaMaxWeight += currentStep.second
  }
  // The NPAN flavor counts as one more on each side
  if (orderProduct.flavorCode == "NPAN") {
    leftSideOfPizzaMaxWeight++
    rightSideOfPizzaMaxWeight++
  }

  val maxToppingCountAllowed = 7
  // Example: four toppings with no LEFT or RIGHT side at weight 2 give 8 per half, over 7, so
  // true; three of them plus NPAN give 7 and stay false.
  return (leftSideOfPizzaMaxWeight > maxToppingCountAllowed || rightSideOfPizzaMaxWeight > maxToppingCountAllowed)
}


fun parseCookingInstructionJsonElement(element: JsonElement): Map<String, CookingInstruction> {
  val type = object : TypeToken<Map<String, CookingInstruction>>() {}.type
  return Gson().fromJson(element.asJsonObject.toString(), type)
}

/**
 * VariantTag values go through the registered VariantTagDeserializer; the rest of Variant uses
 * Gson's default mapping.
 */
fun parseVariantsJsonElement(element: JsonElement): Map<String, Variant> {
  val builder = GsonBuilder()
  builder.registerTypeAdapter(VariantTag::class.java, VariantTagDeserializer())
  val gson = builder.create()
  val myType = object : TypeToken<Map<String, Variant>>() {}.type
  return gson.fromJson(element.asJsonObject.toString(), myType)
}

/**
 * Works on this order's products in place and returns the last product handled, or null when there
 * are none; a null product entry throws at the !! below.
 */
fun HistoricalOrder.updateWithMissedDefaultCookingInstructions(jsonResponse: JsonObject?): OrderProduct? {
  var updatedOrderProduct: OrderProduct? = null
  this.products.forEach { orderProduct: OrderProduct? ->
    updatedOrderProduct = orderProduct
    val missedToppingCookingInstructionList =
      getCookingInstructionList(jsonResponse, orderProduct!!)
    ProductUtil.updateCookingInstructionString(missedToppingCookingInstructionList, orderProduct)
  }
  return updatedOrderProduct
}
