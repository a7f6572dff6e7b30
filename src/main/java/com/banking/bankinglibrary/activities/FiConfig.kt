/*
 * Holds one required GlobalColors value; unlike the fields of GlobalColors, it has no default.
 */
package com.banking.bankinglibrary.activities

data class FiConfig(
    @pb.c_2("globalColors")
    val globalColors: GlobalColors
)
