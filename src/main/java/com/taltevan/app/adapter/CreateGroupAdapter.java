/*
 * Lists a plan's guests, and for the plan owner adds an invite header row at adapter position 0,
 * so every position lookup shifts by one whenever isOwner is set. Callers set the guest lists and
 * owner flag, then call updateItems to rebuild the rows; updateListInvite instead refreshes the
 * header's email tokens by raising updateHeader, which the next header bind consumes. Row taps go
 * out through OnActionListener with header-free indexes. The header's send button passes the
 * collected People to the ICallback or, when input is off, notifies the CommonAdapterCallback.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.contact.People;
import com.taltevan.app.customviews.ContactsCompletionView;
import com.taltevan.app.interfaces.CommonAdapterCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.GuestModel;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.utils.PopupMenuUtils;
import com.taltevan.app.widget.THAvatarImageView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupAdapter extends BaseAdapter<PlansGuestModel, RecyclerView.ViewHolder> {

    public enum Action {
        SET_ROLE,
        DELETE,
        RESEND,
    }

    /**
     * Guests already in the plan, always listed first; must be non-null before updateItems, which
     * adds it to the item list unchecked.
     */
    private List<PlansGuestModel> mJoinedGuests;
    /**
     * Invitations not yet accepted; appended after the joined guests, but only for the owner.
     */
    private List<PlansGuestModel> mInviteGuests;

    private CommonAdapterCallback<Object> mAdapterCallback;

    /**
     * Adapter positions, header included, where the Joined and Pending section labels appear; -1
     * means no label, and only updateItems assigns them.
     */
    private int sectionJoinedIndex = -1;
    private int sectionPendingIndex = -1;
    private boolean isOwner;
    /**
     * Read when a header holder is created and when send is tapped; decides whether the email
     * field shows and what the send button does.
     */
    private boolean hasInput;

    private OnActionListener mListener;

    private ICallback<List<People>> callback;
    /**
     * Emails collected for inviting, shared by the header's token callbacks, updateListInvite and
     * the send callback.
     */
    private List<People> mListPeople;
    /**
     * True from updateListInvite until the next header bind; while set, token add and remove
     * events leave mListPeople alone.
     */
    private boolean updateHeader = false;

    public CreateGroupAdapter(Context context, ICallback<List<People>> iCallback) {
        super(context);
        this.callback = iCallback;
        mListPeople = new ArrayList<>();
    }

    public CommonAdapterCallback getAdapterCallback() {
        return mAdapterCallback;
    }

    public void setAdapterCallback(CommonAdapterCallback adapterCallback) {
        this.mAdapterCallback = adapterCallback;
    }

    private boolean hasHeader() {
        return isOwner;
    }

    public void setOwner(boolean b) {
        this.isOwner = b;
    }

    /**
     * Keeps only people whose invitation failed to send, so the header can show them again as
     * tokens to retry.
     */
    public void updateListInvite(List<People> listPeople){
        List<People> people= new ArrayList<>();
        for(People item:listPeople){
            if( item.isSendFailed()){
                people.add(item);
            }
        }
        updateHeader = true;
        mListPeople.clear();
        mListPeople.addAll(people);
        notifyDataSetChanged();
    }

    public int getSectionPendingIndex() {
        return sectionPendingIndex;
    }

    public List<PlansGuestModel> getJoinedGuests() {
        return mJoinedGuests;
    }

    public void setCallback(ICallback<List<People>> iCallback) {
        this.callback = iCallback;
    }

    public void setActionListener(OnActionListener mListener) {
        this.mListener = mListener;
    }

    public void setJoinedGuests(List<PlansGuestModel> mJoinedGuests) {
        this.mJoinedGuests = mJoinedGuests;
    }

    public void setInviteGuests(List<PlansGuestModel> mInviteGuests) {
        this.mInviteGuests = mInviteGuests;
    }

    public List<PlansGuestModel> getInviteGuests() {
        return mInviteGuests;
    }

    /**
     * Example: an owner with 3 joined guests gets the header at 0, joined rows at 1 to 3 with the
     * Joined label at 1, and the first invite at 4 with the Pending label. With no joined guests,
     * sectionPendingIndex keeps whatever value it had before.
     */
    public void updateItems() {
        // A full rebuild does not reapply the failed-invite tokens to the header.
        updateHeader = false;

        getItems().clear();
        getItems().addAll(mJoinedGuests);

        if(isOwner){
            sectionJoinedIndex = 1;
            if (mJoinedGuests != null && !mJoinedGuests.isEmpty()){
                sectionPendingIndex = mJoinedGuests.size() + sectionJoinedIndex;
            }
            getItems().addAll(mInviteGuests);
        }

        notifyDataSetChanged();
    }

    public boolean isHasInput() {
        return hasInput;
    }

    public void setHasInput(boolean hasInput) {
        this.hasInput = hasInput;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the invite header row shown to the owner
        if (hasHeader() && position == 0) {
            return -1;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (hasHeader()) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public PlansGuestModel getItem(int position) {
        // Skips the header to turn an adapter position into an item index; for example, position 1
        // becomes item 0.
        if (hasHeader()) {
            return super.getItem(position - 1);
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        if (type == -1) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_create_group_header_layout, parent, false);
            return new HeaderViewHolder(view);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_create_group_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder view, int position) {
        if (view instanceof HeaderViewHolder) {
            HeaderViewHolder holder = ((HeaderViewHolder) view);

            // Tokens are rebuilt only after updateListInvite, so ordinary rebinds keep what the
            // user has typed.
            if(updateHeader){
                holder.updateToken();
            }
            return;
        }
        if (view instanceof ViewHolder) {
            ViewHolder holder = ((ViewHolder) view);
            PlansGuestModel model = getItem(position);

            if (model == null) {
                return;
            }

            if (sectionJoinedIndex > -1 && sectionJoinedIndex == position){
                holder.mViewJoined.setVisibility(View.VISIBLE);
                holder.mViewPending.setVisibility(View.GONE);
            } else if ( sectionPendingIndex > -1 && sectionPendingIndex == position){
                holder.mViewPending.setVisibility(View.VISIBLE);
                holder.mViewJoined.setVisibility(View.GONE);
            } else {
                holder.mViewJoined.setVisibility(View.GONE);
                holder.mViewPending.setVisibility(View.GONE);
            }

            // A present guest marks someone who has joined; without one the row is a pending
            // invitation, shown by its recipient email.
            if (model.getGuest() != null){

                holder.mRoleView.setVisibility(View.VISIBLE);
                GuestModel guestModel = model.getGuest();
                holder.mTitle.setText(guestModel.getEmail());

                // The plan owner's row gets a blank action icon, and onActionClicked sends no
                // DELETE for that row either.
                if (!model.isOwner()) {
                    holder.ivActionIcon.setImageResource(R.drawable.ic_trash);
                } else {
                    holder.ivActionIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                if (model.isCanEdit()) {
                    holder.ivRoleType.setImageResource(R.drawable.ic_pencil_edit);
                } else {
                    holder.ivRoleType.setImageResource(R.drawable.ic_eye_open);
                }

                holder.mAvatar.setImageUrl(guestModel.getAvatarUrl(), R.drawable.default_avarta);
            } else {
                holder.mAvatar.setImageResource(R.drawable.default_avarta);
                holder.mRoleView.setVisibility(View.GONE);

                holder.mTitle.setText(model.getRecipientEmail());
                holder.ivActionIcon.setImageResource(R.drawable.ic_forward);
            }

            if (isOwner) {
                holder.mRoleIconChange.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the same row layout for non-owners.
                holder.mRoleIconChange.setVisibility(View.INVISIBLE);
            }

            if (!isOwner) {
                holder.mViewAction.setVisibility(View.GONE);
            } else {
                holder.mViewAction.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnActionListener {
        void onActionClicked(Action action, PlansGuestModel model, int position);
    }


    /**
     * Listens to its own token field so that tokens the user adds or removes are mirrored into
     * mListPeople.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements TokenCompleteTextView.TokenListener<People> {
        ContactsCompletionView mEditText;

        Button btnSend;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
            mEditText.setTokenListener(this);
            mEditText.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
            // hasInput is read only here, so changing it later affects only header holders created
            // afterwards.
            mEditText.setVisibility(hasInput ? View.VISIBLE : View.GONE);
        }

        /**
         * The listener is detached before the tokens are replaced and reattached after, and
         * updateHeader is cleared last, so later edits by the user are tracked again.
         */
        private void updateToken() {
            mEditText.setTokenListener(null);
            clearToken();
            mEditText.clear();

            if(!mListPeople.isEmpty()){
                for(People item:mListPeople){
                    mEditText.addObject(item);
                }
            }
            mEditText.setTokenListener(this);
            updateHeader = false;
        }

        private void clearToken(){
            if(mEditText.getObjects()!=null){
                for (People people : mEditText.getObjects()){
                    mEditText.removeObject(people);
                }
            }
        }

        @Override
        public void onTokenAdded(People people) {
            // Skipped during a rebuild, where the token comes from mListPeople itself and would
            // otherwise be added a second time.
            if(!updateHeader){
                mListPeople.add(people);
            }
        }

        @Override
        public void onTokenRemoved(People people) {
            if(!updateHeader && mListPeople != null){
                mListPeople.remove(people);
            }
        }

        /**
         * With input on, empty text asks for an email and invalid text shows an error, each
         * focusing the field. Otherwise the appended people join mListPeople and the whole list
         * goes to the callback. With input off, the click goes to mAdapterCallback with a null
         * argument.
         */
        public void onSendInviteClicked() {
            if (hasInput) {
                if (mEditText.getText().toString().isEmpty()) {
                    mEditText.requestFocus();
                    mEditText.setError(getContext().getString(R.string.please_input_email));
                    return;
                }
                if (!mEditText.isValidate()) {
                    mEditText.requestFocus();
                    mEditText.setError(getContext().getString(R.string.error_invalid_email));
                } else {
                    mListPeople.addAll(mEditText.getPeopleAppend());
                    callback.onCallback(mListPeople);
                }
            } else {
                mAdapterCallback.onChildViewClicked(null);
            }
        }

        public boolean isValidEmail(CharSequence target) {
            return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Row for one joined guest or pending invite; its tap handlers act only for the owner.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        THAvatarImageView mAvatar;

        TextView mTitle;

        View mViewJoined;

        View mViewPending;

        View mRoleView;

        ImageView ivRoleType;

        View mRoleIconChange;

        View mViewAction;

        ImageView ivActionIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }

        /**
         * Opens the menu matching the guest's current permission and reports SET_ROLE only when
         * the picked role differs, so choosing the current role does nothing.
         */
        public void onRoleClicked() {
            if (!isOwner ) {
                return;
            }
            PlansGuestModel plansGuest = getItem(getAdapterPosition());
            int resId = plansGuest.isCanEdit() ? R.menu.menu_role_edit : R.menu.menu_role;

            PopupMenuUtils.INSTANCE.show(getContext(), resId, mRoleView, true, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Any menu item other than the can-edit action counts as view-only.
                    boolean isCanEdit = item.getItemId() == R.id.action_role_can_edit;
                    if (plansGuest.isCanEdit() != isCanEdit){
                        mListener.onActionClicked(Action.SET_ROLE, plansGuest, getRealPosition());
                    }
                    return true;
                }
            });
        }

        /**
         * A joined guest who is not the owner gives DELETE, the joined owner gives nothing, and a
         * pending invite gives RESEND.
         */
        public void onActionClicked() {
            if (!isOwner ) {
                return;
            }
            PlansGuestModel plansGuest = getItem(getAdapterPosition());
            if (plansGuest.getGuest() != null) {
                if (!plansGuest.isOwner()) {
                    mListener.onActionClicked(Action.DELETE, plansGuest, getRealPosition());
                }
            } else {
                mListener.onActionClicked(Action.RESEND, plansGuest, getRealPosition());
            }
        }
        /**
         * Index given to the listener: with the header present, adapter position 3 becomes item 2,
         * the same index getItem resolves.
         */
        private int getRealPosition(){

            return getAdapterPosition() - (hasHeader() ? 1 : 0);
        }
    }

}
