/*
 * Has two callbacks: one takes a mainland choice as three names, the other a chosen country.
 */
package com.dranono.snkr.ui.wallet.user;

import com.dranono.snkr.entity.Country;

/**
 * The parent the region pickers hand their choice to.
 */
public interface RegionSelectActivity {

    void onRegionSelected(String province, String city, String county);

    void onCountrySelected(Country country);
}
