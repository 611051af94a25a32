/*
 * Shows one trip plan as a drag-and-drop board with one column per trip day, and lets the user
 * move, add, delete, retime and re-route the stops in each day. Each edit goes to a presenter or
 * to ApiWrapper. The matching View callback then puts the returned day, or the whole plan route,
 * into mTripModel, calls operateTimeZone, and refreshes that column's adapter and header view.
 * Column indices are used directly as trip day indices, so the board and
 * getFirstPlanRoute().getTripDays() must keep the same order. mHasChanged makes onBackPressed post
 * an OnTripChanged event. Places picked on other screens come back through onActivityResult or the
 * event bus onEvent handler.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.CustomizeTripDayAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.CustomizeHeaderView;
import com.taltevan.app.dialogs.AddNotesDialog;
import com.taltevan.app.dialogs.ChangeTravelModeDialog;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.EditStayForDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.tripplanner.addItem.AddItemPresenter;
import com.taltevan.app.presenter.tripplanner.deleteItem.DeleteItemPresenter;
import com.taltevan.app.presenter.tripplanner.moveItem.MoveItemPresenter;
import com.taltevan.app.presenter.tripplanner.optimizeRoute.OptimizeRoutePresenter;
import com.taltevan.app.presenter.tripplanner.travelMode.TravelModeChangePresenter;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.CustomizeDragItem;
import com.taltevan.app.widget.THTextView;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the View of five presenters, which report results back here. It is also the PopupMenu
 * listener, and popup clicks are routed into the options-menu handler.
 */
