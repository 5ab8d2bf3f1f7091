/*
 * Callback the country list uses to hand over the tapped Country.
 */
package app.ui.adapter;

import com.dranono.snkr.entity.Country;

public interface CountryClickListener {
    void onCountrySelected(Country country);
}
