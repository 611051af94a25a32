/*
 * Lists the user's bookings and adds a load-more footer after the last one while pagination
 * reports a next page. Each booking row gets a title chosen by booking type, a detail block filled
 * by BookingDetailInfoView, and a type tag. Bookings in progress or waiting for payment may also
 * get a reminder note about a payment or cancellation date. The caller updates pagination after
 * each page loads. getItemCount and getItemViewType both read pagination and the item list, so the
 * two should change together before the list is refreshed.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.LoadMoreViewHolder;
import com.taltevan.app.customviews.book.BookingDetailInfoView;
import com.taltevan.app.enums.EBookingStatus;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EPaymentMethod;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.bookings.CompletedBookingModel;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.widget.THTextView;

public class MyBookingAdapter extends BaseAdapter<BookingModel, RecyclerView.ViewHolder> {
    private Pagination mPagination;


    public MyBookingAdapter(Context context) {
        super(context);
    }

    public Pagination getPagination() {
        return mPagination;
    }

    public void setPagination(Pagination pagination) {
        this.mPagination = pagination;
    }

    /**
     * True only when pagination exists and its next page is non-empty.
     */
    public boolean hasLoadMore() {
        return getPagination() != null && !TextUtils.isEmpty(getPagination().getNext_page());
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // view type 2 is the load-more footer
        if (viewType == 2) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_my_booking, parent, false);
        return new MyBookingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        int size = getItems().size();
        // Example: 20 bookings with a next page give 21 rows, the last one being the footer.
        if (hasLoadMore()) {
            size = size + 1;
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the item count is the footer, and that position exists only when
        // hasLoadMore added it.
        if (position >= getItems().size()) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are left unbound.
        if (holder instanceof MyBookingViewHolder) {
            ((MyBookingViewHolder) holder).bindData(position);
        }
    }

    class MyBookingViewHolder extends RecyclerView.ViewHolder {
        THTextView mTitleTV;
        BookingDetailInfoView mBookingDetailInfoView;
        THTextView mTypeTagTV;
        THTextView mNoteTV;

        public MyBookingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bindData(int position) {
            BookingModel data = getItem(position);
            if (data != null) {

                // Flight rows expect getFlightExtraInfo to be non-null.
                if (data.getBookingType() == EBookingType.FLIGHT_TYPE) {
                    String title = getContext().getString(R.string.flight) + " " + data.getFlightExtraInfo().getFlightNumber();
                    mTitleTV.setText(title);
                } else if (data.getBookingType() == EBookingType.COMBO_TYPE || data.getBookingType() == EBookingType.PACKAGE_TYPE) {
                    if (data.getBookingable() != null) {
                        mTitleTV.setText(data.getBookingable().name);
                    } else {
                        // Without a bookingable, combo and package rows fall back to a two-line
                        // title, with flight info on the first line and hotel info on the second.
                        mTitleTV.setText(String.format("%s\n%s", getContext().getString(R.string.flight) + ": " + data.getFlightInfoDisplay(),
                                getContext().getString(R.string.hotel) + ": " + data.getHotelInfoDisplay()));
                    }
                } else {
                    // Other types use the bookingable name, or the type's own label when there is
                    // no bookingable.
                    mTitleTV.setText(data.getBookingable() != null ? data.getBookingable().name : getContext().getString(data.getBookingType().getResType()));
                }

                mBookingDetailInfoView.initData(data, true);

                mTypeTagTV.setText(getContext().getString(data.getBookingType().getResType()));

                // The note is hidden first so a recycled row does not keep another booking's note.
                // Only the reminder check below shows it again.
                mNoteTV.setVisibility(View.GONE);

                if (data.getBookingStatus() == EBookingStatus.IN_PROGRESS || data.getBookingStatus() == EBookingStatus.WAITING_FOR_PAYMENT) {
                    String remindNoteStr = null;

                    // A non-refundable hotel booking gets the promotion note. Otherwise the first
                    // cancellation rule with a positive amount supplies the date. Example: rules
                    // with amounts 0, 50 and 80 use the second rule's date.
                    if (data.getBookingType() == EBookingType.HOTEL_TYPE) {
                        if (data.isNonRefundable()) {
                            remindNoteStr = getContext().getString(R.string.promotion_item_booking_note);
                        } else if (data.getExtraInfo().getCancellationList() != null) {
                            for (int i = 0; i < data.getExtraInfo().getCancellationList().size(); i++) {
                                CancellationList cancellation = data.getExtraInfo().getCancellationList().get(i);
                                if (cancellation.getAmount() > 0) {
                                    remindNoteStr = String.format(getContext().getString(R.string.item_booking_remind_note), cancellation.parseDateUntil());
                                    break;
                                }
                            }
                        }
                    } else if (data.getBookingType() == EBookingType.FLIGHT_TYPE) {
                        // A flight paid now gets the promotion note. Otherwise a completed booking
                        // with a time to live supplies the deadline date.
                        if (data.getFlightExtraInfo().isPayNow()) {
                            remindNoteStr = getContext().getString(R.string.promotion_item_booking_note);
                        } else if (data.getCompletedBookingInfo() != null) {
                            CompletedBookingModel completedBookingInfo = data.getCompletedBookingInfo();
                            if (completedBookingInfo.getTimeToLive() != null) {
                                remindNoteStr = String.format(getContext().getString(R.string.item_booking_remind_note), completedBookingInfo.getDateToUntil());
                            }
                        } else {
                            // Only a flight with no completed-booking info hides the detail view's
                            // remind note; the other branches leave it untouched here.
                            mBookingDetailInfoView.hideRemindNote();
                        }
                    }

                    // hide the booking note when paying later
                    if (remindNoteStr != null &&
                            (data.getPayment() == null || data.getPayment().getPaymentType() != EPaymentMethod.PAY_VIA_PAYLATER)) {
                        // A null payment counts as not pay-later, so the note still shows.
                        mNoteTV.setText(remindNoteStr);
                        mNoteTV.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
