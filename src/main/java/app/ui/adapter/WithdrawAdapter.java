/*
 * Reuses DepositAdapter's layout and binding for Withdraw items, which compiles because Withdraw
 * is a subtype of Deposit.
 */
package app.ui.adapter;

import com.dranono.snkr.entity.Withdraw;

import java.util.List;

/**
 * Withdraw records, shown as DepositAdapter shows deposits.
 */
public class WithdrawAdapter extends DepositAdapter {

    public WithdrawAdapter(List<Withdraw> items) {
        super(items);
    }
}