public class CustomizeTripDayActivity extends CommonActivity
    implements MoveItemPresenter.View, AddItemPresenter.View, DeleteItemPresenter.View,
               OptimizeRoutePresenter.View, TravelModeChangePresenter.View,
               PopupMenu.OnMenuItemClickListener {
  // TAG for free day layout
  public static final String TAG_FREE_DAY = "TAG_FREE_DAY";
  // static variable for BoardView
  private static int sCreatedIDItems = 0;
  /**
   * Holds one column per trip day. Each column has a CustomizeTripDayAdapter, a
   * CustomizeHeaderView header and an add-item footer.
   */
  private BoardView mBoardView;
  private TripModel mTripModel;
  /**
   * Header view of each column, keyed by column index. It is filled in addColumnTripDay, and every
   * success callback refreshes it so the day's header stays in step with the new data.
   */
  private Map<Integer, CustomizeHeaderView> mListHeaderView;
  private View mCustomizeAddPlace;
  /**
   * Set once the server accepts any edit. onBackPressed reads it to decide whether to publish the
   * edited trip.
   */
  private boolean mHasChanged = false;
  /**
   * Set when a drag ends in a new position. It is used only to send one move-tracking event in
   * onDestroy.
   */
  private boolean mHasMoved = false;

  // presenter
  private AddItemPresenter mAddItemPresenter;
  /**
   * Built with the plan route that is current in onCreate. Each move call also passes the current
   * route again.
   */
  private MoveItemPresenter mMoveItemPresenter;
  private DeleteItemPresenter mDeleteItemPresenter;
  private OptimizeRoutePresenter mOptimizeRoutePresenter;
  private TravelModeChangePresenter mTravelModeChangePresenter;

  /**
   * Opens the board on the first day.
   */
  public static void open(final CommonActivity activity, final TripModel tripModel) {
    open(activity, tripModel, 0);
  }

  /**
   * The trip travels as a serializable extra, and the index selects the column to scroll to once
   * the board is built.
   */
  public static void open(final CommonActivity activity, final TripModel tripModel,
      int idx) {
    Intent intent = new Intent(activity, CustomizeTripDayActivity.class);
    intent.putExtra("BUNDLE_OBJECT", tripModel);
    intent.putExtra("BUNDLE_INDEX", idx);
    activity.startActivity(intent);
  }

  /**
   * Same as open, but onCreate sees the add flag and opens the add-item screen at once for day
   * idx.
   */
  public static void openAddItem(final CommonActivity activity, final TripModel tripModel,
      int idx) {
    Intent intent = new Intent(activity, CustomizeTripDayActivity.class);
    intent.putExtra("BUNDLE_OBJECT", tripModel);
    intent.putExtra("BUNDLE_INDEX", idx);
    intent.putExtra("BUNDLE_ADD_NEW_ITEM", true);
    activity.startActivity(intent);
  }

  /**
   * The edit flag changes only what Done does: in edit mode it acts like Back, otherwise it moves
   * on to the bookings screen.
   */
  public static void openModeEdit(final CommonActivity activity, final TripModel tripModel,
      int idx) {
    Intent intent = new Intent(activity, CustomizeTripDayActivity.class);
    intent.putExtra("BUNDLE_OBJECT", tripModel);
    intent.putExtra("BUNDLE_INDEX", idx);
    intent.putExtra("BUNDLE_EDIT_MODE", true);
    activity.startActivity(intent);
  }

  /**
   * Reads the flag set by openAddItem. It is false for the other launch paths.
   */
  private boolean isFlagAddNewItem() {
    return getIntent().getBooleanExtra("BUNDLE_ADD_NEW_ITEM", false);
  }

  /**
   * Reads the flag set by openModeEdit. onDoneClicked uses it.
   */
  private boolean isEditMode() {
    return getIntent().getBooleanExtra("BUNDLE_EDIT_MODE", false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customize_trip_days);
    // Registers for bus events such as OnAddItemForTripPlan. onDestroy unregisters, so events are
    // only received while the screen exists.
    THEvents.getEventBus().register(this);
    // Every later edit reads and replaces days in this model. Callers only see it again through
    // the OnTripChanged event.
    mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
    // With no index extra, the board stays on the first day and no scroll is posted.
    int currentIdx = getIntent().getIntExtra("BUNDLE_INDEX", 0);

    mAddItemPresenter = new AddItemPresenter(this, this);
    // The move presenter gets the route at creation. Moves made after an onMoveSuccess pass the
    // newer route explicitly in updateItem.
    mMoveItemPresenter = new MoveItemPresenter(this, mTripModel.getFirstPlanRoute(), this);
    mDeleteItemPresenter =
        new DeleteItemPresenter(this, this);
    mOptimizeRoutePresenter = new OptimizeRoutePresenter(this, this);
    mTravelModeChangePresenter =
        new TravelModeChangePresenter(this, this, mTripModel);

    Toolbar toolbar = findViewById(R.id.toolbar);
    initToolBarThemeLight(toolbar);
    // The layout's own title view shows the title, so the bar shows no label of its own.
    setTitle("");

    View mToolBarDone = findViewById(R.id.mToolbarDoneTV);
    THTextView mToolbarTitle = findViewById(R.id.mToolbarTitle);
    mToolBarDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onDoneClicked();
      }
    });

    // A plan that already has days is titled as an edit. An empty one is titled as a new plan.
    if (!mTripModel.getFirstPlanRoute().getTripDays().isEmpty()) {
      mToolbarTitle.setText(getString(R.string.edit_plan));
    } else {
      mToolbarTitle.setText(getString(R.string.create_trip_plan));
    }

    // Found before any column footers exist, so this is the layout's own bottom button and not one
    // of the footers that share its id.
    mCustomizeAddPlace = findViewById(R.id.mCustomizeButtonBottom);

    mBoardView = findViewById(R.id.mCustomizeBoardView);
    mBoardView.setBackgroundResource(R.color.background_second);
    // Set scroll to false then when drag item onfocus changed column will not be automatically scrolling
    mBoardView.setSnapToColumnsWhenScrolling(false);
    // Set scroll = true then drag item onfocus changed column will be automatically scrolling
    mBoardView.setSnapToColumnWhenDragging(true);
    // Keeps the dragged row under the finger while it moves between columns.
    mBoardView.setSnapDragItemToTouch(true);
    mBoardView.setSnapToColumnInLandscape(true);
    mBoardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);
    // Empties the board before the columns are added one by one below, so column i is always built
    // from trip day i.
    mBoardView.clearBoard();
    // Draws the floating copy of a dragged row with the same layout as a trip day item.
    mBoardView.setCustomDragItem(new CustomizeDragItem(this, R.layout.item_customize_trip_day_layout));
    mBoardView.setBoardListener(new BoardView.BoardListener() {
      @Override
      public void onItemDragStarted(int column, int row) {
      }

      @Override
      public void onItemDragEnded(int fromColumn, int fromRow, final int toColumn, final int toRow) {
        Log.d("===onMoveItem===", "");

        // A drop back on its starting spot sends no request and does not count as a move.
        if (fromColumn != toColumn || fromRow != toRow) {
          // xử lý drag xong, callAPI
          mHasMoved = true;
          // Board rows also include header and transport rows. getRealPosition maps each row to an
          // index into the day's item list, which is what the presenter gets. The result arrives
          // in onMoveSuccess or onMoveFailure.
          CustomizeTripDayAdapter minAdapter = (CustomizeTripDayAdapter) mBoardView.getAdapter(fromColumn);
          CustomizeTripDayAdapter toAdapter = (CustomizeTripDayAdapter) mBoardView.getAdapter(toColumn);
          mMoveItemPresenter.updateItem(mTripModel.getFirstPlanRoute(), fromColumn,
              minAdapter.getRealPosition(fromRow), toColumn, toAdapter.getRealPosition(toRow));
        }
      }

      @Override
      public void onItemChangedColumn(int oldColumn, int newColumn) {
      }

      @Override
      public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
      }

      @Override
      public void onColumnDragStarted(int position) {
      }

      @Override
      public void onColumnDragChangedPosition(int oldPosition, int newPosition) {
      }

      @Override
      public void onColumnDragEnded(int position) {
      }

      @Override
      public void onFocusedColumnChanged(int oldFocusColumn, int newFocusColumn) {
        // Only logs focus changes. Column focus is read on demand through getCurrentColumn.
        Log.d("BoardListener", oldFocusColumn + " " + newFocusColumn);
      }
    });

    // can drag item
    mBoardView.setBoardCallback(new BoardView.BoardCallback() {
      // Rows of view type -1 in a column with a header, and rows of view type 2 in a column with a
      // footer, cannot be picked up. All other rows can be dragged.
      @Override
      public boolean canDragItemAtPosition(int column, int row) {
        CustomizeTripDayAdapter adapter = (CustomizeTripDayAdapter) mBoardView.getAdapter(column);
        if (adapter.hasHeader() && adapter.getItemViewType(row) == -1) {
          return false;
        }

        if (adapter.hasFooter() && adapter.getItemViewType(row) == 2) {
          return false;
        }

        return true;
      }

      @Override
      public boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
        CustomizeTripDayAdapter adapter = (CustomizeTripDayAdapter) mBoardView.getAdapter(newColumn);
        if (adapter.hasHeader() && adapter.getItemViewType(newRow) == -1) {
          return false;
        }
        if (adapter.hasFooter() && adapter.getItemViewType(newRow) == 2) {
          return false;
        }

        return true;
      }
    });

    // Opens article details for a tapped stop. The trip's start and end are passed along with it.
    mBoardView.setBoardItemClick((column, position) -> {
      try {
        CustomizeTripDayAdapter adapter = (CustomizeTripDayAdapter) mBoardView.getAdapter(column);
        TripDayModel tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(column);
        int itemViewType = adapter.getItemViewType(position);
        // Header and footer rows ignore taps.
        if (itemViewType == -1 || itemViewType == 2) {
          return;
        }
        // The board row is mapped back to the item index before the day's list is read, like in
        // the drag handler.
        TripDayItemModel tripDayItemModel = tripDayModel.getTripDaysItems().get(adapter.getRealPosition(position));
        if (tripDayItemModel != null) {
          // Free-time entries have no article to show, so tapping them does nothing.
          if (!tripDayItemModel.isFreeTime()) {
            DetailArticleActivity.launchFromTripPlan(getActivity(), tripDayItemModel.getItem(), mTripModel.getStartAt(),
                mTripModel.getEndAt());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    });

    // Columns are added in trip-day order, so column index and day index stay equal.
    for (int columnIdx = 0; columnIdx < mTripModel.getFirstPlanRoute().getTripDays().size(); columnIdx++) {
      addColumnTripDay(columnIdx);
    }

    /**
     * Kiểm tra xem có yêu cầu thêm mới item hay không. Nếu có thì mở màn hình giúp user thêm mới item.
     */
    if (isFlagAddNewItem()) {
      // Opens the picker straight away for the requested day. The picked place comes back through
      // onActivityResult or the OnAddItemForTripPlan event.
      TripPlanAddItemActivity.open(this, mTripModel, mTripModel.getFirstPlanRoute().getDestinationId(), currentIdx,
          true);
      TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayAddItemPress");
    }

    if (currentIdx != 0) {
      // Waits 100 ms so the scroll runs after onCreate has returned and the columns just added are
      // in place. Column 0 needs no scroll.
      mBoardView.postDelayed(() -> {
        mBoardView.scrollToColumn(currentIdx, false);
      }, 100);
    }

    // The bottom button always adds to the column the board is showing at the time of the tap.
    mCustomizeAddPlace.setOnClickListener(view -> onAddPlaceClicked());
  }

  /**
   * Handles the map, notes and optimize actions, each for the column currently on screen. Optimize
   * does not return true here; it falls through to super.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == R.id.action_map) {
      TripMapActivity.open(this, mTripModel, mBoardView.getCurrentColumn());
      TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayMapPress");
      return true;
    }

    if (item.getItemId() == R.id.action_notes) {
      int currentTripDay = mBoardView.getCurrentColumn();
      TripDayModel tripDay = mTripModel.getFirstPlanRoute().getTripDays().get(currentTripDay);
      // Type 0 marks a note for the whole day. onNote uses 1 for a single stop.
      AddNotesDialog.create(getActivity(), mTripModel)
          .title(tripDay.getName())
          .tripDay(tripDay)
          .type(0)
          .show();
      TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayNotesPress");
      return true;
    }

    // The request is async. Its result comes back with the same column index in
    // onOptimizeRouteSuccess or onOptimizeRouteFailure.
    if (item.getItemId() == R.id.action_optimize) {
      int currentTripDay = mBoardView.getCurrentColumn();
      if (mOptimizeRoutePresenter != null) {
        TripDayModel tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(currentTripDay);
        mOptimizeRoutePresenter.optimizeRoute(mTripModel.getId(), tripDayModel, currentTripDay);
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Builds one board column from trip day `column`: item pairs with unique ids, an adapter with
   * its callbacks, transports, a header, an add-item footer and, for an empty day, a free-day
   * placeholder.
   */
  private void addColumnTripDay(int column) {
    final TripDayModel tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(column);
    // Unnamed days get a numbered name, for example column 0 gives day 1. It is written into the
    // model itself, so the header and the notes dialog show it too.
    if (TextUtils.isEmpty(tripDayModel.getName())) {
      tripDayModel.setName(getString(R.string.trip_day_number, column + 1));
    }

    // generate to pair (ID, item) for BoardView
    final ArrayList<Pair<Long, TripDayItemModel>> buListItems = new ArrayList<>();
    // The static counter is only ever incremented in this class, so ids stay unique across all
    // columns and across later rebuilds while the process lives.
    for (TripDayItemModel tripDayItemModel : tripDayModel.getTripDaysItems()) {
      long itemID = sCreatedIDItems++;
      buListItems.add(new Pair<>(itemID, tripDayItemModel));
    }
    final int idx = column;
    final CustomizeTripDayAdapter listAdapter = new CustomizeTripDayAdapter(this, idx, buListItems,
        new CustomizeTripDayAdapter.ICallback() {
          @Override
          public void onHotelClicked(int dayIdx, int itemIdx) {
            TripDayItemModel tripDayItemModel = mTripModel.getFirstPlanRoute()
                .getTripDays()
                .get(dayIdx)
                .getTripDayItem(itemIdx);
            if (tripDayItemModel.getItem() != null) {
              DetailArticleActivity.launch(getActivity(), tripDayItemModel.getItem(), new MetadataSearch(mTripModel));
            }
          }

          @Override
          public void onDelete(int dayIdx, int itemIdx) {
            TripDayModel tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(dayIdx);
            mDeleteItemPresenter.deleteItem(mTripModel, tripDayModel, dayIdx, itemIdx);
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayRemoveItemPress");
          }

          @Override
          public void onAdjustTime(int dayIdx, int itemIdx, Calendar calendar, long diffTime) {
            final TripDayModel tripDayModel =
                mTripModel.getFirstPlanRoute().getTripDays().get(dayIdx).clone();
            TripDayItemModel tripDayItemUpdate = tripDayModel.getTripDaysItems().get(itemIdx);
            // Delays the stop by adding waiting time in front of it instead of moving the whole
            // day.
            if (diffTime > 0 && (itemIdx != 0 || tripDayModel.isHavingStartTransport())) {
              // Thêm mới 1 tripdayItem dạng free time
              Date endOfDay =
                  tripDayModel.getEndAtInDay(); // Thời gian kết thúc của 1 trip day.
              // Predicts the new end of the day by pushing the last stop's start by diffTime. For
              // example, a start of 18:00 with 90 minutes gives 19:30.
              Date lastDayLatestTime =
                  DateTimeUtil.parseIso8601DateTime(tripDayModel.getLastTripDayItem().getStartAt());
              Date newLastDayLatestTime = new Date(
                  lastDayLatestTime.getTime() + diffTime); // Đây là nơi tạm dự báo điểm cuối trong 1 ngày sẽ kết thúc lúc
              // nào.
              Date transportEndDate = null;
              // Only the first end transport's arrival is used as the second limit.
              if (tripDayModel.isHavingEndTransport()) {
                String arrivalTimeStr = tripDayModel.getEndTransports().get(0).getArrivalTime();
                transportEndDate = DateTimeUtil.parseIso8601DateTime(arrivalTimeStr);
              }

              // Nếu điểm cuối cùng vượt quá giờ kết thúc của 1 ngày hoặc vượt quá giờ transport
              // end
              if (newLastDayLatestTime.after(endOfDay)
                  || (transportEndDate != null && newLastDayLatestTime.after(transportEndDate))) {
                CommonDialog.showAlertDialog(getActivity(),
                    getString(R.string.alert_message_overtime_edit_trip_plan_for_next_day));
              } else {
                // Extends existing free time rather than adding a second one next to it.
                if (isPreviousFreeTime(tripDayModel, itemIdx)) {
                  TripDayItemModel iTripDayItemModel = tripDayModel.getTripDaysItems().get(itemIdx - 1);
                  // Stay times are in whole minutes, so toMinutes drops any part of a minute. For
                  // example, 45 minutes plus a 30 minute shift becomes 75, and 90 seconds adds
                  // just 1.
                  iTripDayItemModel.setStayFor(
                      iTripDayItemModel.getStayFor() + TimeUnit.MILLISECONDS.toMinutes(diffTime));
                  tripDayModel.updateTimeInDay();
                  callUpdateTimeInDay(tripDayModel, dayIdx);
                } else {
                  // The stop before the adjusted one anchors the new free time. It is only looked
                  // up while itemIdx is a valid index.
                  TripDayItemModel endTimeDay = null;
                  if (itemIdx < tripDayModel.getTripDaysItems().size()) {
                    endTimeDay = tripDayModel.getTripDayItem(itemIdx - 1);
                  }
                  TripDayItemModel newTripDayItem = new TripDayItemModel();
                  newTripDayItem.setFreeTime(true);
                  newTripDayItem.setStayFor(TimeUnit.MILLISECONDS.toMinutes(diffTime));
                  if (endTimeDay != null) {
                    // The free time starts 30 seconds after the previous stop's start, for example
                    // 10:00:00 gives 10:00:30, and takes the position right after it.
                    newTripDayItem.setStartAt(DateTimeUtil.convertDateToServer(
                        new Date(DateTimeUtil.parseIso8601DateTime(endTimeDay.getStartAt()).getTime()
                            + TimeUnit.SECONDS.toMillis(30))));
                    newTripDayItem.setPosition(endTimeDay.getPosition() + 1);
                  } else {
                    // With no anchor, the free time starts diffTime before the requested time. For
                    // example, 11:00 with 60 minutes gives 10:00.
                    newTripDayItem.setStartAt(
                        DateTimeUtil.convertDateToServer(calendar.getTimeInMillis() - diffTime));
                    newTripDayItem.setPosition(itemIdx);
                  }
                  // Inserting at itemIdx pushes the adjusted stop one place later, and the next
                  // lines give it the requested start and the position after the free time.
                  tripDayModel.getTripDaysItems().add(itemIdx, newTripDayItem);
                  tripDayItemUpdate.setStartAt(DateTimeUtil.convertDateToServer(calendar.getTime()));
                  tripDayItemUpdate.setPosition(newTripDayItem.getPosition() + 1);
                  tripDayModel.updateTimeInDay();
                  // Sent through the add presenter as a new item. The redrawn day arrives in
                  // onAddItemSuccess or onAddItemJustUpdateTime.
                  mAddItemPresenter.addItemIntoTripDay(mTripModel.getId(), tripDayModel, dayIdx, newTripDayItem);
                }
              }
            } else { // Trường hợp nhấn vào chuyển thời gian sớm hay trễ hơn
              // Moves the whole day later. It is refused when the last stop's new start, pushed by
              // diffTime, falls outside the day's start and end as judged by compareDateInDay.
              if (diffTime > 0) {
                Date lastDayLatestTime =
                    DateTimeUtil.parseIso8601DateTime(tripDayModel.getLastTripDayItem().getStartAt());
                Date newLastDayLatestTime = new Date(lastDayLatestTime.getTime() + diffTime);
                Date startAtInDay = getStartAtInDay(tripDayModel);
                Date newStartAt = new Date(startAtInDay.getTime() + diffTime);
                boolean isFitTime =
                    DateTimeUtil.compareDateInDay(tripDayModel.getStarAtInDay(), newLastDayLatestTime,
                        tripDayModel.getEndAtInDay());

                if (!isFitTime) {
                  CommonDialog.showAlertDialog(getActivity(),
                      getString(R.string.alert_message_overtime_edit_trip_plan_for_next_day));
                } else {
                  // Only the first stop is set directly. updateTimeAt gets its new end, start plus
                  // stay, for example 09:30 plus 60 minutes gives 10:30, and works out the rest of
                  // the day from it.
                  tripDayModel.setStartAtFor(0, newStartAt);
                  TripDayItemModel tripDayItemModelTmp = tripDayModel.getFirstTripDayItem();
                  tripDayModel.updateTimeAt(
                      new Date(newStartAt.getTime() + TimeUnit.MINUTES.toMillis(tripDayItemModelTmp.getStayFor())),
                      0);
                  callUpdateTimeInDay(tripDayModel, dayIdx);
                }
              } else if (diffTime < 0) {
                // Moving earlier on a day that opens with a transport is bounded by the last start
                // transport's arrival.
                if (tripDayModel.isHavingStartTransport()) {
                  Date startAtInDay = getStartAtInDay(tripDayModel);
                  Date newStartAt = new Date(startAtInDay.getTime() + diffTime);
                  String transportStartTimeStr = tripDayModel.getStartTransports().get(tripDayModel.getStartTransports().size() - 1)
                      .getArrivalTime();
                  Date transportStartTime = DateTimeUtil.parseIso8601DateTime(transportStartTimeStr);
                  // The new start must be strictly after the arrival. For example, arrival 08:00,
                  // start 08:30 and a 30 minute shift gives exactly 08:00, which is refused.
                  boolean isInterfere = newStartAt.before(transportStartTime) || newStartAt.equals(transportStartTime);
                  if (isInterfere) {
                    CommonDialog.showAlertDialog(getActivity(),
                        getString(R.string.adjust_start_time_cannot_be_changed));
                    // Returns before the tracking call below, so a refused change is not tracked.
                    return;
                  }
                  tripDayModel.setStartAtFor(0, newStartAt);
                  TripDayItemModel tripDayItemModelTmp = tripDayModel.getFirstTripDayItem();
                  tripDayModel.updateTimeAt(
                      new Date(newStartAt.getTime() + TimeUnit.MINUTES.toMillis(tripDayItemModelTmp.getStayFor())),
                      0);
                  callUpdateTimeInDay(tripDayModel, dayIdx);
                } else {
                  // With no start transport, the new start is checked against the day's bounds.
                  // The alert only applies when itemIdx is not 0, so a move from the first stop is
                  // sent even when it leaves the window.
                  Date startAtInDay = getStartAtInDay(tripDayModel);
                  Date newStartAt = new Date(startAtInDay.getTime() + diffTime);
                  boolean isFitTime =
                      DateTimeUtil.compareDateInDay(tripDayModel.getStarAtInDay(), newStartAt,
                          tripDayModel.getEndAtInDay());
                  if (!isFitTime && itemIdx != 0) {
                    CommonDialog.showAlertDialog(getActivity(),
                        getString(R.string.alert_message_overtime_edit_trip_plan_for_next_day));
                  } else {
                    tripDayModel.setStartAtFor(0, newStartAt);
                    TripDayItemModel tripDayItemModelTmp = tripDayModel.getFirstTripDayItem();
                    tripDayModel.updateTimeAt(
                        new Date(newStartAt.getTime() + TimeUnit.MINUTES.toMillis(tripDayItemModelTmp.getStayFor())),
                        0);
                    callUpdateTimeInDay(tripDayModel, dayIdx);
                  }
                }
              }
            }
            // A zero diffTime does nothing above and sends no tracking event.
            if (diffTime != 0) {
              TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayChangeStartDay");
            }
          }

          @Override
          public void onNote(int dayIdx, int itemIdx) {
            final TripDayModel tripDayModel =
                mTripModel.getFirstPlanRoute().getTripDays().get(dayIdx).clone();
            if (itemIdx < tripDayModel.getTripDaysItems().size()) {
              TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayItemNotesPress");
              TripDayItemModel tripDayItemModel = tripDayModel.getTripDaysItems().get(itemIdx);
              AddNotesDialog.create(getActivity(), mTripModel)
                  .title(tripDayItemModel.getItem().name)
                  .tripDay(tripDayModel)
                  .tripDayItem(tripDayItemModel)
                  .type(1)
                  .show();
            }
          }

          @Override
          public void onEditStayFor(int dayIdx, int itemIdx) {
            final TripDayModel tripDayModel =
                mTripModel.getFirstPlanRoute().getTripDays().get(dayIdx).clone();
            if (itemIdx < tripDayModel.getTripDaysItems().size()) {
              final TripDayItemModel tripDayItemModel =
                  tripDayModel.getTripDaysItems().get(itemIdx);
              EditStayForDialog.create(getActivity(), mTripModel)
                  .tripDay(tripDayModel)
                  .tripDayItem(tripDayItemModel)
                  .callback(new ICallback<Long>() {
                    @Override
                    public void onCallback(Long newStayFor) {
                      tripDayItemModel.setStayFor(newStayFor);
                      tripDayModel.updateTimeInDay();
                      callUpdateTimeInDay(tripDayModel, dayIdx);
                    }
                  })
                  .show();
              TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayChangeVisitTime");
            }
          }

          @Override
          public void onNearby(int dayIdx, int itemIdx) {
            TripDayItemModel tripDayItemModel =
                mTripModel.getFirstPlanRoute().getTripDays().get(dayIdx).getTripDaysItems().get(itemIdx);
            TripPlanAddItemActivity.openItemsNearby(getActivity(), mTripModel, tripDayItemModel.getItemId(), dayIdx,
                itemIdx, true);
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayNearbyPress");
          }

          @Override
          public void onTravelModeItemClick(int dayIdx, int itemIdx) {
            final TripDayModel tripDayModel =
                mTripModel.getFirstPlanRoute().getTripDays().get(dayIdx).clone();
            final int prevPos = itemIdx - 1;
            if (prevPos >= 0 && tripDayModel.getTripDaysItems().size() > prevPos) {
              if (tripDayModel.getTripDaysItems().get(prevPos).isFreeTime()) {
                // If every earlier entry is free time, the loop ends without a request.
                for (int i = prevPos; i >= 0; i--) {
                  TripDayItemModel tripDayItemFirst = tripDayModel.getTripDaysItems().get(i);
                  if (!tripDayItemFirst.isFreeTime()) {
                    TripDayItemModel tripDayItemLast = tripDayModel.getTripDaysItems().get(itemIdx);
                    if (tripDayItemLast != null && !tripDayItemLast.isFreeTime()) {
                      mTravelModeChangePresenter.changeTravelMode(tripDayItemFirst, tripDayItemLast, tripDayModel,
                          dayIdx);
                    }
                    return;
                  }
                }
              } else {
                // With no free time in between, the pair is simply the previous stop and this
                // stop.
                final TripDayItemModel tripDayItemFirst = tripDayModel.getTripDaysItems().get(itemIdx);
                if (tripDayItemFirst != null && !tripDayItemFirst.isFreeTime()) {
                  final TripDayItemModel tripDayItemLast = tripDayModel.getTripDaysItems().get(prevPos);
                  mTravelModeChangePresenter.changeTravelMode(tripDayItemLast, tripDayItemFirst, tripDayModel, dayIdx);
                }
              }
            }
          }
        });

    // Transports are kept by the adapter apart from the item list, and every refresh below sets
    // them again.
    listAdapter.setStartTransport(tripDayModel.getStartTransports());
    listAdapter.setEndTransport(tripDayModel.getEndTransports());

    // header layout
    final CustomizeHeaderView header = new CustomizeHeaderView(this);
    // The header and footer get generated ids so each column's views are distinct.
    header.setId(ViewCompat.generateViewId());
    header.initData(mTripModel, column, this);
    // The map is created when the first column is added.
    if (mListHeaderView == null) {
      mListHeaderView = new HashMap<>();
    }
    mListHeaderView.put(column, header);

    // Each footer is inflated with no parent and tagged with its column. The click reads the tag
    // back to know which day to add to.
    View addItemFooter =
        LayoutInflater.from(this).inflate(R.layout.customize_add_item_layout, null);
    addItemFooter.setId(ViewCompat.generateViewId());
    addItemFooter.setTag(column);
    addItemFooter.findViewById(R.id.mCustomizeButtonBottom).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TripPlanAddItemActivity.open(CustomizeTripDayActivity.this, mTripModel,
            mTripModel.getFirstPlanRoute().getDestinationId(), (int) addItemFooter.getTag(), true);
        TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayAddItemPress");
      }
    });
    mBoardView.addColumnList(listAdapter, header, addItemFooter, true);
    // A day with no real stops and no transport shows the free-day placeholder instead of its
    // list.
    if (tripDayModel.getRealItemCount() == 0 && !tripDayModel.isHavingTransport()) {
      addFreeDayView(column);
    }
  }

  /**
   * Inserts the placeholder as child 2 of the list's parent layout, with height 0 and weight 1 so
   * it fills the space, and hides the list. All removal code below looks for it at this same
   * index.
   */
  private void addFreeDayView(int column) {
    RecyclerView recyclerView = mBoardView.getRecyclerView(column);
    LinearLayout parent = (LinearLayout) recyclerView.getParent();
    View freeDayView = LayoutInflater.from(this).inflate(R.layout.free_day_layout, null);
    freeDayView.setTag(TAG_FREE_DAY);
    freeDayView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        0, 1.0f));
    parent.addView(freeDayView, 2);
    recyclerView.setVisibility(View.GONE);
  }

  /**
   * Removes the placeholder only when child 2 carries TAG_FREE_DAY. It does nothing if there is no
   * placeholder, so it can be called before re-checking a day.
   */
  private void removeFreeDayView(int column) {
    RecyclerView recyclerView = mBoardView.getRecyclerView(column);
    LinearLayout parent = (LinearLayout) recyclerView.getParent();
    if (parent.getChildCount() > 2) {
      View freeDayView = parent.getChildAt(2);
      if (freeDayView.getTag() != null
          && TextUtils.equals(freeDayView.getTag().toString(), TAG_FREE_DAY)) {
        parent.removeViewAt(2);
        recyclerView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Rollback item when item moved failure.
   */
  private void rollbackItem(int fromColumn, int fromRow, int toColumn, int toRow) {
    // The board already shows the drop when the server refuses it; this puts the row back. Within
    // one column the row is removed from its new place and inserted back at its old one. Across
    // columns the row is copied back into the source column before it is removed from the target.
    // Errors are only logged.
    try {
      if (fromColumn == toColumn) {
        // nếu moved trong cùng 1 column.
        DragItemAdapter adapter = mBoardView.getAdapter(fromColumn);
        // toRow and fromRow are used as indices into the adapter's item list.
        Object movedItem = adapter.getItemList().get(toRow);
        adapter.removeItem(toRow);
        adapter.addItem(fromRow, movedItem);
      } else {
        DragItemAdapter fromAdapter = mBoardView.getAdapter(fromColumn);
        DragItemAdapter toAdapter = mBoardView.getAdapter(toColumn);
        fromAdapter.addItem(fromRow, toAdapter.getItemList().get(toRow));
        toAdapter.removeItem(toRow);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sends a cloned, edited day to the server and shows a progress dialog until the call completes.
   * A non-null reply replaces the stored day at idx and redraws that column and its header.
   */
  private void callUpdateTimeInDay(final TripDayModel tripDayModel, final int idx) {
    final CustomizeTripDayAdapter adapter = (CustomizeTripDayAdapter) mBoardView.getAdapter(idx);
    CommonDialog.showProgressDialog(this);
    ApiWrapper.updateTripDayItems(this, mTripModel.getId(), tripDayModel, new IApiCallback<TripDayModel>() {
      @Override
      public void onCompleted() {
        CommonDialog.dismissProgressDialog();
      }

      @Override
      public void onSuccess(TripDayModel newTripDayModel) {
        if (newTripDayModel != null) {
          mHasChanged = true;
          mTripModel.getFirstPlanRoute().getTripDays().set(idx, newTripDayModel);
          mTripModel.operateTimeZone();
          // update adapter.
          adapter.setStartTransport(newTripDayModel.getStartTransports());
          adapter.setEndTransport(newTripDayModel.getEndTransports());
          // The current counter value is passed as the id base for the refreshed rows.
          adapter.updateItems(newTripDayModel.getTripDaysItems(), sCreatedIDItems);
          // update header
          if (mListHeaderView.get(idx) != null) {
            mListHeaderView.get(idx).update(newTripDayModel);
          }
        }
      }

      // The stored day and the adapter were never changed, so the board keeps its old content. The
      // adapter's items are written back into the edited copy before the error is shown.
      @Override
      public void onFailure(CommonErrorModel error) {
        tripDayModel.setTripDaysItems(adapter.getItems());
        CommonDialog.showAlertDialog(CustomizeTripDayActivity.this, "", error.getMessage());
      }
    });
  }

  /**
   * Kiểm tra xem item phía trước có phải là free time hay không.
   */
  private boolean isPreviousFreeTime(TripDayModel tripDayModel, int indexCurrent) {
    // Returns false for index 0 and for indices above size. Index == size is allowed and checks
    // the last item. For example, with size 3, index 3 checks item 2.
    int size = tripDayModel.getTripDaysItems().size();
    int indexPrevious = indexCurrent - 1;
    if (indexPrevious < 0 || indexCurrent > size) {
      return false;
    }
    TripDayItemModel tripDayItemModel = tripDayModel.getTripDaysItems().get(indexPrevious);
    return tripDayItemModel.isFreeTime();
  }

  /**
   * Lấy ra thời gian bắt đầu của ngày hôm đó.
   */
  private Date getStartAtInDay(TripDayModel tripDayModel) {
    // Needs at least one item. The day's start is the start of its first entry.
    TripDayItemModel firstTripDayItem = tripDayModel.getTripDaysItems().get(0);
    return DateTimeUtil.parseIso8601DateTime(firstTripDayItem.getStartAt());
  }

  /**
   * Thêm mới trip day item
   *
   * @param article the article
   * @param idxColumn the index column
   * @param idxRow the index row
   * @param scroll the scroll
   */
  private void goToAddItem(PlaceDataDto article, int idxColumn, int idxRow, boolean scroll) {
    // Uses the stored day, not a clone. The presenter's result arrives in onAddItemSuccess,
    // onAddItemJustUpdateTime or onAddItemFailure.
    final TripDayModel tripDayModel =
        mTripModel.getFirstPlanRoute().getTripDays().get(idxColumn);
    mAddItemPresenter.addItemIntoTripDay(mTripModel.getId(), tripDayModel,
        idxColumn, idxRow, article, scroll);
  }

  @Override
  public void onMoveSuccess(final MoveItemPresenter.Position position,
      final PlanRouteModel planRouteModel) {
    // A move returns the whole plan route, since two days can change. It replaces the route before
    // the columns are redrawn from it.
    mHasChanged = true;
    mTripModel.setFirstPlanRoute(planRouteModel);
    mTripModel.operateTimeZone();

    // get index.
    CustomizeTripDayAdapter customizeTripDayAdapter =
        (CustomizeTripDayAdapter) mBoardView.getAdapter(position.fromColumn);
    TripDayModel tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(position.fromColumn);
    customizeTripDayAdapter.setStartTransport(tripDayModel.getStartTransports());
    customizeTripDayAdapter.setEndTransport(tripDayModel.getEndTransports());
    customizeTripDayAdapter.updateItems(tripDayModel.getTripDaysItems(), sCreatedIDItems);

    // get column move to.
    customizeTripDayAdapter = (CustomizeTripDayAdapter) mBoardView.getAdapter(position.toColumn);
    tripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(position.toColumn);
    customizeTripDayAdapter.setStartTransport(tripDayModel.getStartTransports());
    customizeTripDayAdapter.setEndTransport(tripDayModel.getEndTransports());
    customizeTripDayAdapter.updateItems(tripDayModel.getTripDaysItems(), sCreatedIDItems);

    // update header (difference column moved).
    if (position.fromColumn != position.toColumn
        && mListHeaderView.get(position.fromColumn) != null) {
      mListHeaderView.get(position.fromColumn)
          .update(mTripModel.getFirstPlanRoute().getTripDays().get(position.fromColumn));
    }

    if (mListHeaderView.get(position.toColumn) != null) {
      mListHeaderView.get(position.toColumn)
          .update(mTripModel.getFirstPlanRoute().getTripDays().get(position.toColumn));
    }

    // remove free time tripDay
    RecyclerView recyclerView = mBoardView.getRecyclerView(position.toColumn);
    LinearLayout parent = (LinearLayout) recyclerView.getParent();
    if (recyclerView.getVisibility() == View.GONE) {
      if (parent.getChildCount() > 2) {
        View freeDayView = parent.getChildAt(2);
        if (freeDayView.getTag() != null
            && (TextUtils.equals(freeDayView.getTag().toString(), TAG_FREE_DAY))) {
          parent.removeViewAt(2);
          recyclerView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void onMoveFailure(final MoveItemPresenter.Position position,
      final CommonErrorModel commonErrorModel) {
    // The board already shows the drop, so it is put back before the error is shown. No message is
    // shown for a null error.
    rollbackItem(position.fromColumn, position.fromRow, position.toColumn, position.toRow);
    if (commonErrorModel != null) {
      CommonDialog.showAlertDialog(getActivity(), "", commonErrorModel.getMessage());
    }
  }

  @Override
  public void onDeleteItemSuccess(TripDayModel newTripDayModel, DeleteItemPresenter.Data data) {
    mHasChanged = true;
    if (newTripDayModel != null) {
      mTripModel.getFirstPlanRoute().getTripDays().set(data.column, newTripDayModel);
      mTripModel.operateTimeZone();
      final CustomizeTripDayAdapter adapter =
          (CustomizeTripDayAdapter) mBoardView.getAdapter(data.column);
      adapter.clear();
      for (TripDayItemModel tripDayItemModel : newTripDayModel.getTripDaysItems()) {
        long itemID = sCreatedIDItems++;
        adapter.addItem(new Pair<>(itemID, tripDayItemModel));
      }
      adapter.setStartTransport(newTripDayModel.getStartTransports());
      adapter.setEndTransport(newTripDayModel.getEndTransports());
      adapter.notifyDataSetChanged();
      // sau khi xoá cập nhật lại totalTimeInDay
      if (mListHeaderView.get(data.column) != null) {
        mListHeaderView.get(data.column).update(newTripDayModel);
      }
      final TripDayModel tripDayModel =
          mTripModel.getFirstPlanRoute().getTripDays().get(data.column);
      // Deleting the last real stop of a day with no transport brings back the placeholder.
      if (tripDayModel.getRealItemCount() == 0 && !tripDayModel.isHavingTransport()) {
        addFreeDayView(data.column);
      }
    } else {
      PlanRouteModel planRouteModel = data.tripModel.getFirstPlanRoute();
      mTripModel.setFirstPlanRoute(planRouteModel);
      mTripModel.operateTimeZone();
      updateAllTripPlan();
    }
  }

  /**
   * Update all tripPlan when call delete a item of a day
   */
  private void updateAllTripPlan() {
    int index = 0;
    for (TripDayModel tripDayModel : mTripModel.getFirstPlanRoute().getTripDays()) {
      final CustomizeTripDayAdapter adapter =
          (CustomizeTripDayAdapter) mBoardView.getAdapter(index);
      adapter.setStartTransport(tripDayModel.getStartTransports());
      adapter.setEndTransport(tripDayModel.getEndTransports());
      adapter.clear();
      adapter.updateItems(tripDayModel.getTripDaysItems(), sCreatedIDItems);
      if (mListHeaderView.get(index) != null) {
        mListHeaderView.get(index).update(tripDayModel);
      }
      removeFreeDayView(index);
      if (tripDayModel.getRealItemCount() == 0 && !tripDayModel.isHavingTransport()) {
        addFreeDayView(index);
      }
      index++;
    }
  }

  @Override
  public void onDeleteItemFailure(DeleteItemPresenter.Data data, CommonErrorModel errorModel) {
    CommonDialog.showAlertDialog(this, "", errorModel.getMessage());

    final TripDayModel tripDayModel =
        mTripModel.getFirstPlanRoute().getTripDays().get(data.column);
    final CustomizeTripDayAdapter adapter =
        (CustomizeTripDayAdapter) mBoardView.getAdapter(data.column);
    adapter.updateItems(tripDayModel.getTripDaysItems(), sCreatedIDItems);
  }

  @Override
  public void onOptimizeRouteSuccess(TripDayModel tripDayModel, int column) {
    CommonDialog.showSnackBar(mBoardView, getString(R.string.optimize_route_success),
        0);
    if (tripDayModel == null) {
      return;
    }
    mHasChanged = true;
    mTripModel.getFirstPlanRoute().getTripDays().set(column, tripDayModel);
    mTripModel.operateTimeZone();
    ((CustomizeTripDayAdapter) mBoardView.getAdapter(column)).updateItems(
        tripDayModel.getTripDaysItems(), sCreatedIDItems);
    if (mListHeaderView.get(column) != null) {
      mListHeaderView.get(column).update(tripDayModel);
    }
  }

  @Override
  public void onOptimizeRouteFailure(CommonErrorModel error) {
    CommonDialog.showAlertDialog(this, "", error.getMessage());
  }

  @Override
  public void onTravelModeChangeSuccess(TripDayModel tripDay, int column) {
    mHasChanged = true;
    mTripModel.getFirstPlanRoute().getTripDays().set(column, tripDay);
    mTripModel.operateTimeZone();
    CustomizeTripDayAdapter adapter = (CustomizeTripDayAdapter) mBoardView.getAdapter(column);
    adapter.updateItems(tripDay.getTripDaysItems(), sCreatedIDItems);
    adapter.setStartTransport(tripDay.getStartTransports());
    adapter.setEndTransport(tripDay.getEndTransports());
    if (mListHeaderView.get(column) != null) {
      mListHeaderView.get(column).update(tripDay);
    }
  }

  @Override
  public void onTravelModeChangeFailed(CommonErrorModel error) {
    CommonDialog.showAlertDialog(this, null, error.getMessage());
  }

  @Override
  public void onTravelModeShowDialog(final ArrayList<TripDayItemModel> tripDayItems,
      ETravelMode travelMode) {
    ChangeTravelModeDialog dialog = new ChangeTravelModeDialog(this, tripDayItems, travelMode, new ChangeTravelModeDialog.ChangeModeListener() {
      @Override
      public void changeModeClick(ETravelMode travelMode) {
          mTravelModeChangePresenter.updateTripItem(travelMode);
      }
    });
    // The presenter may call back after the screen is closing, and the dialog is then not shown.
    if (!Utils.isDestroyedOrFinishing(this)) {
      dialog.show();
    }
  }

  @Override
  public void onBackPressed() {
    if (mHasChanged) {
      THEvent.OnTripChanged event = new THEvent.OnTripChanged();
      event.setResult(mTripModel);
      THEvents.getEventBus().post(event);
      TrackingManager.INSTANCE.trackEventFB("EditTripPlan");
    }
    super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (requestCode == 1
        && resultCode == Activity.RESULT_OK) {
      final int tripDayIndex = data.getIntExtra("BUNDLE_INDEX", 0);
      final int tripDayItemIndex = data.getIntExtra("BUNDLE_INDEX_2nd", 0);
      PlaceDataDto tripPlanPlaceHolder = null;
      boolean isAddNewItem = true;
      if (data.hasExtra("BUNDLE_OBJECT")) {
        tripPlanPlaceHolder = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
        isAddNewItem = false;
      }
      goToAddItem(tripPlanPlaceHolder, tripDayIndex, tripDayItemIndex,
          isAddNewItem);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    THEvents.getEventBus().unregister(this);
    if (mHasMoved) {
      TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayMoveItem");
    }
  }

  /**
   * Adds a place picked elsewhere to event.tripDayIndex. Hotels go to addAccommodationIntoTripDay
   * for the whole trip. Other places first check for a duplicate, and a null result adds with null
   * and scroll true.
   */
  public void onEvent(THEvent.OnAddItemForTripPlan event) {
    if (event.getResult() != null) {
      final PlaceDataDto tripPlanPlaceHolder = event.getResult();
      if (tripPlanPlaceHolder.getArticleType() == ArticleType.ArticleTypeHotel) {
        mAddItemPresenter.addAccommodationIntoTripDay(mTripModel, event.tripDayIndex, tripPlanPlaceHolder);
      } else {
        // A day with real stops checks the stop at tripDayItemIndex, or the last entry when the
        // index is negative. For example, with items A and B and index -1, it checks B.
        if (mTripModel.getFirstPlanRoute().getTripDays().get(event.tripDayIndex).getRealItemCount() > 0) {
          int itemIndex = event.tripDayItemIndex >= 0 ? event.tripDayItemIndex
              : mTripModel.getFirstPlanRoute().getTripDays().get(event.tripDayIndex).getTripDaysItems().size() - 1;
          TripDayItemModel tripDayItem =
              mTripModel.getFirstPlanRoute().getTripDays().get(event.tripDayIndex).getTripDaysItems().get(itemIndex);
          if (tripDayItem != null) {
            // Adding the same place as that stop is refused. An OnAddItemFailed event is posted
            // with the message, and no request is made.
            if (event.getResult().id == tripDayItem.getItemId()) {
              THEvent.OnAddItemFailed addItemFailed = new THEvent.OnAddItemFailed();
              addItemFailed.setResult(getString(R.string.the_same_item_near));
              THEvents.getEventBus().post(addItemFailed);
              return;
            }
          }
        }

        goToAddItem(event.getResult(), event.tripDayIndex, event.tripDayItemIndex,
            false);
      }
    } else {
      goToAddItem(null, event.tripDayIndex, event.tripDayItemIndex, true);
    }
  }

  @Override
  public void onAddItemSuccess(TripDayModel newTripDayModel, AddItemPresenter.Data data, boolean change) {
    mHasChanged = true;
    if (newTripDayModel != null) {
      mTripModel.getFirstPlanRoute().getTripDays().set(data.tripDayIndex, newTripDayModel);
      mTripModel.operateTimeZone();
      DragItemAdapter dragItemAdapter =
          mBoardView.getAdapter(data.tripDayIndex);
      // One id is taken before the loop and a new one after each item. For example, with the
      // counter at c and 3 items, the rows get c, c+1 and c+2, and the counter ends at c+4.
      long itemID = sCreatedIDItems++;

      CustomizeTripDayAdapter adapterNew =
          (CustomizeTripDayAdapter) mBoardView.getAdapter(data.tripDayIndex);
      adapterNew.getItemList().clear();
      for (TripDayItemModel tripDayItemModel : newTripDayModel.getTripDaysItems()) {
        Pair<Long, TripDayItemModel> objectPair = new Pair<>(itemID, tripDayItemModel);
        adapterNew.addItem(objectPair);
        itemID = sCreatedIDItems++;
      }
      adapterNew.setStartTransport(newTripDayModel.getStartTransports());
      adapterNew.setEndTransport(newTripDayModel.getEndTransports());
      adapterNew.notifyDataSetChanged();

      if (change) {
        RecyclerView recyclerView =
            mBoardView.getRecyclerView(data.tripDayIndex);
        // Posted so the scroll to the last row runs after the list has re-laid out from
        // notifyDataSetChanged.
        recyclerView.post(() -> mBoardView.getRecyclerView(data.tripDayIndex)
            .smoothScrollToPosition(dragItemAdapter.getItemCount() - 1));
      }

      // update header
      if (mListHeaderView.get(data.tripDayIndex) != null) {
        mListHeaderView.get(data.tripDayIndex).update(newTripDayModel);
      }

      // remove free time tripDay
      RecyclerView recyclerView = mBoardView.getRecyclerView(data.tripDayIndex);
      LinearLayout parent = (LinearLayout) recyclerView.getParent();
      if (recyclerView.getVisibility() == View.GONE) {
        if (parent.getChildCount() > 2) {
          View freeDayView = parent.getChildAt(2);
          if (freeDayView.getTag() != null
              && (TextUtils.equals(freeDayView.getTag().toString(), TAG_FREE_DAY))) {
            parent.removeViewAt(2);
            recyclerView.setVisibility(View.VISIBLE);
          }
        }
      }

      THEvent.OnAddItemSuccess itemSuccess = new THEvent.OnAddItemSuccess();
      // The event carries the added article only when the presenter reports a new item.
      if (data.newItem != null) {
        PlaceDataDto result = data.newItem.getItem();
        itemSuccess.setResult(result);
      }
      itemSuccess.mTripPlan = mTripModel;
      itemSuccess.mTripDayIndex = data.tripDayIndex;
      THEvents.getEventBus().post(itemSuccess);
    } else {
      PlanRouteModel planRouteModel = data.tripModel.getFirstPlanRoute();
      mTripModel.setFirstPlanRoute(planRouteModel);
      mTripModel.operateTimeZone();
      List<TripDayModel> tripDayModels = mTripModel.getFirstPlanRoute().getTripDays();
      for (TripDayModel tripDayModel : tripDayModels) {
        // indexOf gives each day's column index from its place in the list, and the column is then
        // rebuilt as in the single-day branch.
        int index = tripDayModels.indexOf(tripDayModel);
        DragItemAdapter dragItemAdapter = mBoardView.getAdapter(index);
        long itemID = sCreatedIDItems++;

        CustomizeTripDayAdapter adapterNew = (CustomizeTripDayAdapter) mBoardView.getAdapter(index);
        adapterNew.getItemList().clear();

        for (TripDayItemModel tripDayItemModel : tripDayModel.getTripDaysItems()) {
          Pair<Long, TripDayItemModel> objectPair = new Pair<>(itemID, tripDayItemModel);
          adapterNew.addItem(objectPair);
          itemID = sCreatedIDItems++;
        }
        adapterNew.setStartTransport(tripDayModel.getStartTransports());
        adapterNew.setEndTransport(tripDayModel.getEndTransports());
        adapterNew.notifyDataSetChanged();

        if (change) {
          RecyclerView recyclerView = mBoardView.getRecyclerView(index);
          recyclerView.post(() -> mBoardView.getRecyclerView(index)
              .smoothScrollToPosition(dragItemAdapter.getItemCount() - 1));
        }

        // update header
        if (mListHeaderView.get(index) != null) {
          mListHeaderView.get(index).update(tripDayModel);
        }

        // remove free time tripDay
        RecyclerView recyclerView = mBoardView.getRecyclerView(index);
        LinearLayout parent = (LinearLayout) recyclerView.getParent();
        if (recyclerView.getVisibility() == View.GONE) {
          if (parent.getChildCount() > 2) {
            View freeDayView = parent.getChildAt(2);
            if (freeDayView.getTag() != null
                && (TextUtils.equals(freeDayView.getTag().toString(), TAG_FREE_DAY))) {
              parent.removeViewAt(2);
              recyclerView.setVisibility(View.VISIBLE);
            }
          }
        }
      }
      THEvent.OnAddItemSuccess itemSuccess = new THEvent.OnAddItemSuccess();
      itemSuccess.mTripPlan = mTripModel;
      if (data.newItem != null) {
        PlaceDataDto result = data.newItem.getItem();
        itemSuccess.setResult(result);
      }
      THEvents.getEventBus().post(itemSuccess);
    }
  }

  @Override
  public void onAddItemJustUpdateTime(TripDayModel newTripDayModel, AddItemPresenter.Data data) {
    mHasChanged = true;
    mTripModel.getFirstPlanRoute().getTripDays().set(data.tripDayIndex, newTripDayModel);
    mTripModel.operateTimeZone();
    final CustomizeTripDayAdapter adapter =
        (CustomizeTripDayAdapter) mBoardView.getAdapter(data.tripDayIndex);
    adapter.updateItems(newTripDayModel.getTripDaysItems(), sCreatedIDItems);
    adapter.setStartTransport(newTripDayModel.getStartTransports());
    adapter.setEndTransport(newTripDayModel.getEndTransports());
    if (mListHeaderView.get(data.tripDayIndex) != null) {
      mListHeaderView.get(data.tripDayIndex).update(newTripDayModel);
    }
  }

  @Override
  public void onAddItemFailure(CommonErrorModel errorModel) {
    THEvent.OnAddItemFailed failed = new THEvent.OnAddItemFailed();
    failed.setResult(errorModel.getMessage());
    THEvents.getEventBus().post(failed);
  }

  /**
   * Opens the picker for the column on screen.
   */
  public void onAddPlaceClicked() {
    TripPlanAddItemActivity.open(this, mTripModel, mTripModel.getFirstPlanRoute().getDestinationId(),
        mBoardView.getCurrentColumn(), true);
    TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_TripDayAddItemPress");
  }

  /**
   * Outside edit mode, it goes on to bookings and finishes without the OnTripChanged event from
   * onBackPressed. In edit mode, it behaves like Back.
   */
  public void onDoneClicked() {
    if (!isEditMode()) {
      CreationTripPlanBookingsActivity.open(this, mTripModel, true);
      finish();
    } else {
      onBackPressed();
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    onOptionsItemSelected(item);
    return true;
  }
}
