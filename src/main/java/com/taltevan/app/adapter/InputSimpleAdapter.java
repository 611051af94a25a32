/*
 * Renders a list of ItemSimpleModel entries as form rows in a RecyclerView, picking a row layout
 * from each item's Type and writing user edits back into the models. When the header text is
 * non-empty, an extra header row sits at position 0, and getItem, getItemCount and getItemViewType
 * all shift by one. Holders set up visibility and listeners once per view type in their
 * constructors, and onBindItemViewHolder only fills in data. List-like types nest another
 * InputSimpleAdapter over the item's children, and the date row opens DatePickerActivity seeded
 * with the item's two calendars.
 */
package com.taltevan.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.interfaces.ITextChanged;
import com.taltevan.app.models.ItemSimpleModel;
import com.taltevan.app.models.ItemSimpleModel.Type;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.GroupCheckBox;
import com.taltevan.app.widget.GroupRadioButton;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.utils.DatePickerOptions;

public class InputSimpleAdapter extends BaseAdapter<ItemSimpleModel, RecyclerView.ViewHolder> {

    /**
     * Text of the optional header row; null or empty means no header and no index shift.
     */
    private String mHeaderInduction;

    public InputSimpleAdapter(Context context) {
        super(context);
    }

    public String getHeaderInduction() {
        return mHeaderInduction;
    }

    /**
     * This changes getItemCount and the position-to-item mapping, so the list needs a full notify
     * afterwards; the text itself is applied only when a header holder is created.
     */
    public void setHeaderInduction(String headerInduction) {
        this.mHeaderInduction = headerInduction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // The header row is built in code rather than inflated, and its text is fixed at creation
        // because binding never touches it.
        if (viewType == ItemSimpleModel.Type.INDUCTION.getValue()) {

            THTextView textView = new THTextView(getContext());
            textView.setText(mHeaderInduction);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Utils.setTextSize(textView, getContext().getResources().getDimension(R.dimen.body_1_text_size));
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
            int paddingHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.horizontal_margin_shadow);
            textView.setPadding(paddingHorizontal, padding, paddingHorizontal, padding);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it
            // matches none of the holder checks in onBindItemViewHolder.
            return new RecyclerView.ViewHolder(textView) {
            };
        } else if (viewType == ItemSimpleModel.Type.QUANTITY_ITEM.getValue()) {

            View view;
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_input_quantity_layout, parent, false);

