/*
 * A dialog that shows one tour's name and per-person price, taken from the model it is created
 * with. createAndShow builds and shows it. Showing triggers onCreate, which inflates the layout,
 * injects the views and fills the name and price text. The three spinners and the total price
 * field are bound but not filled here.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.PickTourTicketPromotionAdapter;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THSpinner;
import com.taltevan.app.widget.THTextView;

public class PickTourTickPromotionDialog extends Dialog {
  THSpinner mTourDateSpinner;
  THSpinner mTourPeopleSpinner;
  THSpinner mTourTimeSpinner;
  THTextView mTourNameTV;
  THTextView mEachPriceTV;
  THTextView mTotalPriceTV;

  PickTourTicketPromotionAdapter.MockupModel mMockupModel;

  public PickTourTickPromotionDialog(Context context, PickTourTicketPromotionAdapter.MockupModel mockupModel) {
    super(context);
    mMockupModel = mockupModel;
  }

  public static void createAndShow(Context context, PickTourTicketPromotionAdapter.MockupModel mockupModel) {
    PickTourTickPromotionDialog pickTourTickPromotionDialog = new PickTourTickPromotionDialog(context, mockupModel);
    pickTourTickPromotionDialog.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pick_tour_ticket_promotion_dialog);
    // Injection must follow setContentView, because the ids are looked up in the layout that was
    // just set.
    ButterKnife.inject(this);

    mTourNameTV.setText(mMockupModel.getTourName());
    mEachPriceTV.setText(Utils.getPrice(mMockupModel.getPrice()));
  }
}
