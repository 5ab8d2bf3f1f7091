/*
 * Shows one MarketSkcNft as a selectable tile with a price line and a serial label. The
 * constructor looks up the views and resolves the checked and unchecked backgrounds and three text
 * colors once. bind then only switches between these stored values according to isChecked.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketSkcNft;

/** ViewHolder for SKC NFT item. */
class MarketSkcNftViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout numberLayout;
    private final AppCompatTextView priceText;
    private final AppCompatTextView serialNumberText;

    /**
     * Checked tiles use checkedBackground with white text on both lines; unchecked tiles use
     * uncheckedBackground with dark serial text and gray price text.
     */
    private final Drawable checkedBackground;
    private final Drawable uncheckedBackground;
    private final int checkedTextColor;
    private final int darkTextColor;
    private final int grayTextColor;

    public MarketSkcNftViewHolder(View itemView) {
        super(itemView);
        numberLayout = itemView.findViewById(R.id.numberLayout);
        priceText = itemView.findViewById(R.id.priceTV);
        serialNumberText = itemView.findViewById(R.id.noTV);

        Context context = itemView.getContext();
        checkedBackground = ContextCompat.getDrawable(context, R.drawable.bg_size_checked);
        uncheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_size_default);
        checkedTextColor = ContextCompat.getColor(context, R.color.white);
        darkTextColor = ContextCompat.getColor(context, R.color.black);
        grayTextColor = ContextCompat.getColor(context, R.color.market_text_gray);
    }

    public void bind(MarketSkcNft skcNft) {
        String priceStr = skcNft.getCurrency() + " " + skcNft.getRetailPrice();
        priceText.setText(priceStr);

        // Built first from the serial number, and replaced only when that number is empty and a
        // uid exists.
        String serialNumber = "No." + skcNft.getSerialNumber();
        // Without a serial number, show the last four characters of the NFT uid
        if (TextUtils.isEmpty(skcNft.getSerialNumber())) {
            String uid = skcNft.getNftUid();
            if (!TextUtils.isEmpty(uid)) {
                // Math.max keeps the start index at zero for short uids: "A1B2C3" gives "No.B2C3",
                // while "X9" gives "No.X9".
                serialNumber = "No." + uid.substring(Math.max(0, uid.length() - 4));
            }
        }
        serialNumberText.setText(serialNumber);

        // Both branches set the background and both text colors, so a recycled tile never keeps
        // the previous item's checked look.
        if (skcNft.isChecked()) {
            numberLayout.setBackground(checkedBackground);
            serialNumberText.setTextColor(checkedTextColor);
            priceText.setTextColor(checkedTextColor);
        } else {
            numberLayout.setBackground(uncheckedBackground);
            serialNumberText.setTextColor(darkTextColor);
            priceText.setTextColor(grayTextColor);
        }
    }
}
