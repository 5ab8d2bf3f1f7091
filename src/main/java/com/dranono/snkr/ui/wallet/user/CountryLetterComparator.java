/*
 * Orders countries by the letter CountryPickerFragment assigns, using compareTo on the two
 * letters.
 */
package com.dranono.snkr.ui.wallet.user;

import com.dranono.snkr.entity.Country;

import java.util.Comparator;

class CountryLetterComparator implements Comparator<Country> {
    @Override
    public int compare(Country c1, Country c2) {
        return c1.getLetter().compareTo(c2.getLetter());
    }
}
