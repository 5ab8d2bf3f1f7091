/*
 * Orders countries by index letter with String.compareTo, so "A" comes before "B" and uppercase
 * before lowercase.
 */
package com.dranono.snkr.ui.common;

import com.dranono.snkr.entity.Country;

import java.util.Comparator;

class CountryLetterComparator implements Comparator<Country> {
    @Override
    public int compare(Country o1, Country o2) {
        return o1.getLetter().compareTo(o2.getLetter());
    }
}
