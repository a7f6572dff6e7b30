/*
 * Converts the Result object of a crypto user account response to and from JSON with Moshi.
 * fromJson reads one JSON object, matches each key to a position in a fixed name list, and hands
 * string and double values to adapters taken from the shared Moshi instance. It builds the Result
 * only after the object is closed. All seven fields are required: an explicit JSON null throws as
 * soon as it is read, and an absent key throws once the object ends. toJson writes the same seven
 * keys in a fixed order and refuses a null value instead of writing JSON null.
 */
package com.banking.nydig.network.models.response.trading

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("nothing_to_inline", "UNCHECKED_CAST", "UNUSED_EXPRESSION")
class CryptoUserAccountResponseModel_ResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CryptoUserAccountResponseModel.Result>() {
  /**
   * The position of each name here is the case number that selectName returns and fromJson
   * switches on, so this order must match branches 0 to 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "status",
      "balance", "quantity", "assetSymbol", "assetName")

  /**
   * One adapter is shared by all five string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * Shared by balance and quantity.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "balance")

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("CryptoUserAccountResponseModel.Result")
      append(')')
  }

  /**
   * Each local starts null, so after the loop a null means its key never appeared; a repeated key
   * overwrites the earlier value, so {"id":"a","id":"b"} yields id "b".
   */
  override fun fromJson(reader: JsonReader): CryptoUserAccountResponseModel.Result {
    var id: String? = null
    var created: String? = null
    var status: String? = null
    var balance: Double? = null
    var quantity: Double? = null
    var assetSymbol: String? = null
    var assetName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null value fails here with unexpectedNull, which is a
        // different error from the missingProperty one used for an absent key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        3 -> balance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance",
            "balance", reader)
        4 -> quantity = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        5 -> assetSymbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetSymbol",
            "assetSymbol", reader)
        6 -> assetName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetName",
            "assetName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The whole object is consumed before any field is checked, so an exception from the checks
    // below leaves the reader past this object.
    reader.endObject()
    // A field still null here had no key in the input; missingProperty throws, so a partly filled
    // Result is never returned.
    return CryptoUserAccountResponseModel.Result(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        assetSymbol = assetSymbol ?: throw Util.missingProperty("assetSymbol", "assetSymbol",
            reader),
        assetName = assetName ?: throw Util.missingProperty("assetName", "assetName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CryptoUserAccountResponseModel.Result?) {
    // Writing JSON null is left to a nullSafe() wrapper around this adapter; called directly, a
    // null value throws.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, with no null checks, because every
    // Result field is read as non-null.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("created")
    stringAdapter.toJson(writer, value_.created)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("balance")
    doubleAdapter.toJson(writer, value_.balance)
    writer.name("quantity")
    doubleAdapter.toJson(writer, value_.quantity)
    writer.name("assetSymbol")
    stringAdapter.toJson(writer, value_.assetSymbol)
    writer.name("assetName")
    stringAdapter.toJson(writer, value_.assetName)
    writer.endObject()
  }
}
