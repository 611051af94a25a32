/*
 * Shows a trip's budget items in a RecyclerView and picks the row layout from the section type
 * fixed at construction. The layouts are combo summary cards, hotel-style cards for every other
 * section, and editable other-expense rows with an add-more footer. Every holder reads the shared
 * TripModel for owner and edit permissions. They use its BudgetModel when totals change. Edits go
 * through FillInBudgetDialog, removal through the row, and additions through the footer. After an
 * edit or a removal the trip total is recomputed with calTripPlanTotalBudget and the
 * AdapterCallback is told. Binding a hotel or expense row also writes that item's per-person price
 * back into its model.
 */
package com.taltevan.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CreationTripPlanBookingsActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.dialogs.AddBudgetDialog;
import com.taltevan.app.dialogs.FillInBudgetDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.enums.ETripBudgetType;
import com.taltevan.app.enums.ETripSectionType;
import com.taltevan.app.models.BudgetItemModel;
import com.taltevan.app.models.BudgetModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows read their data from BaseAdapter's list through getItem and getItems. The footer is an
 * extra position counted only by getItemCount and has no item behind it.
 */
public class TripBudgetItemAdapter extends BaseAdapter<BudgetItemModel, RecyclerView.ViewHolder> {

    /**
     * Marks the footer row. onCreateItemViewHolder checks for it only in the other-expenses
     * section.
     */
    private static final int FOOTER_VIEW_TYPE = -1;

    /**
     * Lets the host react after a row's values change through the fill-in dialog (callBack) or
     * after a custom expense row is deleted (onRemovedItem).
     */
    public interface AdapterCallback {

        void callBack(BudgetItemModel budgetItemModel);

        void onRemovedItem(BudgetItemModel budgetItemModel);
    }

    /**
     * Null until setAdapterCallback is called. The fill-in and remove paths call it without a null
     * check, so it must be set before users can edit or remove rows.
     */
    private AdapterCallback mAdapterCallback;

    /**
     * Fixed for the adapter's lifetime. It picks the layout for every row and, together with edit
     * permission, decides whether the footer exists.
     */
    private ETripSectionType mETripSectionType;
    /**
     * Shared by all holders for owner and edit checks, for the trip dates, and for the budget
     * whose total is recomputed after changes.
     */
    private TripModel mTripModel;

