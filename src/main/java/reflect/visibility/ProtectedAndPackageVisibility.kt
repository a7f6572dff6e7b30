/*
 * Singleton y0_2 named "protected_and_package", with true passed to its constructor. a returns 0
 * for an equal visibility, null for x0_2.b_2.c, 1 for x0_2.e_2.c or x0_2.f_2.c, and -1 otherwise.
 * c returns x0_2.g_2.c.
 */
package reflect.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2

object ProtectedAndPackageVisibility : y0_2("protected_and_package", true) {
    override fun a(visibility: y0_2): Int? =
        if (this == visibility) 0
        else if (visibility === x0_2.b_2.c) null
        else if (visibility === x0_2.e_2.c || visibility === x0_2.f_2.c) 1
        else -1

    override fun b() = "protected/*protected and package*/"

    override fun c(): y0_2 = x0_2.g_2.c
}
