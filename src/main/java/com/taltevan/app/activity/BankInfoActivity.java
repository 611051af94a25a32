/*
 * Shows how to pay for a booking by bank transfer in a list with three parts: a header with the
 * total and payment deadline, one collapsible row per bank account, and a footer with an email
 * note, a hotline and a paid button. Callers start it through open, which passes the booking as a
 * serializable extra and waits for RC_PAID. onCreate reads the booking back before creating the
 * adapter, because header, rows and footer all read mBookingModel when bound. Tapping a row
 * toggles its expanded state and rebinds the list. Copy buttons put the account number or the
 * booking id on the clipboard, and the paid button returns RESULT_OK and closes.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.models.BankInfoModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.bookings.CompletedBookingModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BankInfoActivity extends CommonActivity {

    /**
     * Request code that open passes to startActivityForResult. The paid button answers it with
     * RESULT_OK, so a caller can tell a confirmed payment from leaving with back.
     */
    public static final int RC_PAID = 101;

    /**
     * act must be an Activity because the result comes back to its onActivityResult. The
     * "BUNDLE_OBJECT" key must match the one read in onCreate.
     */
    public static void open(Activity act, BookingModel bookingModel) {
        Intent intent = new Intent(act, BankInfoActivity.class);
        intent.putExtra("BUNDLE_OBJECT", bookingModel);
        act.startActivityForResult(intent, RC_PAID);
    }

    Toolbar mToolbar;

    RecyclerView mBankInfoRecyclerView;

    private Adapter mAdapter;
    private BookingModel mBookingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_info_layout);
        // Binding must follow setContentView, since the injector looks up mToolbar and
        // mBankInfoRecyclerView in the inflated layout.
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.payment_via_transfer_short);

        // open always supplies this extra, and every row type dereferences it when bound.
        mBookingModel = (BookingModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");

        mAdapter = new Adapter(this);
        mBankInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBankInfoRecyclerView.setAdapter(mAdapter);
        // Passes 12 dp, converted to pixels for this device's density, to the padding decoration.
        mBankInfoRecyclerView.addItemDecoration(new PaddingItemDecoration(
                DeviceDimensionsHelper.convertDpToPixel(12.0F, this)));
    }

    // Adapter
    class Adapter extends BaseAdapter<BankInfoModel, RecyclerView.ViewHolder> {

        /**
         * Position 0 is the header, the last position is the footer, and the bank rows lie between
         * them.
         */
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEMS = 1;
        private static final int TYPE_FOOTER = 2;

        /**
         * The accounts are built once here; afterwards only each entry's checked flag changes,
         * through ViewHolder.onClick.
         */
        public Adapter(Context context) {
            super(context);

            List<BankInfoModel> bankInfoModels = new ArrayList<>();

            bankInfoModels.add(new BankInfoModel("Ngân hàng thương mại cổ phần Ngoại thương Việt Nam",
                    R.drawable.logo_vcb, "Nguyễn Văn A", "0000000000001", "CN Phú Thọ - HCM"));

            bankInfoModels.add(new BankInfoModel("Ngân Hàng Đông Á",
                    R.drawable.logo_dab, "Trần Thị B", "0000000002", "PGD Bạch Đằng - HCM"));

            bankInfoModels.add(new BankInfoModel("Ngân hàng TMCP Việt Nam Thịnh Vượng",
                    R.drawable.logo_vpb, "Nguyễn Văn A", "000000003", "Hồ Chí Minh"));

            bankInfoModels.add(new BankInfoModel("Ngân hàng thương mại cổ phần Á Châu",
                    R.drawable.logo_acb, "EXAMPLE TRAVEL COMPANY", "00000004", "Phòng giao dịch Trương Định - HCM"));

            bankInfoModels.add(new BankInfoModel("Ngân hàng Thương mại cổ phần Kỹ Thương Việt Nam",
                    R.drawable.logo_tcb, "EXAMPLE TRAVEL COMPANY", "00000000000005", "Thắng Lợi"));


            setItems(bankInfoModels);
        }

        @Override
        public int getItemCount() {
            // Adds one position for the header and one for the footer; the five accounts set in
            // the constructor give positions 0 to 6.
            return super.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 1 through getItems().size() are bank rows. With five items, position 5 is
            // the last bank and position 6 the footer.
            if (position == 0)
                return TYPE_HEADER;
            else if (position <= getItems().size())
                return TYPE_ITEMS;
            else return TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Any type other than header or footer inflates a bank row.
            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_bank_info_header_layout, parent, false);
                return new HeaderViewHolder(v);
            } else if (viewType == TYPE_FOOTER) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_bank_info_footer_layout, parent, false);
                return new FooterViewHolder(v);
            } else {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_bank_info_layout, parent, false);
                return new ViewHolder(v);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Each holder class matches one view type from onCreateItemViewHolder, so exactly one
            // of the three branches runs per bind.
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.mHeaderPriceTV.setText(
                        String.format("Tổng số tiền: %s", Utils.getPrice(mBookingModel.getTotalFee())));

                // Pay-now flight bookings show the promotion note (only flights carry tickets).
                // Otherwise a deadline appears only when completed info and its time-to-live both
                // exist; if not, the text is left as it was.
                if (mBookingModel.getBookingType() == EBookingType.FLIGHT_TYPE && mBookingModel.getFlightExtraInfo().isPayNow()) {
                    headerViewHolder.mHeaderTimePayTV.setText(BankInfoActivity.this.getString(R.string.promotion_item_booking_note));
                } else {
                    if (mBookingModel.getCompletedBookingInfo() != null) {
                        CompletedBookingModel completedBookingModel = mBookingModel.getCompletedBookingInfo();
                        if (completedBookingModel.getTimeToLive() != null)
                            headerViewHolder.mHeaderTimePayTV.setText(
                                    BankInfoActivity.this.getString(R.string.item_booking_remind_note, completedBookingModel.getDateToUntil()));
                    }
                }
            }

            if (holder instanceof ViewHolder) {
                // Subtracts 1 for the header, so position 1 shows the first account.
                BankInfoModel itemModel = getItem(position - 1);
                if (itemModel != null) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.bankIcon.setImageResource(itemModel.getIcon());
                    viewHolder.bankName.setText(itemModel.getBankName());
                    viewHolder.accountName.setText(itemModel.getAccountName());
                    viewHolder.bankNumber.setText("STK: " + itemModel.getBankNumber());
                    viewHolder.bankAddress.setText("C/N: " + itemModel.getBankAddress());
                    // The transfer content is the booking id, the same for every bank row.
                    viewHolder.contentTransfer.setText(mBookingModel.getBookingId());

                    // Expanded state lives in the model, not the holder, so a recycled holder
                    // shows the right state for whichever item it is rebound to.
                    viewHolder.mBottomFirst.setVisibility(itemModel.isChecked() ? View.VISIBLE : View.GONE);
                    viewHolder.mBottomSecond.setVisibility(itemModel.isChecked() ? View.VISIBLE : View.GONE);

                    // Rotates the arrow to 180 when expanded and to 0 when collapsed. Because a
                    // toggle rebinds every row, unchanged rows animate to the angle they already
                    // have.
                    viewHolder.mArrowIcon.animate()
                            .rotation(itemModel.isChecked() ? 180 : 0).start();
                }
            }

            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.mIntroTV.setText(
                        String.format("Thông tin thanh toán cũng được gửi đến email %s. " +
                                "Chúng tôi sẽ gửi vé máy bay ngay khi nhận được thanh toán của Quý khách.",
                                mBookingModel.getEmail()));
            }
        }
    }

    // ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {

        View mItemBankTop;

        View mArrowIcon;

        View mBottomFirst;

        View mBottomSecond;

        ImageView bankIcon;

        TextView bankName;

        TextView accountName;

        TextView bankNumber;

        TextView bankAddress;

        TextView contentTransfer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void onClick(View view) {
            // getAdapterPosition counts the header, hence the 1 subtracted. The whole list is
            // refreshed, not just this row.
            BankInfoModel itemModel = mAdapter.getItem(getAdapterPosition() - 1);
            if (itemModel != null) {
                itemModel.setChecked(!itemModel.isChecked());
                mAdapter.notifyDataSetChanged();
            }
        }

        public void onCopyClick(View view) {
            BankInfoModel itemModel = mAdapter.getItem(getAdapterPosition() - 1);
            // Returns only when no item is found and the account-number button was tapped. Copying
            // the booking id needs no item, so that case still proceeds.
            if (itemModel == null && view.getId() != R.id.mItemBankContentTransferCopyBtn) return;

            // The key serves as both the clip label and the toast text.
            final String key = view.getId() == R.id.mItemBankContentTransferCopyBtn ?
                    "Nội dung chuyển khoản" : "Số tài khoản";
            String value = view.getId() == R.id.mItemBankContentTransferCopyBtn ?
                    mBookingModel.getBookingId() : itemModel.getBankNumber();

            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(key, value);
            clipboardManager.setPrimaryClip(clipData);

            CommonDialog.showToastShort(getActivity(), "Đã sao chép " + key);
        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView mHeaderPriceTV;

        TextView mHeaderTimePayTV;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView mIntroTV;

        TextView mHotLineTV;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // Lets link spans in the hotline text respond to taps.
            mHotLineTV.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void onPaidClicked() {
            // Sets the result before finish, so the caller started through open receives RESULT_OK
            // for RC_PAID.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
