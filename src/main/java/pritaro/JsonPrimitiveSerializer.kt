/*
 * Turns decoded JSON into a JsonPrimitive: the decoder yields one element, which is returned only
 * if it is a primitive. Any other element throws.
 */
package pritaro

import androidx.appcompat.app.t_2
import androidx.core.view.w0_2

import decoding.FormatDecoder

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonPrimitive

public object JsonPrimitiveSerializer : kotlinx.serialization.b_2 {
    /**
     * The descriptor takes the JsonPrimitive type name and no element descriptors.
     */
    public override val descriptor: SerialDescriptor = kotlinx.serialization.descriptors.h_2.c("kotlinx.serialization.json.JsonPrimitive",
        kotlinx.serialization.descriptors.d_2.i_2.a, emptyArray())

    public override fun deserialize(decoder: FormatDecoder): JsonPrimitive {
        val element = w0_2.l(decoder).j()
        // A non-primitive element, such as an object or array, throws with its text and class in
        // the message.
        if (element !is JsonPrimitive) throw t_2.d(-1, element.toString(), "Unexpected JSON element, expected JsonPrimitive, had ${element::class}")
        return element
    }
}