    public TripBudgetItemAdapter(final Context context,
                                 List<BudgetItemModel> budgetItemModels,
                                 ETripSectionType ETripSectionType,
                                 TripModel tripModel) {
        super(context, budgetItemModels);

        mETripSectionType = ETripSectionType;
        mTripModel = tripModel;
    }

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.mAdapterCallback = adapterCallback;
    }

    /**
     * viewType is consulted only in the other-expenses section. COMBO sections get combo cards and
     * every other section gets hotel cards.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        if (mETripSectionType == ETripSectionType.OTHER_EXPENSES) {
            if (viewType == FOOTER_VIEW_TYPE) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_other_expenses_add_more, parent, false);
                return new OtherExpensesFooterViewHolder(view);

            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_other_expenses, parent, false);
                return new OtherExpensesViewHolder(view);
            }
        }

        if (mETripSectionType == ETripSectionType.COMBO) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_combo_budget_card, parent, false);
            return new ComboBudgetViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_trip_budget_hotel_card, parent, false);
            return new HotelBudgetViewHolder(view);
        }
    }

    /**
     * Dispatches on the holder's class. The footer holder matches no branch because it has nothing
     * to bind.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HotelBudgetViewHolder) {
            ((HotelBudgetViewHolder) holder).bindData(position);
        }

        if (holder instanceof OtherExpensesViewHolder) {
            ((OtherExpensesViewHolder) holder).bindData(position);
        }

        if (holder instanceof ComboBudgetViewHolder) {
            ComboBudgetViewHolder comboBudgetViewHolder = (ComboBudgetViewHolder) holder;
            // Combo rows are bound inline here rather than by a bindData method on the holder.
            final BudgetItemModel budgetItemModel = getItem(position);

            comboBudgetViewHolder.mComboNameTV.setText(budgetItemModel.getName());

            // Types are matched by their getType() value. For example, a HOTEL item with quantity
            // 2 shows "2" followed by the people string, and a TRANS item shows "2" followed by
            // the pax string.
            if (budgetItemModel.getBudgetType().getType().equals(ETripBudgetType.HOTEL.getType())) {
                comboBudgetViewHolder.mComboTitleTV.setVisibility(View.VISIBLE);
                comboBudgetViewHolder.mComboTitleTV.setText(getContext().getString(R.string.hotel));

                comboBudgetViewHolder.mComboQuantityTV.setText(String.format(Locale.getDefault(), "%d %s",
                        budgetItemModel.getQuantity(), getContext().getString(R.string.people)));
            }

            if (budgetItemModel.getBudgetType().getType().equals(ETripBudgetType.TRANS.getType())) {
                comboBudgetViewHolder.mComboTitleTV.setVisibility(View.VISIBLE);
                comboBudgetViewHolder.mComboTitleTV.setText(getContext().getString(R.string.flight));

                comboBudgetViewHolder.mComboQuantityTV.setText(String.format(Locale.getDefault(), "%d %s",
                        budgetItemModel.getQuantity(), getContext().getString(R.string.pax)));
            }

            // The total row hides the title and puts the price, formatted with its currency, in
            // the quantity slot. It also switches both texts to the medium font.
            if (budgetItemModel.getBudgetType().getType().equals(ETripBudgetType.TOTAL_COMBO.getType())) {
                comboBudgetViewHolder.mComboTitleTV.setVisibility(View.GONE);
                comboBudgetViewHolder.mComboQuantityTV.setText(
                        Utils.getPrice(budgetItemModel.getTotalPriceAsDouble(), budgetItemModel.getCurrency()));

                comboBudgetViewHolder.mComboNameTV.loadFont(getContext(), getContext().getString(R.string.sf_pro_medium));
                comboBudgetViewHolder.mComboQuantityTV.loadFont(getContext(), getContext().getString(R.string.sf_pro_medium));
            } else {
                // Other rows restore the typefaces saved in the constructor, because a recycled
                // holder may still carry the medium font from a total row.
                comboBudgetViewHolder.mComboNameTV.setTypeface(comboBudgetViewHolder.mDefaultNameTypeface);
                comboBudgetViewHolder.mComboQuantityTV.setTypeface(comboBudgetViewHolder.mDefaultQuantityTypeface);
            }
        }
    }

    /**
     * A tap on any combo card opens the bookings screen, but only when the trip's owner taps it.
     */
    public class ComboBudgetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        THTextView mComboTitleTV;

        THTextView mComboNameTV;

        THTextView mComboQuantityTV;

        Typeface mDefaultNameTypeface;

        Typeface mDefaultQuantityTypeface;

        public ComboBudgetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The layout's typefaces are saved right after injection, before any total row can
            // change them, so onBind can restore them later.
            mDefaultNameTypeface = mComboNameTV.getTypeface();
            mDefaultQuantityTypeface = mComboQuantityTV.getTypeface();

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mTripModel.isOwner()) {
                // getContext() is cast to Activity, so the adapter must be built with an Activity
                // context for this click to work.
                CreationTripPlanBookingsActivity.open((Activity) getContext(), mTripModel);
            }
        }
    }

    /**
     * Used for hotel items and for every section other than COMBO and OTHER_EXPENSES. TRANS items
     * reuse it with the book button hidden.
     */
    public class HotelBudgetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        THTextView mItemHotelBudgetNameTV;

        THTextView mItemHotelBudgetRatePriceTV;

        THTextView mItemHotelBudgetRoomTV;

        THTextView mItemHotelBudgetTotalPriceTV;

        THTextView mItemHotelBudgetTripDatesTV;

        Button mItemHotelBudgetBookBtn;

        View mItemHotelBudgetRoomLN;

        View mDotLine;

        public HotelBudgetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            setUpViews();
        }

        /**
         * Listeners and the dotted line follow isCanEdit at creation time. A holder built while
         * editing was off keeps its room fields inert even if the trip later becomes editable. The
         * book button listens in every case.
         */
        private void setUpViews() {
            if (mTripModel.isCanEdit()) {
                mItemHotelBudgetRoomTV.setOnClickListener(this);
                mItemHotelBudgetRoomLN.setOnClickListener(this);
            }
            mItemHotelBudgetBookBtn.setOnClickListener(this);
            if (mTripModel.isCanEdit()) {
                mDotLine.setVisibility(View.VISIBLE);
            }
        }

        public void bindData(final int position) {
            final BudgetItemModel budgetItemModel = getItem(position);

            if (budgetItemModel.getPlaceDataDto() != null) {
                mItemHotelBudgetNameTV.setText(budgetItemModel.getPlaceDataDto().name);
            } else {
                mItemHotelBudgetNameTV.setText(budgetItemModel.getName());
            }

            // getTotalPrice must hold a numeric string, otherwise Double.parseDouble throws. For
            // example, a total of "300" for 3 rooms gives 100 per room. A quantity of 0 gives
            // Infinity, or NaN for a zero total, rather than an exception.
            final double totalPrice = Double.parseDouble(budgetItemModel.getTotalPrice());
            final double pricePerPerson = totalPrice / budgetItemModel.getQuantity();
            // Binding stores the per-person value back into the model, so the model holds whatever
            // was last displayed.
            budgetItemModel.setPricePerPerson(pricePerPerson);

            mItemHotelBudgetRatePriceTV.setText(Utils.getPriceWithoutSymbol(pricePerPerson));
            mItemHotelBudgetRoomTV.setText(String.valueOf(budgetItemModel.getQuantity()));
            mItemHotelBudgetTotalPriceTV.setText(Utils.getPriceWithoutSymbol(Double.parseDouble(budgetItemModel.getTotalPrice())));

            // The dates come from the trip, not the item, and are formatted as day/month/year. A
            // null start hides the line.
            if (mTripModel.getStartAt() != null) {
                final Date startDate = DateTimeUtil.parseIso8601DateTime(mTripModel.getStartAt());
                final Date endDate = DateTimeUtil.parseIso8601DateTime(mTripModel.getEndAt());

                if (startDate != null && endDate != null) {

                    mItemHotelBudgetTripDatesTV.setText(getContext().getString(R.string.from_to,
                            DateTimeUtil.getDateTime(startDate, "dd/MM/yyyy"),
                            DateTimeUtil.getDateTime(endDate, "dd/MM/yyyy")));
                }
                mItemHotelBudgetTripDatesTV.setVisibility(View.VISIBLE);
            } else {
                mItemHotelBudgetTripDatesTV.setVisibility(View.GONE);
            }

            // TRANS items hide the book button and all others show it. Setting the visibility on
            // every bind also resets recycled holders.
            if (budgetItemModel.getBudgetType() == ETripBudgetType.TRANS) {
                mItemHotelBudgetBookBtn.setVisibility(View.GONE);
            } else {
                mItemHotelBudgetBookBtn.setVisibility(View.VISIBLE);
            }
        }

        private void invalidateAllViews() {
            itemView.invalidate();
            mItemHotelBudgetRoomTV.invalidate();
        }

        @Override
        public void onClick(View v) {
            // The book button acts only when the item has place data with at least one
            // advertisement.
            if (v.getId() == R.id.mItemHotelBudgetBookBtn && getItem(getAdapterPosition()).getPlaceDataDto() != null) {
                final List<AdsDto> advertisements = getItem(getAdapterPosition()).getPlaceDataDto().advertisements;
                if (advertisements != null && !advertisements.isEmpty()) {
                    moveToPartnerWebView(advertisements);
                }
            }

            // Room taps open the fill-in dialog in HOTEL mode. These listeners are attached only
            // on editable trips.
            if (v.getId() == R.id.mItemHotelBudgetRoomTV || v.getId() == R.id.mItemHotelBudgetRoomLN) {
                showFillInDialog(getItem(getAdapterPosition()), getAdapterPosition(), ETripSectionType.HOTEL);
            }
        }

        private void moveToPartnerWebView(final List<AdsDto> advertisements) {
            // Starts from the first advertisement's url. The loop replaces it with the first entry
            // whose ads_type maps to the preferred EPartnerType constant and whose url is not
            // empty.
            String url = advertisements.get(0).url;

            for (final AdsDto adsDto : advertisements) {
                if (adsDto != null && !TextUtils.isEmpty(adsDto.ads_type) && !TextUtils.isEmpty(adsDto.url)) {
                    final EPartnerType ePartnerType = EPartnerType.equalPartnerType(adsDto.ads_type);
                    if (ePartnerType == EPartnerType.AGODA) {
                        url = adsDto.url;
                        break;
                    }
                }
            }

            goToBookingSite(url);
        }

        private void goToBookingSite(final String url) {
            String finalUrl = url;

            if (url != null && !url.startsWith("http")) {
                finalUrl = "http://" + url;
            }

            WebViewActivity.openBrowser(getContext(), getContext().getString(R.string.book_hotel), finalUrl);
        }
    }

    /**
     * Row for one other-expenses item, showing price per person, person count and total. Custom
     * items can also be removed from here.
     */
    public class OtherExpensesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mItemOtherExpensesIcon;

        THTextView mItemOtherExpensesTitle;

        THTextView mItemOtherExpensesPricePerPerson;

        View mPerPriceDotLine;

        THTextView mItemOtherExpensesPerson;

        View mPersonDotLine;

        THTextView mItemOtherExpensesTotal;

        ImageButton mItemOtherExpensesRemoveImgBtn;

        View mItemOtherExpensesPriceView;

        View mItemOtherExpensesPersonView;

        public OtherExpensesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            setUpView();
        }

        private void setUpView() {
            // All tap targets and dotted lines are enabled only for editable trips, so read-only
            // rows do not react to taps.
            if (mTripModel.isCanEdit()) {
                mItemOtherExpensesPricePerPerson.setOnClickListener(this);
                mItemOtherExpensesPerson.setOnClickListener(this);
                mItemOtherExpensesTotal.setOnClickListener(this);
                mItemOtherExpensesRemoveImgBtn.setOnClickListener(this);

                mItemOtherExpensesPriceView.setOnClickListener(this);
                mItemOtherExpensesPersonView.setOnClickListener(this);

                mPerPriceDotLine.setVisibility(View.VISIBLE);
                mPersonDotLine.setVisibility(View.VISIBLE);
            }
        }

        public void bindData(final int position) {
            final BudgetItemModel budgetItemModel = getItem(position);

            mItemOtherExpensesIcon.setImageResource(budgetItemModel.getIconRes());
            mItemOtherExpensesTitle.setText(budgetItemModel.getName());

            // The total string is parsed twice with the same result. For example, "90" with
            // quantity 3 gives 30 per person, and that value is also stored back into the model.
            final double totalPrice = Double.parseDouble(budgetItemModel.getTotalPrice());

            final int quantity = budgetItemModel.getQuantity();
            final double totalPriceAsDouble = Double.parseDouble(budgetItemModel.getTotalPrice());
            final double pricePerPerson = totalPriceAsDouble / (double) quantity;

            budgetItemModel.setPricePerPerson(pricePerPerson);

            // Person
            mItemOtherExpensesPerson.setText(String.valueOf(quantity));

            // Total
            if (totalPrice == 0) {
                // A zero total is shown as a plain "0" and is not passed through
                // getPriceWithoutSymbol.
                mItemOtherExpensesTotal.setText("0");
            } else {
                mItemOtherExpensesTotal.setText(Utils.getPriceWithoutSymbol(totalPrice));
            }

            // Price Per Person
            mItemOtherExpensesPricePerPerson.setText(Utils.getPriceWithoutSymbol(pricePerPerson));

            // if this item is custom then display the remove button
            if (budgetItemModel.getBudgetType() == ETripBudgetType.OTHER) {
                // Other types hide it.
                mItemOtherExpensesRemoveImgBtn.setVisibility(View.VISIBLE);
            } else {
                // OTHER is the type the footer gives new rows, so only rows added there get a
                // remove button.
                mItemOtherExpensesRemoveImgBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {

            // Taps on the price text, the person text or either container all open the same
            // fill-in dialog in OTHER_EXPENSES mode.
            switch (view.getId()) {
                case R.id.mItemOtherExpensesPrice:
                case R.id.mItemOtherExpensesPerson:
                case R.id.mItemOtherExpensesPriceRL:
                case R.id.mItemOtherExpensesPersonRL:
                    showFillInDialog(getItem(getAdapterPosition()), getAdapterPosition(), ETripSectionType.OTHER_EXPENSES);
                    break;
                case R.id.mItemOtherExpensesRemoveImgBtn:

                    // A holder that is being removed or is not yet laid out reports NO_POSITION.
                    // getItem and remove would fail on that value, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        break;
                    }

                    final BudgetItemModel budgetItemModel = getItem(getAdapterPosition());
                    final BudgetModel budgetModel = mTripModel.getBudget();

                    // The item and the budget are captured before removal. getAdapterPosition
                    // still returns the old index on the next line because the adapter has not yet
                    // been notified of the change.
                    getItems().remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());

                    // calculate trip plan total budget
                    budgetModel.getBudgetTotalModel().setPrice(budgetModel.calTripPlanTotalBudget());

                    // The trip total is recomputed before this call, so the host sees the updated
                    // value.
                    mAdapterCallback.onRemovedItem(budgetItemModel);

                    break;
            }
        }
    }

    /**
     * Footer row that sits after the last item when the footer is enabled. It lets the user add
     * custom expenses.
     */
    public class OtherExpensesFooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mItemOtherExpensesAddMoreLN;

        public OtherExpensesFooterViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            mItemOtherExpensesAddMoreLN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AddBudgetDialog.createAndShow(getContext(), new AddBudgetDialog.DialogCallback() {
                        @Override
                        public void onDialogCallback(final String budgetName) {

                            // New rows get the OTHER type and the cash icon, which makes them
                            // removable in OtherExpensesViewHolder.
                            getItems().add(new BudgetItemModel(budgetName, R.drawable.ic_trip_budget_cash, ETripBudgetType.OTHER.getType()));
                            // The footer's own position equals the new item's index. With 3 items
                            // the footer sits at 3, the new item is appended at index 3, and the
                            // footer moves to 4.
                            notifyItemInserted(getAdapterPosition());
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // When the footer is enabled, the last position is the footer. For example, a base count
        // of 3 gives getItemCount 4, and position 3 returns FOOTER_VIEW_TYPE.
        if (isFooterEnabled() && position == getItemCount() - 1) {
            return FOOTER_VIEW_TYPE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds the footer to the base count so RecyclerView reserves a position for it.
        return super.getItemCount() + getExtraViewCount();
    }

    private int getExtraViewCount() {
        return isFooterEnabled() ? 1 : 0;
    }

    private boolean isFooterEnabled() {
        // The footer exists only for editable trips in the other-expenses section.
        return mTripModel.isCanEdit() && mETripSectionType == ETripSectionType.OTHER_EXPENSES;
    }

    private void showFillInDialog(final BudgetItemModel budgetItemModel, final int position, ETripSectionType type) {

        FillInBudgetDialog.createAndShow(getContext(),
                budgetItemModel, type, new FillInBudgetDialog.DialogCallback() {
                    @Override
                    public void onDialogCallback() {

                        // When the dialog reports a change, the trip total is recomputed first and
                        // then the host is told. After that every row is redrawn, because
                        // per-person and total values may all have changed.
                        calculateTripBudgetTotalPrice();

                        mAdapterCallback.callBack(budgetItemModel);

                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sets the budget's total entry to the sum that calTripPlanTotalBudget returns. The remove
     * path does the same step inline.
     */
    private void calculateTripBudgetTotalPrice() {
        BudgetModel budgetModel = mTripModel.getBudget();
        budgetModel.getBudgetTotalModel().setPrice(budgetModel.calTripPlanTotalBudget());
    }
}
