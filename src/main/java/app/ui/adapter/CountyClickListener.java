/*
 * Callback the county list uses to hand over the tapped County.
 */
package app.ui.adapter;

import com.dranono.snkr.entity.County;

public interface CountyClickListener {
    void onCountySelected(County county);
}
