package app.ui.adapter;

import com.dranono.snkr.entity.MarketSkcNft;

/** Listener for SKC NFT selection. */
public interface MarketSkcNftClickListener {
    /**
     * Receives the chosen NFT together with its position in the list.
     */
    void onNftSelected(MarketSkcNft nft, int position);
}
