/*
 * Handles the result of a user info fetch for NotificationListFragment. A success stores the user
 * under the same "user_info" MMKV key the fragment reads, and a failure shows the message as a
 * toast using the fragment's context.
 */
package com.dranono.snkr.ui.wallet.user;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.dranono.snkr.entity.UserInfo;
import com.tencent.mmkv.MMKV;

import app.net.Resource;

class UserInfoObserver implements Observer<Resource<UserInfo>> {
    final NotificationListFragment fragment;

    UserInfoObserver(NotificationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Resource<UserInfo> rs) {
        switch (rs.status) {
            case SUCCESS:
                UserInfo ui = rs.data;
                MMKV.defaultMMKV().encode("user_info", ui);
                break;
            case FAILED:
                Toast.makeText(fragment.getContext(), rs.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
