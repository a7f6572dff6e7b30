/*
 * Singleton y0_2 named "package", with false passed to its constructor. a returns 0 for itself, 1
 * for x0_2.e_2.c or x0_2.f_2.c, and -1 otherwise. b gives its display text, and c returns
 * x0_2.g_2.c.
 */
package reflect.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2

object PackageVisibility : y0_2("package", false) {
    override fun a(visibility: y0_2): Int? =
        if (this === visibility) 0
        else if (visibility === x0_2.e_2.c || visibility === x0_2.f_2.c) 1
        else -1

    override fun b() = "public/*package*/"

    override fun c(): y0_2 = x0_2.g_2.c
}
