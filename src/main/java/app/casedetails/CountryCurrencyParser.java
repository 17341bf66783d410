package app.casedetails;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import model.Country;

/**
 * Builds the country list from the ISO country codes the platform knows: each country's English
 * name in capitals (e.g. "INDIA") with the code of its currency (e.g. "INR").
 */
public class CountryCurrencyParser {

    public static List<Country> parseCountryCurrencies(Context context) {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            Currency currency;
            try {
                currency = Currency.getInstance(locale);
            } catch (IllegalArgumentException e) {
                currency = null;
            }
            // Regions without a currency of their own are left out.
            if (currency != null) {
                countries.add(new Country(locale.getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ENGLISH),
                        currency.getCurrencyCode()));
            }
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country first, Country second) {
                return first.getName().compareTo(second.getName());
            }
        });
        return countries;
    }
}
