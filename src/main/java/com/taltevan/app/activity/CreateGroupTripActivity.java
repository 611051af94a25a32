/*
 * Hosts a two-page pager for group trip planning, friends first and chat second, and polls the
 * server for new chat messages while the screen is resumed. The trip comes from the intent extras,
 * and onCreate styles the tab strip before building the pager. A handler reposts one runnable
 * every interval seconds. Each poll asks for messages beyond mTotalMessage, the count the chat
 * fragment last reported, and shows the unread count as a badge on tab 1. onResume starts polling
 * at once, onPause and onDestroy cancel it, and a new chat message restarts the wait.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.BaseListPagerAdapter;
import com.taltevan.app.fragments.ChatFragment;
import com.taltevan.app.fragments.CreateGroupFragment;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.IViewPagerListener;
import com.taltevan.app.models.ChatModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CreateGroupTripActivity extends CommonActivity {

    SlidingTabLayout mTabLayout;
    ViewPager mViewPager;

    private TripModel mTripModel;
    private Handler mHandler;
    /**
     * Index of the selected page, set by the page listener; 1 is the chat page.
     */
    private int mCurrentTab = 0;
    /**
     * Size of the last accepted poll result; while positive, selecting the chat page hands the new
     * messages to the chat fragment and clears the badge.
     */
    private int mUnreadMessage = 0;
    /**
     * Total reported by the chat fragment; sent as the offset of each poll and compared against to
     * drop replies that arrive late.
     */
    private int mTotalMessage = 0;
    private List<Fragment> mFragmentList;
    private ChatFragment mChatFragment;

    public static void open(final FragmentActivity activity, TripModel tripModel) {
        open(activity, tripModel, 0);
    }

    /**
     * tab is read back by getTabIndex, so 0 opens the friends page and 1 the chat page.
     */
    public static void open(final FragmentActivity activity, TripModel tripModel, int tab) {
        Intent intent = new Intent(activity, CreateGroupTripActivity.class);
        intent.putExtra("BUNDLE_OBJECT", tripModel);
        intent.putExtra("BUNDLE_OBJECT_2nd", tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_view_pager);
        ButterKnife.inject(this);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.group_planning);
        setIgnoreDispatchTouchEvent(true);

        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");

        mTabLayout.setMathParent(true);
        mTabLayout.setTabBadgeNumberRestId(R.id.mTabBarNotificationTextView);

        mTabLayout.setCustomTabView(R.layout.tab_bar_group_planning_layout, R.id.mTabBarTextView);
        mTabLayout.setColorItemInvisible(ContextCompat.getColor(getActivity(), R.color.black_87));
        mTabLayout.setColorItemVisible(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // Every tab gets the accent indicator and a transparent divider, whatever its position.
        mTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getActivity(), R.color.colorAccent);
            }

            @Override
            public int getDividerColor(int position) {
                return Color.TRANSPARENT;
            }
        });

        initViewPager();
    }

    private void initViewPager() {
        // Order matters: index 0 is the friends fragment and index 1 the chat fragment, matching
        // the title array and the badge index 1 used throughout.
        mFragmentList = new ArrayList<>(2);

        mChatFragment = ChatFragment.newInstance();
        mChatFragment.setTotalMessageCallback(new ChatFragment.Callback() {
            @Override
            public void onUpdateBadgeNumber(int totalMessage) {
                mTotalMessage = totalMessage;
                // Once the chat fragment reports its total, the chat badge is reset to "0", and
                // later polls count only messages past that total.
                mTabLayout.setUpdateBadgeNumber(1, "0");
            }

            @Override
            public void onNewMessage() {
                // Cancels the queued poll before posting a new one, so the next poll comes a full
                // interval after this message and only one post is pending.
                stopTimer();
                startTimer(interval);
            }
        });

        mFragmentList.add(CreateGroupFragment.newInstance());
        mFragmentList.add(mChatFragment);

        BaseListPagerAdapter dashBoardPagerAdapter = new BaseListPagerAdapter(getSupportFragmentManager(), mFragmentList, new String[]{getString(R.string.friends), getString(R.string.chat)});
        mViewPager.setAdapter(dashBoardPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new IViewPagerListener() {
            @Override
            public void onViewPagerSelected(int position) {
                mCurrentTab = position;
                // Tab 1 is the chat tab
                if (mCurrentTab == 1) {
                    if (mUnreadMessage > 0) {
                        mChatFragment.updateNewChat();
                        mTabLayout.setUpdateBadgeNumber(1, "0");
                    }
                }
            }
        });
        // Opens the page named by the intent's tab extra, or the friends page when the extra is
        // absent.
        mViewPager.setCurrentItem(getTabIndex());
    }

    private int getTabIndex() {
        return getIntent().getIntExtra("BUNDLE_OBJECT_2nd", 0);
    }

    /**
     * Poll delay in seconds; startTimer converts it, so 10 becomes 10000 ms.
     */
    private final int interval = 10;

    // Polls for new chat messages every interval seconds while the activity is alive
    private Runnable mRealTimeRunnable = new Runnable() {
        @Override
        public void run() {
            getNewMessage();
            // Removes any other queued copy of this runnable before rescheduling, so at most one
            // post stays pending after each run.
            mHandler.removeCallbacks(this);
            // The chain ends once the activity is finishing or destroyed.
            if (!Utils.isDestroyedOrFinishing(getActivity()))
                startTimer(interval);
        }
    };

    private void getNewMessage() {
        // Snapshot of the total at request time. If the chat fragment reports a higher total
        // before the reply arrives, the reply is dropped as stale; for example, a request sent
        // with 5 is ignored once the total reaches 7.
        final int total = mTotalMessage;
        ApiWrapper.getPlanNewMessage(getActivity(), mTripModel.getId(), total, new IApiCallback<DataResult<ChatModel>>() {
            @Override
            public void onSuccess(DataResult<ChatModel> result) {
                if (mTotalMessage > total) return;
                if (result == null || result.getData() == null) return;
                // The unread count is the number of messages returned past the snapshot, and it is
                // shown as the chat tab's badge.
                mUnreadMessage = result.getData().size();
                if (mChatFragment != null)
                    mChatFragment.setNewMessages(result.getData());
                mTabLayout.setUpdateBadgeNumber(1, String.valueOf(mUnreadMessage));
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Log.d("getNewMessage", error.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Creates the handler on first use, tied to the calling thread's looper; time is in seconds.
     */
    public void startTimer(long time) {
        if (mHandler == null)
            mHandler = new Handler();
        mHandler.postDelayed(mRealTimeRunnable, TimeUnit.SECONDS.toMillis(time));
    }

    public void stopTimer() {
        if (mHandler != null)
            mHandler.removeCallbacks(mRealTimeRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polls immediately on resume, then every interval seconds through the runnable's own
        // rescheduling.
        startTimer(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending poll so no requests are made while the screen is paused.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }
}
