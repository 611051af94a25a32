/*
 * Shows a list of users in a bottom sheet and, when someone is logged in, refreshes each listed
 * user's following flag from the server. The activity and list arrive through the constructor;
 * onCreate builds the adapter from them and onCreateView inflates the layout. onViewCreated then
 * attaches the adapter and starts the request. The same list objects are held by the adapter, so
 * the response edits them in place and the adapter is then redrawn.
 */
package com.taltevan.app.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.taltevan.app.R;
import com.taltevan.app.adapter.UserAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;

import java.util.List;

public class GroupPlanningDialog extends BottomSheetDialogFragment {
    private FragmentActivity mActivity;
    private List<UserObjectDto> mUserList;
    private UserAdapter mUserAdapter;

    /**
     * Returns null without showing anything if the activity is destroyed or finishing, so callers
     * must check the result. The tag is the activity's simple class name.
     */
    public static GroupPlanningDialog createAndShow(FragmentActivity activity,List<UserObjectDto>userList){
        if(Utils.isDestroyedOrFinishing(activity)){return null;}
        GroupPlanningDialog dlg = new GroupPlanningDialog(activity,userList);
        dlg.show(activity.getSupportFragmentManager(),activity.getClass().getSimpleName());
        return dlg;
    }

    /**
     * Used when the framework re-creates the fragment; it leaves the activity and list null, which
     * onCreate handles.
     */
    public GroupPlanningDialog() {
    }

    public GroupPlanningDialog(FragmentActivity activity,List<UserObjectDto>userList){
        this.mActivity = activity;
        this.mUserList = userList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system, the sheet has lost its activity and users, so it closes.
        if (mActivity == null) {
            dismiss();
            return;
        }
        mUserAdapter = new UserAdapter(mActivity);
        mUserAdapter.setDataList(mUserList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the layout's root element are
        // not applied.
        return LayoutInflater.from(mActivity).inflate(R.layout.group_planning_dialog,null,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.mGroupPlanningRecyclerView);
        recyclerView.setAdapter(mUserAdapter);
        recyclerView.setLayoutManager(new THLinearLayoutManager(mActivity));
        // The following request runs only for a logged-in user; otherwise the flags stay as passed
        // in.
        if(Common.isLogin()){
            ApiWrapper.getMyFollowing(mActivity, new IApiCallback<List<UserObjectDto>>() {
                @Override
                public void onSuccess(List<UserObjectDto> data) {
                    // For each shown user, the inner loop copies the following flag from the first
                    // response entry with an equal id and stops. Users with no match keep their
                    // flag, and TextUtils.equals treats two null ids as equal. The work grows with
                    // the product of both list sizes.
                    if(data != null){
                        for(UserObjectDto userObjectDto1 : mUserList){
                            for(UserObjectDto userObjectDto2 : data){
                                if(TextUtils.equals(userObjectDto2.id,userObjectDto1.id)){
                                    userObjectDto1.following = userObjectDto2.following;
                                    break;
                                }
                            }
                        }
                        // The adapter is redrawn once, after all flags are updated.
                        mUserAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(CommonErrorModel errorModel) {

                }

                @Override
                public void onCompleted() {

                }
            });
        }

    }
}
