/*
 * Shows a trip's budget as a list of sections. Each section row has an icon, a title, optional
 * column headings and a nested list of budget items taken from the trip. The constructor builds
 * the other-expenses list: four fixed categories filled from any matching saved expenses, then any
 * custom expenses, and that merged list is written back into the trip's budget. Each section row
 * chooses its nested list by section type. It forwards the nested adapter's item callbacks to the
 * listener set with setAdapterCallback.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.enums.ETripBudgetType;
import com.taltevan.app.enums.ETripSectionType;
import com.taltevan.app.models.BudgetItemModel;
import com.taltevan.app.models.TripBudgetSection;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

public class TripBudgetAdapter extends BaseAdapter<TripBudgetSection, TripBudgetAdapter.TripBudgetViewHolder> {

    /**
     * Null until setAdapterCallback is called. Both forwarding methods call it without a check, so
     * it must be set before a nested item reports back.
     */
    private AdapterCallback mListener;
    /**
     * After initDataBudget, this is the same list object as the trip budget's expense list, so
     * changes made through the nested adapter show up in the trip.
     */
    private List<BudgetItemModel> mBudgetForOtherExpensesList;
    private TripModel mTripModel;

    public interface AdapterCallback {
        void callBack(BudgetItemModel budgetItem);
        void onRemovedItem(BudgetItemModel budgetItem);
    }

    public void setAdapterCallback(AdapterCallback listener) {
        mListener = listener;
    }

    public TripBudgetAdapter(Context context, List<TripBudgetSection> items, TripModel tripModel) {
        super(context, items);
        mTripModel = tripModel;
        initDataBudget();
    }

    /**
     * Example: saved expenses [FOOD_DRINK with quantity 2, custom X] give attraction, food_drink
     * (with the saved id, quantity, price and currency), shopping, trans_within_city, and then X
     * with the cash icon. If a category appears twice, the later entry's values overwrite the
     * earlier ones.
     */
    private void initDataBudget() {
        mBudgetForOtherExpensesList = new ArrayList<>();
        BudgetItemModel attraction = new BudgetItemModel(
                getContext().getString(R.string.attraction_cost),
                R.drawable.ic_trip_budget_people_walking,
                ETripBudgetType.ATTRACTION.getType());

        BudgetItemModel food_drink = new BudgetItemModel(
                getContext().getString(R.string.food_drink),
                R.drawable.ic_trip_budget_eating,
                ETripBudgetType.FOOD_DRINK.getType());

        BudgetItemModel shopping = new BudgetItemModel(
                getContext().getString(R.string.shopping),
                R.drawable.ic_trip_budget_shopping,
                ETripBudgetType.SHOPPING.getType());

        BudgetItemModel trans_within_city = new BudgetItemModel(
                getContext().getString(R.string.trans_within_city),
                R.drawable.ic_trip_budget_transportation,
                ETripBudgetType.TRANS_WITHIN_CITY.getType());

        // Add default other expenses
        mBudgetForOtherExpensesList.add(attraction);
        mBudgetForOtherExpensesList.add(food_drink);
        mBudgetForOtherExpensesList.add(shopping);
        mBudgetForOtherExpensesList.add(trans_within_city);

        // The trip's budget must be non-null, because getBudget() is dereferenced here and again
        // below.
        if (mTripModel.getBudget().getListBudgetExpenses() != null) {
            for (BudgetItemModel budgetItemModel : mTripModel.getBudget().getListBudgetExpenses()) {
                BudgetItemModel budgetDefault = null;
                switch (budgetItemModel.getBudgetType()) {
                    case ATTRACTION:
                        budgetDefault = mBudgetForOtherExpensesList.get(mBudgetForOtherExpensesList.indexOf(attraction));
                        break;
                    case FOOD_DRINK:
                        budgetDefault = mBudgetForOtherExpensesList.get(mBudgetForOtherExpensesList.indexOf(food_drink));
                        break;
                    case SHOPPING:
                        budgetDefault = mBudgetForOtherExpensesList.get(mBudgetForOtherExpensesList.indexOf(shopping));
                        break;
                    case TRANS_WITHIN_CITY:
                        budgetDefault = mBudgetForOtherExpensesList.get(mBudgetForOtherExpensesList.indexOf(trans_within_city));
                        break;
                    default:
                        //  handler create custom expenses
                        budgetItemModel.setIconRes(R.drawable.ic_trip_budget_cash);
                        mBudgetForOtherExpensesList.add(budgetItemModel);
                        break;
                }
                // Saved values are copied onto the default object rather than replacing it. This
                // keeps the four categories in fixed order with their own names and icons,
                // whatever order they were saved in.
                if (budgetDefault != null) {
                    budgetDefault.setId(budgetItemModel.getId());
                    budgetDefault.setQuantity(budgetItemModel.getQuantity());
                    budgetDefault.setTotalPrice(budgetItemModel.getTotalPrice());
                    budgetDefault.setCurrency(budgetItemModel.getCurrency());
                }
            }
        }
        // Contents are replaced rather than the list being reassigned, so other holders of the
        // trip's list see the merged rows. A budget with no saved list gets an empty one first.
        if (mTripModel.getBudget().getListBudgetExpenses() == null) {
            mTripModel.getBudget().setListBudgetExpenses(new ArrayList<>());
        }
        mTripModel.getBudget().getListBudgetExpenses().clear();
        mTripModel.getBudget().getListBudgetExpenses().addAll(mBudgetForOtherExpensesList);
        // Points at the trip's own list so that the OTHER_EXPENSES section edits the trip budget
        // directly.
        mBudgetForOtherExpensesList = mTripModel.getBudget().getListBudgetExpenses();
    }

    @Override
    public TripBudgetViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_trip_budget, parent, false);
        return new TripBudgetViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(TripBudgetViewHolder holder, int position) {
        holder.bindData(position);
    }

    public class TripBudgetViewHolder extends RecyclerView.ViewHolder implements TripBudgetItemAdapter.AdapterCallback {

        ImageView mItemTripBudgetIcon;
        THTextView mItemTripBudgetTitle;
        LinearLayout ColumnLN;
        THTextView ColumnTitle1;
        THTextView ColumnTitle2;
        THTextView ColumnTitle3;
        THTextView ColumnTitle4;
        RecyclerView mItemTripBudgetRV;
        private TripBudgetItemAdapter mTripBudgetItemAdapter;
        private PaddingItemDecoration mPaddingItemDecoration;

        TripBudgetViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
            // The padding decoration is built once per holder, so bindRecyclerView can remove and
            // re-add the same instance.
            mItemTripBudgetRV.setLayoutManager(new THLinearLayoutManager(getContext()));
            PaddingItemDecoration paddingItemDecoration = new PaddingItemDecoration((int) getContext().getResources().getDimension(R.dimen.padding_small));
            mPaddingItemDecoration = paddingItemDecoration;
            mItemTripBudgetRV.addItemDecoration(mPaddingItemDecoration);
        }

        void bindData(int position) {
            TripBudgetSection item = getItem(position);

            mItemTripBudgetIcon.setImageResource(item.getIconRes());
            mItemTripBudgetTitle.setText(item.getName());

            //bind data for title column
            if (item.getETripSectionType().getType().equals(ETripSectionType.COMBO.getType())) {
                ColumnLN.setVisibility(View.GONE);
            } else {
                ColumnLN.setVisibility(View.VISIBLE);
                ColumnTitle1.setText(getContext().getString(item.getColumnTitles()[0]));
                ColumnTitle2.setText(getContext().getString(item.getColumnTitles()[1]));
                ColumnTitle3.setText(getContext().getString(item.getColumnTitles()[2]));
                ColumnTitle4.setText(getContext().getString(item.getColumnTitles()[3]));
            }

            //bind data for recyclerview
            bindRecyclerView(position);
        }

        private void bindRecyclerView(int position) {
            TripBudgetSection item = getItem(position);

            ETripSectionType type = item.getETripSectionType();

            // The decoration is removed first so a recycled holder never carries it twice. After
            // the switch, only COMBO sections end up without it.
            mItemTripBudgetRV.removeItemDecoration(mPaddingItemDecoration);

            // For any section type not listed here, the holder keeps the nested adapter from its
            // previous bind.
            switch (type) {
                case COMBO:
                    mTripBudgetItemAdapter = new TripBudgetItemAdapter(getContext(),
                            mTripModel.getBudget().getCombo(), type, mTripModel);
                    break;

                case TRANSPORTATION:
                    mTripBudgetItemAdapter = new TripBudgetItemAdapter(getContext(),
                            mTripModel.getBudget().getListBudgetTransportation(),
                            type, mTripModel);
                    mItemTripBudgetRV.addItemDecoration(mPaddingItemDecoration);
                    break;

                case HOTEL:
                    mTripBudgetItemAdapter = new TripBudgetItemAdapter(getContext(),
                            mTripModel.getBudget().getListBudgetHotels(),
                            type, mTripModel);
                    mItemTripBudgetRV.addItemDecoration(mPaddingItemDecoration);
                    break;

                case OTHER_EXPENSES:
                    mTripBudgetItemAdapter = new TripBudgetItemAdapter(getContext(),
                            mBudgetForOtherExpensesList,
                            type, mTripModel);
                    mItemTripBudgetRV.addItemDecoration(mPaddingItemDecoration);
                    break;
            }

            // The holder registers itself so that item callbacks from the nested list reach
            // mListener through callBack and onRemovedItem.
            mTripBudgetItemAdapter.setAdapterCallback(this );
            mItemTripBudgetRV.setAdapter(mTripBudgetItemAdapter);
        }

        @Override
        public void callBack(BudgetItemModel budgetItem) {
            mListener.callBack(budgetItem);
        }

        @Override
        public void onRemovedItem(BudgetItemModel budgetItem) {
            mListener.onRemovedItem(budgetItem);
        }
    }

}