            return new QuantityItemViewHolder(view);
        } else if (viewType == ItemSimpleModel.Type.DATE_TIME.getValue()) {
            View view;
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_date_travell_layout, parent, false);

            return new ChooseDateTimeViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_input_simple_layout, parent, false);

            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem already applies the header offset, so position here is the adapter position.
        ItemSimpleModel item = getItem(position);
        // A row with no model keeps the state it was created with.
        if (item == null)
            return;

        // QuantityItemViewHolder and ChooseDateTimeViewHolder extend RecyclerView.ViewHolder
        // directly, not the inner ViewHolder, so a holder enters at most one of these two
        // branches.
        if (holder instanceof QuantityItemViewHolder) {
            QuantityItemViewHolder quantityItemViewHolder = (QuantityItemViewHolder) holder;
            quantityItemViewHolder.mTitle.setText(item.getTitle());
            quantityItemViewHolder.mEdit.setText(item.getValue());
            quantityItemViewHolder.mEdit.setHint(item.getHint());
            quantityItemViewHolder.mEdit.setInputType(item.getInputType());
        } else if (holder instanceof ViewHolder) {

            ViewHolder vh = (ViewHolder) holder;
            // An empty title or section is set to GONE, so a recycled row never shows the text of
            // its previous item.
            if (!TextUtils.isEmpty(item.getTitle())) {
                vh.mTitle.setText(item.getTitle());
                vh.mTitle.setVisibility(View.VISIBLE);
            } else {
                vh.mTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getSection())) {
                vh.mSection.setVisibility(View.VISIBLE);
                vh.mSection.setText(item.getSection());
            } else {
                vh.mSection.setVisibility(View.GONE);
            }


            switch (item.getType()) {
                case NORMAL:
                case DESCRIPTION: {
                    vh.mEdit.setText(item.getValue());
                    vh.mEdit.setHint(item.getHint());
                    // DESCRIPTION keeps the input type from its layout and constructor setup;
                    // NORMAL takes the model's input type.
                    if (item.getType() != Type.DESCRIPTION) {
                        vh.mEdit.setInputType(item.getInputType());
                    }
                    // Read-only rows keep their text but cannot take focus, so no keyboard opens
                    // for them.
                    vh.mEdit.setFocusable(!item.isOnlyShow());
                    vh.mEdit.setFocusableInTouchMode(!item.isOnlyShow());
                }
                break;
                case QUANTITY:
                case LIST: {
                    // A new nested adapter with no header is made on every bind over the item's
                    // children, so the child rows follow the same type rules.
                    InputSimpleAdapter adapter = new InputSimpleAdapter(getContext());
                    adapter.setItems(item.getItems());
                    vh.mRecyclerView.setAdapter(adapter);
                }
                break;
                case CHECKBOX:
                    // The callback ignores isCheckedAll and copies each box's state into the child
                    // whose index is that box's Integer tag, so after any change every child
                    // matches its box.
                    vh.mGroupCheckBox.setItems(item.getItems(), isCheckedAll -> {
                        for (CheckBox checkBox : vh.mGroupCheckBox.getCheckBoxList()) {
                            item.getItems().get((Integer) checkBox.getTag()).setChecked(checkBox.isChecked());
                        }
                    });
                    break;
                case RADIO:
                    // Only the child at checkedIndex stays checked; with four children and
                    // checkedIndex 2, the third is set true and the other three false.
                    vh.mGroupRadioButton.setItems(item.getItems(), 0, checkedIndex -> {
                        int checkedPosition = checkedIndex;
                        for (ItemSimpleModel simpleModel : item.getItems()) {
                            simpleModel.setChecked(item.getItems().indexOf(simpleModel) == checkedPosition);
                        }
                    });
                    break;
                case CHOOSE_LIST: {
                    // ArrayAdapter labels each entry with the model's toString.
                    ArrayAdapter<ItemSimpleModel> adapter = new ArrayAdapter<ItemSimpleModel>(getContext(), R.layout.spinner_item_choose, item.getItems());
                    vh.mSpinner.setAdapter(adapter);
                    // Falls back to the first entry when no child is checked; for children
                    // unchecked, checked, checked the loop stops at index 1.
                    int firstCheckedPos = 0;
                    for (ItemSimpleModel itemSimpleModel : item.getItems()) {
                        if (itemSimpleModel.isChecked()) {
                            firstCheckedPos = item.getItems().indexOf(itemSimpleModel);
                            break;
                        }
                    }
                    vh.mSpinner.setSelection(firstCheckedPos);
                }
                break;
                default:
                    // Types with no case here show no title; the section set above still applies.
                    vh.mTitle.setVisibility(View.GONE);
            }
        }

        // This check stands apart from the chain above because the date holder is neither of those
        // holder types.
        if (holder instanceof ChooseDateTimeViewHolder) {
            ((ChooseDateTimeViewHolder) holder).renderData(item);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 only when its text is non-empty, which matches the offset in
        // getItem and the count in getItemCount.
        if (!TextUtils.isEmpty(mHeaderInduction) && position == 0) {
            return ItemSimpleModel.Type.INDUCTION.getValue();
        }
        ItemSimpleModel item = getItem(position);
        if (item != null) {
            // The view type is the model Type's int value, which ViewHolder turns back into a Type
            // with Type.from.
            return item.getType().getValue();
        }
        return super.getItemViewType(position);
    }

    @Override
    public ItemSimpleModel getItem(int position) {
        // With a header, adapter position 3 maps to item index 2; without one, the position is
        // passed through unchanged.
        return super.getItem(!TextUtils.isEmpty(mHeaderInduction) ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // Three items plus header text give 4; the same items with no header text give 3.
        return (TextUtils.isEmpty(mHeaderInduction) ? 0 : 1) + getItems().size();
    }

    /**
     * Row with a numeric field between decrease and increase buttons; the model's value is kept as
     * the field's text.
     */
    public class QuantityItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mItemQuantityTitle)
        TextView mTitle;
        @InjectView(R.id.mItemQuantityEdit)
        THEditView mEdit;

        public QuantityItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // Every text change, whether typed, set by binding or set by the buttons, is written
            // to the model at the current adapter position, so field and model stay in step.
            mEdit.addTextChangedListener(new ITextChanged() {
                @Override
                public void onTextChanged(String text) {
                    ItemSimpleModel item = getItem(getAdapterPosition());
                    item.setValue(text);
                    // The cursor move is posted so it runs after the current text change finishes,
                    // and it is done only for the focused field.
                    if (mEdit.isFocused()) {
                        mEdit.post(() -> mEdit.setSelection(text.length()));
                    }
                }
            });

            // Tapping the row outside the field closes the keyboard.
            itemView.setOnClickListener(v -> Utils.hideKeyboard(getContext()));
        }

        /**
         * An empty field counts as 0. Decrease stops at 0, and increase has no upper bound. A tap
         * leaves text that is not a whole number in int range as it is.
         */
        @OnClick({R.id.mItemQuantityDecrease, R.id.mItemQuantityIncrease})
        public void onClicked(View view) {
            int number = 0;
            if (!TextUtils.isEmpty(mEdit.getText())) {
                try {
                    number = Integer.valueOf(mEdit.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
            }
            // Decreasing "3" gives 2, decreasing "0" or empty stays at 0, and increasing empty
            // gives 1.
            if (view.getId() == R.id.mItemQuantityDecrease) {
                if (number > 0) {
                    --number;
                }
            } else if (view.getId() == R.id.mItemQuantityIncrease) {
                ++number;
            }

            // Zero is written as empty text, so the hint shows and the text listener stores an
            // empty value in the model.
            if (number == 0) {
                mEdit.setText("");
            }else {
                mEdit.setText(String.valueOf(number));
            }

            Utils.hideKeyboard(getContext());
        }
    }

    /**
     * General row holder: the constructor shows only the views needed for its type, and the rest
     * keep the visibility set in the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mItemInputSection)
        TextView mSection;
        @InjectView(R.id.mItemInputTitle)
        TextView mTitle;
        @InjectView(R.id.mItemInputEdit)
        THEditView mEdit;
        @InjectView(R.id.mItemInputMoreView)
        View mInputMoreView;
        @InjectView(R.id.mItemInputGroupCheckBox)
        GroupCheckBox mGroupCheckBox;
        @InjectView(R.id.mItemInputGroupRadioButton)
        GroupRadioButton mGroupRadioButton;
        @InjectView(R.id.mItemInputRecyclerView)
        RecyclerView mRecyclerView;
        @InjectView(R.id.mItemInputSpinner)
        Spinner mSpinner;
        @InjectView(R.id.mItemInputDivider)
        View mDivider;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            Type type = Type.from(viewType);
            switch (type) {
                case NORMAL:
                case DESCRIPTION: {
                    // Turns the field into a boxed multi-line area with 8 dp vertical and 12 dp
                    // horizontal margins, text starting at the top and 4 to 10 lines; the cast
                    // requires the field's parent to be a LinearLayout.
                    if (type == Type.DESCRIPTION) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEdit.getLayoutParams();
                        layoutParams.topMargin = DeviceDimensionsHelper.convertDpToPixel(8, getContext());
                        layoutParams.leftMargin = DeviceDimensionsHelper.convertDpToPixel(12, getContext());
                        layoutParams.rightMargin = DeviceDimensionsHelper.convertDpToPixel(12, getContext());
                        layoutParams.bottomMargin = DeviceDimensionsHelper.convertDpToPixel(8, getContext());
                        mEdit.setGravity(Gravity.TOP);
                        mEdit.setMinLines(4);
                        mEdit.setMaxLines(10);
                        ViewCompat.setBackground(mEdit, ContextCompat.getDrawable(getContext(), R.drawable.edit_text_box));
                    }
                    mEdit.setVisibility(View.VISIBLE);
                    // Writes into whichever model is at the holder's adapter position at that
                    // moment, so a recycled holder updates its current item.
                    mEdit.addTextChangedListener(new ITextChanged() {
                        @Override
                        public void onTextChanged(String text) {
                            getItem(getAdapterPosition()).setValue(text);
                        }
                    });
                }
                break;
                case QUANTITY:
                case LIST: {
                    mInputMoreView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The layout manager is set once here, and each bind swaps in a new nested
                    // adapter.
                    mRecyclerView.setLayoutManager(new THLinearLayoutManager(getContext()));
                }
                break;
                case CHECKBOX: {
                    mInputMoreView.setVisibility(View.VISIBLE);
                    mGroupCheckBox.setVisibility(View.VISIBLE);
                }
                break;
                case RADIO: {
                    mInputMoreView.setVisibility(View.VISIBLE);
                    mGroupRadioButton.setVisibility(View.VISIBLE);
                }
                break;
                case CHOOSE_LIST: {
                    mSpinner.setVisibility(View.VISIBLE);
                    // Marks only the child at the chosen position as checked, which matches how
                    // binding restores the selection from the first checked child.
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ItemSimpleModel item = getItem(getAdapterPosition());
                            for (ItemSimpleModel itemSimpleModel : item.getItems()) {
                                itemSimpleModel.setChecked(item.getItems().indexOf(itemSimpleModel) == position);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                break;
            default:
                break;
            }
            itemView.setOnClickListener(v -> Utils.hideKeyboard(getContext()));
        }
    }

    /**
     * Row with start and return date labels; tapping either one opens a single picker covering
     * both dates.
     */
    public class ChooseDateTimeViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mItemChooseStartDateText)
        TextView mStartDate;
        @InjectView(R.id.mItemChooseReturnDateText)
        TextView mReturnDate;

        /**
         * Model last passed to renderData and kept for the click handler, so renderData must run
         * before any tap.
         */
        ItemSimpleModel mItem;


        public ChooseDateTimeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void renderData(ItemSimpleModel item) {
            this.mItem = item;

            // Both calendars on the model must be set, because getTime is called on each.
            mStartDate.setText(DateTimeUtil.convertDate(mItem.getCalendarStart().getTime(), "dd/MM/yyyy"));
            mReturnDate.setText(DateTimeUtil.convertDate(mItem.getCalendarReturn().getTime(), "dd/MM/yyyy"));
        }

        @OnClick({R.id.mItemChooseStartDate, R.id.mItemChooseReturnDate})
        public void onChooseDateTimeClicked() {
            // The picker takes the item's own calendars as its first and last dates, with 30
            // passed to setMaxDay and a message to show when that limit is exceeded.
            DatePickerOptions options = DatePickerOptions.builder().setTitle(getContext().getString(R.string.choose_dates))
                    .setTextFirstButton(getContext().getString(R.string.start_date))
                    .setTextLastButton(getContext().getString(R.string.return_date))
                    .setCalendarFirst(mItem.getCalendarStart())
                    .setCalendarLast(mItem.getCalendarReturn())
                    .setMaxDay(30)
                    .setMessageMaxDay(getContext().getString(R.string.create_trip_plan_msg_max_day));
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException here.
            DatePickerActivity.open((Activity)getContext(), options);
        }
    }

}
