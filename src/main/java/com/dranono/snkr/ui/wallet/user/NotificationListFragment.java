/*
 * Shows a paged list of notifications of type "Ownership" and opens a claim review screen for a
 * tapped one. onActivityCreated sets up the list with an EndlessScrollListener whose callback is
 * this fragment. It then reads the cached user from MMKV and subscribes to the notification and
 * user info view models. Each onResume, if a cached user exists, asks for page 1 again with the
 * refreshing flag set and refetches the user. handleListResult either builds the adapter, replaces
 * its items on a refresh, or appends a further page.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.widget.EndlessScrollListener;
import com.tencent.mmkv.MMKV;

import app.net.Resource;
import app.ui.adapter.NotificationAdapter;
import app.viewmodel2.NotificationViewModel;
import app.viewmodel2.UserInfoViewModel;

import java.util.List;

// 推送列表
public class NotificationListFragment extends Fragment implements EndlessScrollListener.Callback {
    private RecyclerView recyclerView;
    private NotificationViewModel notificationViewModel;
    /**
     * Package-private so that ClaimClickListener can look up the tapped notification; it is null
     * until the first successful result.
     */
    NotificationAdapter adapter;
    private UserInfo userInfo;

    /**
     * Number of the page last requested, starting at 1; loadPage and onResume update it before
     * each request.
     */
    private int currentPage = 1;
    private boolean refreshing; // 是否需要刷新的标记
    private EndlessScrollListener endlessScrollListener;
    private UserInfoViewModel userInfoViewModel;

    /**
     * 观察者订阅
     */
    private void observeViewModels() {
        // Read once here. onResume skips all loading while it is null, and later saves by
        // UserInfoObserver do not update this field.
        userInfo = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        notificationViewModel.getNotifications().observe(this, this::handleListResult);
        userInfoViewModel.getUserInfo().observe(this, new UserInfoObserver(this));
    }

    /**
     * RecyclerView结果处理
     *
     * @param rs 返回结果
     */
    private void handleListResult(Resource rs) {
        switch (rs.status) {
            case SUCCESS:
                BaseRespList resp = (BaseRespList) rs.data;
                List newItems = resp.getItems();
                if (adapter != null) {
                    // Only a page-1 result requested by onResume counts as a refresh. For example,
                    // after loadPage has moved currentPage to 2, a result is appended even while
                    // the flag is set.
                    if (refreshing && currentPage == 1) {
                        // 刷新操作，初始化列表
                        endlessScrollListener.reset();
                        // The scroll listener has just been reset, so paging starts over with the
                        // new list. Returning below skips setupAdapterListener and keeps the click
                        // listener set earlier.
                        adapter.setItems(newItems);
                        adapter.notifyDataSetChanged(); // 立即刷新
                        refreshing = false;
                        return;
                    } else {
                        // 追加到原列表
                        adapter.appendItems(newItems);
                        adapter.notifyDataSetChanged(); // 立即刷新
                    }
                } else {
                    // 直接创建新适配器，进行初始化
                    adapter = new NotificationAdapter(newItems);
                    // This runs on the first success only; the refreshing flag is left as it was
                    // on this path.
                    recyclerView.setAdapter(adapter);
                }
                // Attaches a new ClaimClickListener after every create or append.
                setupAdapterListener();
                break;

            case FAILED:
                Toast.makeText(getContext(), rs.message, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * Fragment 初始化
     *
     * @param notificationType 推送类型
     * @return Fragment
     */
    public static NotificationListFragment newInstance(String notificationType) {
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle args = new Bundle();
        args.putString("notificationType", notificationType);
        fragment.setArguments(args);
        return fragment;
    }


    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupAdapterListener() {
        adapter.setOnItemClickListener(new ClaimClickListener(this));
    }

    private void setupRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
        // 分割线
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(decor);
        recyclerView.setLayoutManager(lm);
        // 使用EndlessScrollListener 滚动加载
        endlessScrollListener = new EndlessScrollListener(lm);
        endlessScrollListener.setCallback(this);
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    /**
     * Requests page pageNum + 1 unless that page is already the current one, so repeated calls
     * with the same number send one request. For example, loadPage(1) asks for page 2 once, and a
     * second loadPage(1) returns early.
     */
    public void loadPage(int pageNum) {
        if (currentPage == pageNum + 1) {
            return;
        }
        currentPage = pageNum + 1;
        notificationViewModel.loadNotifications("Ownership", currentPage, 20);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupRecyclerView();
        observeViewModels();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_list_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userInfo == null) {
            return;
        }
        // Every return to this screen, such as coming back from the claim review, reloads from
        // page 1 and replaces the list.
        currentPage = 1;
        refreshing = true;
        notificationViewModel.loadNotifications("Ownership", currentPage, 20);
        userInfoViewModel.fetchUserInfo(userInfo.getUsername());
    }
}
