/*
 * Shows the chat of one trip, read from the activity intent, as a list that grows at the bottom,
 * and sends new messages through ApiWrapper. getMessages loads pages from the server: page 0
 * replaces the list and higher pages add older messages at the top. A scroll with zero dy asks
 * isShouldLoadMore whether to fetch the next page. Messages pushed by the host through
 * setNewMessages, or typed by the user, are appended at the bottom. The running total in
 * mTotalMessage is sent to the optional Callback as a badge number whenever it changes or the user
 * reaches the bottom of the list.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.adapter.ChatAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IAnimationEndedListener;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ITextChanged;
import com.taltevan.app.models.ChatModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.THEditView;

import java.util.Date;
import java.util.List;

public class ChatFragment extends GFragment implements View.OnClickListener {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Host hook; when it is set before initView runs, initView skips the first load.
     */
    private Callback mTotalMessageCallback;
    private THEditView mEditText;
    /**
     * Index of the last page requested; only the scroll listener advances it.
     */
    private int mCurrentPage = 0;
    private Button btnSubmit;
    private ChatAdapter mAdapter;
    /**
     * Server-side message count, used both for the badge and to decide whether older pages remain.
     */
    private int mTotalMessage = 0;
    private TripModel mTripModel;

    private View mViewNotificationNewMessage;
    private View mNotificationArrow;
    private boolean mShouldLoadMore = false;
    /**
     * Stays true until the first getMessages call completes, which blocks paging during the first
     * load and makes setNewMessages scroll instead of showing the banner.
     */
    private boolean mFirstLoad = true;

    public static ChatFragment newInstance() {
        Bundle bundle = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.base_recycler_view);
        mEditText = view.findViewById(R.id.mChatBoxEditText);
        btnSubmit = view.findViewById(R.id.mChatBoxSubmit);
        mViewNotificationNewMessage = view.findViewById(R.id.mChatNotificationNewMessage);
        mNotificationArrow = view.findViewById(R.id.mChatNotificationArrow);
        btnSubmit.setEnabled(false);
        mSwipeRefreshLayout.setEnabled(false);
        btnSubmit.setOnClickListener(this);
        mTripModel = (TripModel) getActivity().getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mAdapter = new ChatAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        final LinearLayoutManager mLinearLayoutManager = new THLinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest message at the bottom, next to the input box.
        mLinearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(12, getActivity())));

        mEditText.addTextChangedListener(new ITextChanged() {
            @Override
            public void onTextChanged(String s) {
                // Send is only enabled while the box holds text, which matches the empty check in
                // onClick.
                btnSubmit.setEnabled(!s.isEmpty());
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports dy 0 after a layout pass, so paging runs once new data has
                // been laid out and not on each scroll step.
                if (dy == 0) {
                    if (isShouldLoadMore()) {
                        mShouldLoadMore = false;
                        mCurrentPage++;
                        getMessages(mCurrentPage);
                    }
                } else {
                    final int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int lastItem = mLinearLayoutManager.findFirstVisibleItemPosition() + 1;
                    // This is true near the bottom of the list. For example, with 50 items, 10
                    // children and first visible position 39, lastItem is 40 and 50 - 10 <= 40, so
                    // the badge is refreshed and the new-message banner hides.
                    if (totalItemCount - visibleItemCount <= (lastItem)) {
                        sendCallback();
                        showNewMessage(false);
                    }
                }
            }
        });

        mViewNotificationNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToLastItem();
            }
        });

        if (mTotalMessageCallback == null) {
            getMessages(mCurrentPage);
        }
    }

    /**
     * Also recomputes mShouldLoadMore as a side effect. Paging is allowed only after the first
     * load, while fewer items are held than the server total.
     */
    public boolean isShouldLoadMore() {
        mShouldLoadMore = mAdapter.getItemCount() < mTotalMessage;
        return mShouldLoadMore && !mFirstLoad;
    }

    public void updateNewChat() {
        // Skipped while a page request is in flight, so no second load overlaps it.
        if (isApiWorking()) {
            return;
        }
        if (mAdapter.getItems().isEmpty()) {
            getMessages(0);
        } else {
            scrollToLastItem();
        }
    }

    /**
     * Appends messages delivered from outside, such as push updates, and counts them into the
     * total. Null, empty, or a call made before initView has no effect.
     */
    public void setNewMessages(List<ChatModel> chatModels) {
        if (mAdapter != null && chatModels != null && !chatModels.isEmpty()) {
            mTotalMessage += chatModels.size();
            mAdapter.getItems().addAll(chatModels);
            mAdapter.updateSectionDate();
            mAdapter.notifyDataSetChanged();

            if (mFirstLoad) {
                scrollToLastItem();
            } else {
                // When the fragment is paused, the list is updated silently without the banner.
                if (!isPaused()) {
                    showNewMessage(true);
                }
            }
        }

    }

    public Callback getTotalMessageCallback() {
        return mTotalMessageCallback;
    }

    public void setTotalMessageCallback(Callback totalMessageCallback) {
        mTotalMessageCallback = totalMessageCallback;
    }

    public interface Callback {
        void onUpdateBadgeNumber(int numberMessage);

        void onNewMessage();
    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit) {
            String message = mEditText.getText().toString();
            if (!TextUtils.isEmpty(message)) {

                // The text was read into message before the box is cleared.
                mEditText.getText().clear();
                ChatModel chatModel = new ChatModel();
                chatModel.setUserId(Common.getCurrentUserId());
                chatModel.setContent(message);
                chatModel.setCreated_at(DateTimeUtil.convertDateToServer(new Date()));
                // The posting flag marks this as a local pending entry, shown at once before the
                // server answers.
                chatModel.setPosting(true);

                mAdapter.getItems().add(chatModel);
                mAdapter.notifyItemInserted(mAdapter.getItems().size() - 1);
                scrollToLastItem();

                postMessage(chatModel);
            }
        }
    }

    private void getMessages(final int page) {
        setApiWorking(true);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(isApiWorking());
            }
        });
        // When the request finishes, onCompleted clears the spinner and the busy flag, and ends
        // the first-load phase whether the request succeeded or failed.
        ApiWrapper.getPlanMessages(getActivity(), mTripModel.getId(), page, new IApiCallback<DataResult<ChatModel>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
                setApiWorking(false);
                mFirstLoad = false;
            }

            @Override
            public void onSuccess(DataResult<ChatModel> result) {
                if (result != null && result.getData() != null) {
                    // Integer.parseInt throws NumberFormatException if the server count is not a
                    // number.
                    mTotalMessage = Integer.parseInt(result.getPagination().getTotal_count());
                    if (!result.getData().isEmpty()) {
                        int lastIndex = 0;
                        if (page != 0) {
                            lastIndex = mAdapter.getItemCount() - 1;
                            // The older page comes first and the held items follow it, so the
                            // merged list stays oldest-first.
                            result.getData().addAll(mAdapter.getItems());
                        } else {
                            mAdapter.clearSectionDate();
                        }
                        sendCallback();
                        mAdapter.setItems(result.getData());
                        mAdapter.updateSectionDate();
                        if (lastIndex == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // The inserted count is the new size minus the old size. For example,
                            // 20 held items give lastIndex 19, and after 20 more are fetched there
                            // are 40 items, so 40 - 1 - 19 = 20 rows are inserted at 0. A
                            // lastIndex of 0, from page 0 or from a single held item, falls back
                            // to a full refresh.
                            mAdapter.notifyItemRangeInserted(0, mAdapter.getItemCount() - 1 - lastIndex);
                        }
                    }
                    mShouldLoadMore = mAdapter.getItemCount() < mTotalMessage;
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(), errorModel.getMessage());
            }
        });
    }

    private void postMessage(final ChatModel model) {
        // The total is raised before the server answers, so the badge counts the pending message.
        mTotalMessage++;
        sendCallback();
        ApiWrapper.postPlanMessages(getActivity(), mTripModel.getId(), model.getContent(), new IApiCallback<ChatModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(ChatModel result) {
                // The pending entry that onClick added for this message is replaced by the
                // server's copy.
                int index = indexOfItem(model);
                if (index >= 0) {
                    mAdapter.getItems().set(index, result);
                    mAdapter.updateSectionDate();
                    mAdapter.notifyItemChanged(index);
                }
                if (getTotalMessageCallback() != null) {
                    getTotalMessageCallback().onNewMessage();
                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showAlertDialog(getActivity(), "", errorModel.getMessage());
            }
        });
    }

    /**
     * Matches by reference, not equality. If getMessages has replaced the list while the post was
     * pending, the pending object is gone and -1 is returned, so onSuccess skips the swap.
     */
    private int indexOfItem(ChatModel model) {
        List<ChatModel> items = mAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == model) {
                return i;
            }
        }
        return -1;
    }

    private void sendCallback() {
        if (getTotalMessageCallback() != null) {
            getTotalMessageCallback().onUpdateBadgeNumber(mTotalMessage);
        }
    }

    private void showNewMessage(boolean isShow) {
        if (isShow) {
            mViewNotificationNewMessage.setVisibility(View.VISIBLE);
            // VISIBLE is set before the fade-in, because a GONE view would not be seen while its
            // alpha animates.
            mViewNotificationNewMessage.animate().alpha(1.0f).setListener(new IAnimationEndedListener() {
                @Override
                public void onAnimationEnd() {
                    mViewNotificationNewMessage.setVisibility(View.VISIBLE);
                }
            }).start();
        } else {
            mViewNotificationNewMessage.animate().alpha(0.0f).setListener(new IAnimationEndedListener() {
                @Override
                public void onAnimationEnd() {
                    mViewNotificationNewMessage.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    private void scrollToLastItem() {
        // Posted so that the scroll runs after the pending adapter change has been laid out and
        // the new last position exists.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                showNewMessage(false);
                mRecyclerView.smoothScrollToPosition(mAdapter.getItems().size() - 1);
            }
        });
    }
}
