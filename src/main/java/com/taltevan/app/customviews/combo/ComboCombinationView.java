/*
 * A LinearLayout card that shows a hotel or combo price with room availability and leads to room
 * selection, for either the VLeisure or the BedLinker partner. The constructors inflate the layout
 * and bind its children. An initData overload, or a search or check call whose success feeds back
 * into initData, then fills the card, with a spinner shown while a request runs. mPartnerType,
 * mType, mRoomList and mBedLinkerHotelModel are shared state that onSelectRoomClicked reads later
 * to choose what to hand to the Listener or which activity to open. showNoRoomAvail marks the
 * no-rooms state by revealing a view, and checkNoRoomAvail reads that visibility back.
 */
package com.taltevan.app.customviews.combo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.combo.ComboChooseRoomActivity;
import com.taltevan.app.customviews.flight.FlightInfoAllWayView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bedLinkerHotel.PreBookRSModel;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.bookComboPackage.response.PackageInfoBedLinker;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.hotel.BedLinkerApi;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComboCombinationView extends LinearLayout {

    /**
     * When set, room and change-hotel clicks go to this listener instead of opening
     * ComboChooseRoomActivity directly.
     */
    private Listener mListener;

    /**
     * Starts as NORMAL. Only the ComboModel initData switches it to COMBO, which enables the fare
     * expand toggle and the direct activity launch.
     */
    private Type mType = Type.NORMAL;
    private ComboModel mComboModel;
    /**
     * Stays null until a VLeisure search or check succeeds. onSelectRoomClicked passes it to the
     * listener even while it is null.
     */
    private List<RoomRateDetailsList> mRoomList;
    private FragmentActivity mActivity;

    /**
     * Set by the BedLinker initData or the BedLinker search, or built inside
     * checkRoomAvailOfBedLinker when none is held yet.
     */
    private BedLinkerHotelModel mBedLinkerHotelModel;
    private EPartnerType mPartnerType;
    /**
     * Created on the first BedLinker pre-book and reused for later ones.
     */
    private BedLinkerApi mBedLinkerApi;

    @InjectView(R.id.mCombinationContentView)
    View mCombinationContentView;
    @InjectView(R.id.mComboCombinationText)
    THTextView mCombinationText;
    @InjectView(R.id.mComboCombinationSubText)
    THTextView mCombinationSubText;
    @InjectView(R.id.mComboCombinationRoomAvailable)
    THTextView mRoomAvailable;
    @InjectView(R.id.mComboCombinationArrowIcon)
    ImageView mArrowIcon;
    @InjectView(R.id.mComboCombinationFare)
    View mComboCombinationFare;
    @InjectView(R.id.mComboCombinationTotalPrice)
    THTextView mTotalPrice;

    @InjectView(R.id.mComboCombinationComboInfo)
    View mComboInfo;
    @InjectView(R.id.mComboCombinationFlightInfoAllWayView)
    FlightInfoAllWayView mFlightInfoAllWayView;
    @InjectView(R.id.mComboCombinationHotelInfo)
    THTextView mHotelInfo;

    @InjectView(R.id.mComboCombinationLoadingIndicatorView)
    ProgressBar mLoadingIndicatorView;
    @InjectView(R.id.mComboCombinationNoRoomAvailView)
    View mNoRoomAvailView;
    @InjectView(R.id.mComboCombinationSelectRoom)
    Button btnViewRoom;

    /**
     * Held only to pass on to ComboChooseRoomActivity.
     */
    private JsonObject mHotelInformation;

    public ComboCombinationView(Context context) {
        super(context);
        // The code-only constructor sets match-parent width and wrap-content height itself. The
        // XML constructor takes its layout params from the parent layout instead.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        init();
    }

    public ComboCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        // Inflating attaches the layout to this view, so inject can find every bound id beneath
        // it. Injecting before inflating would fail the required lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.combo_combination_view_layout, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Combo mode makes no network call. Price, flight legs and hotel name come straight from the
     * model, and the partner is fixed to VLEISURE.
     */
    public void initData(FragmentActivity activity, ComboModel comboModel) {
        mPartnerType = EPartnerType.VLEISURE;
        mActivity = activity;
        mComboModel = comboModel;
        mType = Type.COMBO;

        mTotalPrice.setText(Utils.getPrice(comboModel.getTotalPrice()));
        mFlightInfoAllWayView.initData(comboModel.getFlightInfo());
        mHotelInfo.setText(comboModel.getHotelDetail().name);
    }

    /**
     * Shows the top room's origin total in that room's currency. A null model blanks the price and
     * leaves the spinner as it was. A model with no top room reveals the no-room view instead of a
     * price.
     */
    public void initData(FragmentActivity activity, VLHotelDetailModel hotelDetailModel, ComboCombinationView.Listener listener) {
        setVisibility(View.VISIBLE);
        mPartnerType = EPartnerType.VLEISURE;
        mActivity = activity;
        setListener(listener);

        mCombinationText.setText(getContext().getString(R.string.room_price));
        mCombinationSubText.setText(R.string.all_charges_included);

        // The arrow is hidden because this overload does not set COMBO mode, which is the only
        // mode where the fare toggle turns it.
        mArrowIcon.setVisibility(View.GONE);
        if (hotelDetailModel != null) {
            mLoadingIndicatorView.setVisibility(View.GONE);
            if (hotelDetailModel.getTopRoom() != null) {
                RoomRateDetailsList topRoomRate = hotelDetailModel.getTopRoom();
                mTotalPrice.setText(Utils.getPrice(topRoomRate.getOriginTotal(), topRoomRate.getCurrency()));
            } else {
                showNoRoomAvail();
            }
        } else {
            mTotalPrice.setText("");
        }

    }

    /**
     * BedLinker counterpart of the overload above. A total above zero is shown as the price, while
     * zero or less counts as no rooms. The model is stored first so onSelectRoomClicked can hand
     * it to the listener later.
     */
    public void initData(FragmentActivity activity, BedLinkerHotelModel bedLinkerHotelModel, ComboCombinationView.Listener listener) {
        setVisibility(View.VISIBLE);
        setListener(listener);
        mPartnerType = EPartnerType.BED_LINKER;

        this.mBedLinkerHotelModel = bedLinkerHotelModel;
        this.mActivity = activity;

        mCombinationText.setText(getContext().getString(R.string.room_price));
        mCombinationSubText.setText(R.string.all_charges_included);
        mArrowIcon.setVisibility(View.GONE);
        if (bedLinkerHotelModel != null) {
            mLoadingIndicatorView.setVisibility(View.GONE);
            if (bedLinkerHotelModel.getTotal() > 0) {
                mTotalPrice.setText(Utils.getPrice(mBedLinkerHotelModel.getTotal(), mBedLinkerHotelModel.getCurrency()));
            } else {
                showNoRoomAvail();
            }
        } else {
            mTotalPrice.setText("");
        }
    }

    /**
     * A null advertisement leaves the current price text unchanged.
     */
    public void showPrice(PackagesAdvertisement packagesAdvertisement) {
        if (packagesAdvertisement != null) {
            mTotalPrice.setText(Utils.getPrice(packagesAdvertisement.getPrice(), packagesAdvertisement.getCurrency()));
        }
    }

    /**
     * Collapses the fare row, sets a 12dp top padding and clears the minimum height, then hides
     * the whole card. The button label becomes view_room, which shows once an initData call makes
     * the card visible again.
     */
    public void hidePrice() {
        mCombinationContentView.setPadding(0, DeviceDimensionsHelper.convertDpToPixel(12, getContext()), 0, 0);
        mCombinationContentView.setMinimumHeight(0);
        mComboCombinationFare.setVisibility(View.GONE);
        btnViewRoom.setText(R.string.view_room);
        setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public Listener getListener() {
        return mListener;
    }

    private boolean isShouldShowExpand() {
        return mType == Type.COMBO;
    }

    /**
     * Only updates the count text. Callers pass the size of the VLeisure room list.
     */
    public void loadRooms(int size) {
        mRoomAvailable.setText(getContext().getString(R.string.number_room_available, size));
    }

    /**
     * With a listener, the call is dispatched by partner: BedLinker gets the hotel model, and
     * VLeisure or any other partner gets mRoomList. Without a listener, only COMBO mode acts. It
     * opens the chooser with the loaded room list when there is one, and otherwise with the model
     * and hotel information only.
     */
    @OnClick(R.id.mComboCombinationSelectRoom)
    public void onSelectRoomClicked() {
        if (getListener() != null) {
            switch (mPartnerType) {
                case BED_LINKER:
                    getListener().onSelectRoomClicked(mBedLinkerHotelModel);
                    break;
                case VLEISURE:
                default:
                    getListener().onSelectRoomClicked(mRoomList);
                    break;
            }
        } else {
            switch (mType) {
                case COMBO:
                    if (mRoomList != null) {
                        ComboChooseRoomActivity.openChooseRoom(mActivity, mComboModel, mRoomList, mHotelInformation);
                    } else {
                        ComboChooseRoomActivity.open(mActivity, mComboModel, mHotelInformation);
                    }
                    break;
            }
        }
    }

    /**
     * Toggles only in COMBO mode. The selected state flips, the info panel follows it, and the
     * arrow turns to 0 degrees when expanded and 180 when collapsed. For example, the first click
     * sets selected to true, shows mComboInfo and rotates the arrow to 0.
     */
    @OnClick(R.id.mComboCombinationFare)
    public void onFareClicked(View itemView) {
        if (isShouldShowExpand()) {
            itemView.setSelected(!itemView.isSelected());
            mComboInfo.setVisibility(itemView.isSelected() ? View.VISIBLE : View.GONE);
            mArrowIcon.animate().rotation(itemView.isSelected() ? 0 : 180);
        }
    }

    /**
     * Shows the spinner and fetches VLeisure hotel details for the ad's partner. On success it
     * sorts the rooms, writes the daily rate back onto the advertisement, stores and counts the
     * rooms, and then re-enters initData to show the price. onCompleted hides the spinner again.
     */
    public void searchHotelVLeisureDetails(Context context, final AdsDto advertisement, MetadataSearch metadataSearch) {
        mLoadingIndicatorView.setVisibility(View.VISIBLE);
        ApiWrapper.getItemHotelsViaVLeisureDetails(context,
                advertisement.partner_id,
                metadataSearch,
                new IApiCallback<VLHotelDetailModel>() {

                    @Override
                    public void onCompleted() {
                        mLoadingIndicatorView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(VLHotelDetailModel hotelDetailModel) {
                        if (hotelDetailModel != null) {
                            hotelDetailModel.sortRooms();
                            advertisement.setVLeisureDailyRate(hotelDetailModel);
                            mRoomList = hotelDetailModel.getRoomRateDetailsList();
                            loadRooms(mRoomList.size());
                            initData(mActivity, hotelDetailModel, mListener);
                        } else {
                            showNoRoomAvail();
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        // The dialog uses mActivity, which only the initData overloads assign, so
                        // the activity is known here only if one of them ran first.
                        CommonDialog.showAlertDialog(mActivity, error.getMessage());
                        showNoRoomAvail();
                    }
                }
        );
    }

    /**
     * Requests BedLinker offers for just this ad's partner id and takes the first result as the
     * hotel. A null or empty list means no rooms.
     */
    public void searchHotelBedLinkerDetails(Context context, String leaderHotelId, final AdsDto advertisement, MetadataSearch metadataSearch) {
        mLoadingIndicatorView.setVisibility(View.VISIBLE);
        ApiWrapper.getBedLinkerList(context, leaderHotelId, new ArrayList<>(Arrays.asList(advertisement.partner_id)), true, metadataSearch, new IApiCallback<List<BedLinkerHotelModel>>() {

                    @Override
                    public void onCompleted() {
                        mLoadingIndicatorView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(List<BedLinkerHotelModel> bedLinkerHotelModels) {
                        if (bedLinkerHotelModels != null && !bedLinkerHotelModels.isEmpty()) {
                            mBedLinkerHotelModel = bedLinkerHotelModels.get(0);
                            initData(mActivity, mBedLinkerHotelModel, mListener);
                        } else {
                            showNoRoomAvail();
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        CommonDialog.showAlertDialog(mActivity, error.getMessage());
                        showNoRoomAvail();
                    }
                }
        );
    }

    /**
     * Same handling as searchHotelVLeisureDetails, but it checks availability for an existing
     * package instead of running a metadata search.
     */
    public void checkRoomAvailOfVLeisure(Context context, final AdsDto advertisement, PackageInfo packageInfo) {
        mLoadingIndicatorView.setVisibility(View.VISIBLE);
        ApiWrapper.checkRoomAvail(context,
                advertisement.partner_id,
                packageInfo,
                new IApiCallback<VLHotelDetailModel>() {

                    @Override
                    public void onCompleted() {
                        mLoadingIndicatorView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(VLHotelDetailModel hotelDetailModel) {
                        if (hotelDetailModel != null) {
                            hotelDetailModel.sortRooms();
                            advertisement.setVLeisureDailyRate(hotelDetailModel);
                            mRoomList = hotelDetailModel.getRoomRateDetailsList();
                            loadRooms(mRoomList.size());
                            initData(mActivity, hotelDetailModel, mListener);
                        } else {
                            showNoRoomAvail();
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        CommonDialog.showAlertDialog(mActivity, error.getMessage());
                        showNoRoomAvail();
                    }
                }
        );
    }

    /**
     * Pre-books BedLinker rooms from a hotel model, using its first option and that option's first
     * room group, or else from a saved package. With neither, it returns without making a request.
     */
    public void checkRoomAvailOfBedLinker(
            String leaderHotelId,
            BedLinkerHotelModel bedLinkerHotelModel,
            PackageInfoBedLinker packageInfoBedLinker) {

        String hotelOptionId;
        String searchKey;
        List<BedLinkerRoom> roomList;
        if (bedLinkerHotelModel != null) {
            HotelOption hotelOption = bedLinkerHotelModel.getHotelOption().get(0);
            hotelOptionId = hotelOption.getHotelOptionId();
            searchKey = bedLinkerHotelModel.getSearchKey();
            roomList = hotelOption.getHotelRooms().get(0);
        } else if (packageInfoBedLinker != null) {
            hotelOptionId = packageInfoBedLinker.getHotelOptionId();
            searchKey = packageInfoBedLinker.getSearchKey();
            roomList = packageInfoBedLinker.getHotelRoom();
        }
        else {
            return;
        }

        if (mBedLinkerApi == null) {
            mBedLinkerApi = new BedLinkerApi(null);
        }
        // The working flag is raised here and cleared in onCompleted.
        mBedLinkerApi.setWorking(true);
        mBedLinkerApi.bedLinkerPreBook(getContext(),
                hotelOptionId,
                searchKey,
                roomList,
                new IApiCallback<PreBookRSModel>() {

                    @Override
                    public void onCompleted() {
                        mBedLinkerApi.setWorking(false);
                    }

                    @Override
                    public void onSuccess(PreBookRSModel preBookRSModel) {
                        // The test is on the field, not the parameter, so this runs whenever no
                        // model is held yet. A model is then built from the package data. Each
                        // pre-booked room takes the token of the roomList entry at the same index
                        // and a VND currency code. For example, with two pre-booked rooms, the
                        // first gets the token of roomList entry 0 and the second the token of
                        // entry 1.
                        if(mBedLinkerHotelModel == null) {
                            //Transform for package room
                            HotelOption hotelOption = new HotelOption();
                            hotelOption.setHotelOptionId(hotelOptionId);
                            int count = 0;
                            for (BedLinkerRoom bedLinkerRoom : preBookRSModel.getHotelRooms()) {
                                bedLinkerRoom.setRoomToken(roomList.get(count).getRoomToken());
                                bedLinkerRoom.setCurrencyCode("VND");
                                count++;
                            }
                            hotelOption.setHotelRooms(new ArrayList<>(Arrays.asList(preBookRSModel.getHotelRooms())));

                            mBedLinkerHotelModel = new BedLinkerHotelModel(
                                    leaderHotelId,
                                    preBookRSModel.getTotalPrice(),
                                    Arrays.asList(hotelOption),
                                    searchKey, "VND");
                        }

                        // The pre-book result is attached to whichever model is held at this
                        // point, whether it was stored earlier or just built.
                        mBedLinkerHotelModel.setPreBook(preBookRSModel);
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        // Unlike the other requests, a failure here shows no dialog.
                        showNoRoomAvail();
                    }
                });
    }

    /**
     * This visibility is the only no-rooms flag; checkNoRoomAvail reads it back.
     */
    public void showNoRoomAvail() {
        mNoRoomAvailView.setVisibility(View.VISIBLE);
    }

    public boolean checkNoRoomAvail() {
        return mNoRoomAvailView.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.mComboCombinationChangeHotel)
    public void onChangeHotelClicked() {
        if (mListener != null) {
            mListener.onChangeHotelClicked();
        }
    }

    public void setHotelInformation(JsonObject hotelInformation) {
        this.mHotelInformation = hotelInformation;
    }

    /**
     * The two onSelectRoomClicked overloads separate VLeisure room lists from BedLinker hotel
     * models.
     */
    public interface Listener {
        void onSelectRoomClicked(List<RoomRateDetailsList> roomList);

        void onSelectRoomClicked(BedLinkerHotelModel bedLinkerHotelModel);

        void onChangeHotelClicked();
    }

    public enum Type {
        COMBO,
        PACKAGE,
        NORMAL
    }
}
