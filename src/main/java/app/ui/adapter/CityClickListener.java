/*
 * Callback the city list uses to hand over the tapped City.
 */
package app.ui.adapter;

import com.dranono.snkr.entity.City;

public interface CityClickListener {
    void onCitySelected(City city);
}
