/*
 * Shows the signed-in user's bookmark lists in a single-column grid with pull-to-refresh and
 * endless scrolling. getSearch is the one loading path: it checks login and connectivity, then
 * calls getBookmarks. With no URL it replaces the list from the start; with the adapter's
 * next-page URL it appends. Login state drives two overlay views, one for signed-out users and one
 * for an empty list, updated from onResume, getSearch and the adapter's remove callback. Add,
 * sign-in and sign-up open other screens, and onActivityResult reloads the list when one returns
 * OK.
 */
package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.CreateFolderBookmarkActivity;
import com.taltevan.app.activity.ItemBookmarkActivity;
import com.taltevan.app.activity.TabFavouriteActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.activity.account.SignUpActivity;
import com.taltevan.app.adapter.BookmarkAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.bookmark.BookmarkDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Constant;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.net.HttpURLConnection;

public class BookmarkFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    BookmarkAdapter adapter;
    GridLayoutManager llm;
    Toolbar toolbar;
    /**
     * Overlay shown while signed out; hidden once a load proceeds with a login.
     */
    private View viewNotLogin;
    /**
     * Overlay shown when the list is empty or the user is signed out.
     */
    private View viewNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmark, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        viewNoData = getView().findViewById(R.id.bookmark_view_no_data);
        viewNotLogin = getView().findViewById(R.id.bookmark_view_not_login);


        ImageButton button = (ImageButton)getView().findViewById(R.id.bookmark_add);
        button.setOnClickListener(this);
        getView().findViewById(R.id.bookmark_tutor_add).setOnClickListener(this);
        getView().findViewById(R.id.bookmark_button_sign_in).setOnClickListener(this);
        getView().findViewById(R.id.bookmark_button_sign_up).setOnClickListener(this);

        TextView desc = (TextView)getView().findViewById(R.id.bookmark_desc);
        String desc_text = desc.getText().toString();
        // Each occurrence of the lowercase word "bookmark" in the description becomes an img tag,
        // so it renders as the bookmark icon inline. The match is case-sensitive, so "Bookmark"
        // stays as text.
        desc_text = desc_text.replace("bookmark", "<img src='icon_bookmark_small.png'/>");

        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int resource;
                // Maps the tag's source name to a drawable resource; only the name produced above
                // is mapped.
                switch (source) {
                    case "icon_bookmark_small.png":
                        resource = R.drawable.addbookmark_icon;
                        break;
                    default:
                        resource = 0;
                }
                Drawable drawable = getResources().getDrawable(resource);
                // Html's image spans draw with the drawable's bounds, so they are set to its
                // intrinsic size here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };

        // API 24 and up use the overload with a mode flag (legacy mode); older versions only have
        // the form without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            desc.setText(Html.fromHtml(desc_text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        } else {
            desc.setText(Html.fromHtml(desc_text, imageGetter, null));
        }

        recyclerView = (RecyclerView) getView().findViewById(R.id.rv);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Posting runs the spinner update on the view's message queue after this callback
            // returns.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            // A refresh reloads from the first page, replacing the list.
            getSearch(null, false);
        });
        // Initial load from the first page, done each time the view is created.
        getSearch(null, false);
        initToolBar();

        adapter = new BookmarkAdapter(context);

        adapter.setOnItemClickListener((adapterView, view1, postion, id) -> {

            Intent intent = new Intent(context, ItemBookmarkActivity.class);
            // Passes the tapped item as an extra; request code 200 is handled in onActivityResult.
            intent.putExtra("KEY_OBJECT_BOOKMARK", adapter.dataList.get(postion));
            startActivityForResult(intent, 200);

        });

        // After a removal, the no-data overlay is shown again if the adapter is now empty.
        adapter.setOnRemoveBookmark(() -> {

            if(adapter.getItemCount() > 0)
            {
                viewNoData.setVisibility(View.GONE);
            }
            else
            {
                viewNoData.setVisibility(View.VISIBLE);
            }

        });

        recyclerView.setAdapter(adapter);
        // A span count of 1 makes the grid a single column.
        llm = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(llm);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int currentPage) {
                // Loads more only when the last response gave a non-empty next_page; a null
                // pagination (before any success) or an empty next_page means no further page.
                if (adapter.pagination != null && !TextUtils.isEmpty(adapter.pagination.next_page)) {
                    getSearch(adapter.pagination.next_page, true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change closes the soft keyboard.
                Common.hide_keyboard(context);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the overlays are updated here; the list is not reloaded on resume.
        if(Common.isLogin())
        {
            viewNotLogin.setVisibility(View.GONE);
        }
        else
        {
            viewNoData.setVisibility(View.VISIBLE);
            viewNotLogin.setVisibility(View.VISIBLE);
        }

    }

    private void initToolBar() {
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        // Only inside TabFavouriteActivity does the toolbar get a back arrow and its own title;
        // elsewhere it stays as laid out.
        if ((getActivity() instanceof TabFavouriteActivity)) {
            toolbar.findViewById(R.id.main_toolbar_title).setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

            toolbar.setTitle(R.string.tab_favorite);
        }
    }

    private void hideRefreshLayout(boolean hide){
        // The flag is inverted: hide true stops the spinner, false shows it. Posting defers the
        // change to the view's queue.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(!hide));
    }

    /**
     * A null url starts over from the first page; isLoadmore true appends and leaves the spinner
     * alone.
     */
    public void getSearch(String url, boolean isLoadmore) {

        // Signed out: show both overlays, stop the spinner and send no request.
        if(!Common.isLogin())
        {
            viewNoData.setVisibility(View.VISIBLE);
            viewNotLogin.setVisibility(View.VISIBLE);

            hideRefreshLayout(true);

            return;
        }

        viewNotLogin.setVisibility(View.GONE);

        // Offline: a generic error toast, the spinner stops and nothing is requested.
        if (!Common.checkInternetConnect(context)){
            CommonDialog.showToastLong(context, context.getString(R.string.common_error));
            hideRefreshLayout(true);
            return;
        }

        // Only a full reload shows the spinner; further pages load without it.
        if(!isLoadmore)
            hideRefreshLayout(false);

        ApiWrapper.getBookmarks(getActivity(), url, new IApiCallback<BookmarkDto>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BookmarkDto result) {

                // A result without data changes nothing, including the pagination.
                if(result.data!= null){
                    if(!isLoadmore) {
                        // A full reload clears the existing rows and jumps to the top before the
                        // new rows are added. For example, a refresh returning 10 rows leaves
                        // exactly 10, while a load-more of 10 after 20 leaves 30.
                        adapter.dataList.clear();
                        llm.scrollToPositionWithOffset(0, 0);
                    }
                    adapter.dataList.addAll(result.data);
                    adapter.notifyDataSetChanged();

                    // The pagination is replaced by the latest page's, so the next onLoadMore
                    // follows its next_page.
                    adapter.pagination = result.pagination;

                    if(adapter.getItemCount() > 0)
                    {
                        viewNoData.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewNoData.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                CommonDialog.showToastLong(getActivity(), commonErrorModel.getMessage());
                // A 401 also empties the list and shows the no-data overlay; other errors leave
                // the rows in place.
                if(commonErrorModel.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
                    //Unauthenticated
                    adapter.dataList.clear();
                    adapter.notifyDataSetChanged();
                    viewNoData.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.bookmark_add:
            case R.id.bookmark_tutor_add:
                // Both add buttons need a login. Signed out, they open sign-in with REQUEST_LOGIN;
                // signed in, they open folder creation with request code 200. The tracking event
                // is sent in either case.
                if (!Common.isLogin()) {
                    SignInSocialActivity.openForResult(context, Constant.REQUEST_LOGIN);
                } else {
                    Intent intent = new Intent(context, CreateFolderBookmarkActivity.class);
                    startActivityForResult(intent, 200);
                }

                TrackingManager.INSTANCE.trackEvent("FavouriteTab", "FavouriteTab_CreateAListPress");
                break;
            case R.id.bookmark_button_sign_in:
                SignInSocialActivity.openForResult(context, Constant.REQUEST_LOGIN);
                break;
            case R.id.bookmark_button_sign_up:
                Intent intent1 = new Intent(context, SignUpActivity.class);
                // Sign-up is started from the fragment with REQUEST_LOGIN, so its OK result
                // reaches onActivityResult here.
                startActivityForResult(intent1, Constant.REQUEST_LOGIN);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; other results leave the list as it is.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                // Either request-code-200 screen (item details or folder creation) returning OK
                // triggers a full reload.
                case 200:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("KEY_PLACE_DTO")) {
                        getSearch(null, false);
                    } else
                        getSearch(null, false);
                    break;
                case Constant.REQUEST_LOGIN:
                    // After a login, the list reloads and the add action is replayed as if
                    // bookmark_add were clicked. Since onClick checks the login again, this opens
                    // folder creation once the login has taken effect.
                    getSearch(null, false);
                    onClick(getView().findViewById(R.id.bookmark_add));
                    break;
            }

    }
}
