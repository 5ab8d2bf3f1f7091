/*
 * Turns one Address into a card row. create inflates the row layout, and the constructor looks up
 * four child views once; bind then writes the receiver name, a phone line, a background outline
 * and an address line. editIcon is package-visible so AddressAdapter can attach the edit click
 * listener to it.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Address;

/** ViewHolder for address item. */
class AddressViewHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView receiverNameText;
    private final AppCompatTextView phoneText;
    final AppCompatImageView editIcon;
    private final AppCompatTextView detailText;

    public AddressViewHolder(View itemView) {
        super(itemView);
        receiverNameText = itemView.findViewById(R.id.receiverTV);
        phoneText = itemView.findViewById(R.id.phoneTV);
        editIcon = itemView.findViewById(R.id.editIV);
        detailText = itemView.findViewById(R.id.detailTV);
    }

    static AddressViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.address_list_item_layout, parent, false);
        return new AddressViewHolder(itemView);
    }

    void bind(Address address) {
        String receiverName = address.getReceiverName();
        receiverNameText.setText(receiverName);

        String areaCode = address.getArea();
        // The format_phone_code string resource is used as a format pattern with the area code as
        // its single argument, and the phone number is then appended after one space.
        String phoneCode = String.format(itemView.getContext().getString(R.string.format_phone_code), areaCode);
        phoneCode += " " + address.getPhone();
        phoneText.setText(phoneCode);

        // Comparing from the literal keeps a null recLevel on the gray branch instead of throwing;
        // only the exact string "1" gets the black outline.
        if ("1".equals(address.getRecLevel())) {
            itemView.setBackgroundResource(R.drawable.bg_round_rect_hollow_black);
        } else {
            itemView.setBackgroundResource(R.drawable.bg_round_rect_hollow_gray);
        }

        String countryCode = address.getCountryCode();
        String country = address.getCountry();
        String detailAddress = address.getDetailAddress();
        String detail = country;
        // When the country code equals "+86", province, city and county are inserted between
        // country and street details, giving "country province city county detail"; any other code
        // gives just "country detail".
        if ("+86".equals(countryCode)) {
            String province = address.getProvince();
            String city = address.getCity();
            String county = address.getCounty();

            detail += " " + province + " " + city + " " + county + " " + detailAddress;
        } else {
            detail += " " + detailAddress;
        }
        detailText.setText(detail);
    }
}
