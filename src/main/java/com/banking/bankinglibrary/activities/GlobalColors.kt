/*
 * Carries eight optional string values named after colour roles. Each defaults to null, so any of
 * them may be absent and every reader must handle null.
 */
package com.banking.bankinglibrary.activities

data class GlobalColors(
    @pb.c_2("primary")
    val primary: String? = null,
    @pb.c_2("secondary")
    val secondary: String? = null,
    @pb.c_2("baseNormal")
    val baseNormal: String? = null,
    @pb.c_2("baseLight")
    val baseLight: String? = null,
    @pb.c_2("baseDark")
    val baseDark: String? = null,
    @pb.c_2("baseShade")
    val baseShade: String? = null,
    @pb.c_2("background")
    val background: String? = null,
    @pb.c_2("systemNegative")
    val systemNegative: String? = null
)
