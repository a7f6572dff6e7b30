package com.banking.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utils class to format numbers with currency symbol
 */
public class CurrencyUtils {

    public static String formatCurrency(String amount)
    {
        // Null or empty input is returned unchanged.
        return (!TextUtils.isEmpty(amount))?formatCurrency(amount, Locale.US):amount;
    }

    /*
     * Formats the input string amount as US currency, with a leading minus sign for negative amounts.
     */
    public static String formatCurrency(String amount, Locale locale) {

        if (!TextUtils.isEmpty(amount)) {

                // Non-numeric input throws NumberFormatException. Negatives get a leading minus
                // before the symbol and no suffix, so -12.5 shows as minus, symbol, 12.50.
                Double amt = Double.parseDouble(amount);
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
                String symbol = decimalFormat.getCurrency().getSymbol();
                decimalFormat.setNegativePrefix("-" + symbol);
                decimalFormat.setNegativeSuffix("");
                amount=decimalFormat.format(amt);
        }
        return amount;
    }

}
