/*
 * Holds optional card-saving choices: card id, whether to save, nickname and default flag.
 */
package com.bralenor.ixnoto.models

data class SaveCreditCard(
  val cardId: String? = null,
  val save: Boolean? = null,
  val nickName: String? = null,
  val isDefault: Boolean? = null
)
