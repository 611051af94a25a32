/*
 * Shows a fixed list of three transport choices, with customize, flight and driving in that order,
 * as radio-style rows where exactly one is checked and expanded. Each row holds a collapsible
 * panel with start and end place pickers, centred on the start point and destination given to the
 * constructor. A row tap moves the checked flag from the old model to the tapped one and refreshes
 * both rows. Binding then rotates each row's arrow and expands or collapses its panel. Binding the
 * checked row also publishes that row's result listener through getPlaceListener, so the host can
 * forward activity results to its place pickers.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.tripPlanner.SearchPlacesAutocompleteView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.interfaces.ActivityResultListener;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseTypeTransAdapter extends BaseAdapter<TransportModel, ChooseTypeTransAdapter.ViewHolder> {

    /**
     * Built once by makeTransportList and handed to setItems as the adapter's items.
     */
    private List<TransportModel> mTransportList;
    /**
     * Its lat and lng strings are parsed in every ViewHolder constructor, so they must hold
     * numbers.
     */
    private PlaceDataDto mStartPoint;
    private PlaceDataDto mDestination;
    private long mStartDate;
    private long mReturnDate;
    /**
     * Set whenever the checked row is bound, so it points to the holder that last bound a checked
     * item; it stays null until then.
     */
    private ActivityResultListener mPlaceListener;

    public ChooseTypeTransAdapter(Context context, PlaceDataDto startPoint, PlaceDataDto destination, long startDate, long returnDate) {
        super(context);
        this.mStartPoint = startPoint;
        this.mDestination = destination;
        this.mStartDate = startDate;
        this.mReturnDate = returnDate;

        // Must run before setItems, since it creates the list that setItems receives.
        makeTransportList();

        setItems(mTransportList);
    }

    public ActivityResultListener getPlaceListener() {
        return mPlaceListener;
    }

    private void makeTransportList() {
        // Customize starts checked, so the first row shows expanded when the list first appears.
        TransportModel customize = new TransportModel(ETravelMode.CUSTOMIZE.getType(), 0, 0, "", "");
        customize.setChecked(true);
        TransportModel flight = new TransportModel(ETravelMode.FLIGHT.getType(), 0, 0, "", "");
        TransportModel privateCar = new TransportModel(ETravelMode.DRIVING.getType(), 0, 0, "", "");

        mTransportList = new ArrayList<>(Arrays.asList(customize, flight, privateCar));
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_choose_type_trans, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        TransportModel transport = getItem(position);
        // Maps the mode type to a string resource id for the row title.
        int resId = Common.getTransportationDisplay(transport.getTravelMode());
        String type = getContext().getString(resId);
        holder.mTitle.setText(type);
        if (transport.isChecked()) {
            // The arrow turns from 0 to 180 degrees on a checked row and back from 180 to 0 on an
            // unchecked one, so the animation replays on every bind.
            holder.rotateArrowAnimation(0, 180);
            holder.mRadioButton.setChecked(true);
            mPlaceListener = holder.mListener;
            holder.expand(holder.mChildRV);
        } else {
            holder.rotateArrowAnimation(180, 0);
            holder.mRadioButton.setChecked(false);
            holder.collapse(holder.mChildRV);
        }
    }

    /**
     * Returns the first checked position, or 0 when no item is checked. For the initial list it
     * returns 0.
     */
    private int getCurrent() {
        for (int i = 0; i < getItems().size(); i++) {
            TransportModel model = getItems().get(i);
            if (model.isChecked()) {
                return getItems().indexOf(model);
            }
        }
        return 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mContainer;
        RadioButton mRadioButton;
        THTextView mTitle;
        ImageView mArrow;

        View mChildRV;

        ActivityResultListener mListener;

        SearchPlacesAutocompleteView mStart;
        SearchPlacesAutocompleteView mEnd;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The radio button ignores its own taps, so only the row click below changes which
            // item is checked.
            mRadioButton.setClickable(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an already checked row does nothing. For example, with customize at
                    // 0 checked and flight at 1 tapped, model 0 is unchecked, model 1 is checked,
                    // and rows 0 and 1 rebind, collapsing one panel and expanding the other.
                    TransportModel model = getItem(getAdapterPosition());
                    boolean checked = model.isChecked();
                    if (!checked) {
                        int oldIndex = getCurrent();
                        TransportModel oldModel = getItem(oldIndex);
                        oldModel.setChecked(false);
                        model.setChecked(true);
                        notifyItemChanged(oldIndex);
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
            // Double.parseDouble throws NumberFormatException for non-numeric coordinates and
            // NullPointerException for null ones, so a bad start or destination fails while the
            // holder is being created.
            mStart.setLocationCenter(mStartPoint.id, mStartPoint.name,
                    Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.lng));
            mEnd.setLocationCenter(mDestination.id, mDestination.name,
                    Double.parseDouble(mDestination.lat), Double.parseDouble(mDestination.lng));

            // Each holder keeps its own listener, and binding the checked row makes
            // getPlaceListener return that row's listener.
            mListener = new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The same result goes to both pickers, each of which receives the request
                    // code.
                    mStart.onActivityResult(requestCode, resultCode, data);
                    mEnd.onActivityResult(requestCode, resultCode, data);
                    // Rebinds this row after a place is picked so it reflects the updated views.
                    notifyItemChanged(getAdapterPosition());
                }
            };
        }

        /**
         * Pivots at the arrow's centre, runs 300 ms at constant speed, and setFillAfter keeps the
         * final angle once the animation ends.
         */
        void rotateArrowAnimation(int start, int end) {
            RotateAnimation rotateAnimation = new RotateAnimation(start, end,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setFillAfter(true);
            mArrow.startAnimation(rotateAnimation);
        }


        void expand(final View v) {
            // Measures the panel first to learn the full height it grows to, at the row's width
            // once the row has been laid out (a new row has width 0 at its first bind).
            int width = ((View) v.getParent()).getWidth();
            v.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int targetHeight = v.getMeasuredHeight();

            // Starts the panel at 1 pixel tall and visible so the animation grows it from almost
            // nothing.
            v.getLayoutParams().height = 1;
            v.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // At the last frame the height returns to WRAP_CONTENT, so later changes in
                    // the panel's content can still resize it.
                    v.getLayoutParams().height = interpolatedTime == 1
                            ? LinearLayout.LayoutParams.WRAP_CONTENT
                            : (int) (targetHeight * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Duration in ms equals the height in dp, e.g. a 300 px panel at density 2 takes 150
            // ms.
            a.setDuration((int) (targetHeight / v.getContext().getResources()
                    .getDisplayMetrics().density));
            v.startAnimation(a);
        }


        void collapse(final View v) {
            // Starts from the last measured height, so a panel not yet measured has 0 here and
            // collapses at once.
            final int initialHeight = v.getMeasuredHeight();

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        // On the last frame the panel is hidden instead of shrunk; its height
                        // stays at the last value set, and expand resets it.
                        v.setVisibility(View.GONE);
                    } else {
                        // Shrinks linearly, e.g. from 200 px at a quarter of the way through: 200
                        // - 50 = 150 px.
                        v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                        v.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Same rule as expand: duration in ms equals the starting height in dp.
            a.setDuration((int) (initialHeight / v.getContext().getResources()
                    .getDisplayMetrics().density));
            v.startAnimation(a);
        }

    }
}
