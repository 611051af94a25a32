/*
 * Binds the content row of a place detail list. For a journey article it shows a tappable card;
 * for other articles it shows an HTML introduction in a WebView that toggles between a truncated
 * and a full view, plus a weather chip, a save-offline button, a photo grid, a map with a marker,
 * and two horizontal trip-plan lists. The constructor looks up views and installs every listener
 * once, and the listeners read the fields only when tapped, so they always use the values from the
 * latest bind. initData, the two collection initialisers, initWeather and setPlaceOffline fill the
 * data per bind, and initData reads mPlaceOffline and mWeather, so those setters must run before
 * it for their state to show. The map arrives asynchronously, so loadMap is called from both
 * initData and onMapReady, and the call that finds both the map and the place present draws the
 * marker.
 */
package com.taltevan.app.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taltevan.app.R;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.DetailPrepareActivity;
import com.taltevan.app.activity.MapPlaceActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.PreviewPhotoActivity;
import com.taltevan.app.activity.SeeAllPlanSuggestionActivity;
import com.taltevan.app.activity.WeatherActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.DetailsCollectionAdapter;
import com.taltevan.app.adapter.PlaceThumbnailsAdapter;
import com.taltevan.app.adapter.PlanSuggestionAdapter;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.ECollectionType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IWebViewClickListener;
import com.taltevan.app.jobqueue.PlaceDownloadOfflineJob;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.weather.Channel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.DownloadView;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.List;

public class ContentViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
 /**
  * Same page template as HTML but without horizontal body padding; %s receives the body fragment
  * through String.format.
  */
 public static final String HTML_NONE_PADDING = "<!DOCTYPE html>" + "<html>"
   + "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\"></head>"
   + "<body style=\"font-size:16px;line-height:1.6;\">" + "%s" + "</body></html>";
 /**
  * Page template used by setExpandCollapse; the article fragment is passed as a format argument,
  * so percent signs inside the article need no escaping.
  */
 public static final String HTML = "<!DOCTYPE html>" + "<html>"
   + "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\"></head>"
   + "<body style=\"font-size:16px;padding-left: 15px;padding-right: 15px;line-height:1.6;\">" + "%s" + "</body></html>";
 /**
  * True while the article is shown truncated with a read-more link; each tap on the WebView flips
  * it, and the JavaScript resize callback reads it.
  */
 private boolean isCollapse = true;
 private DetailsCollectionAdapter mAdapter;
 private THTextView mRecentTripPlansCollectionTitle;
 private View mRecentTripPlanView;
 private THTextView mSuggestionTripPlanTV;
 private View mSuggestionTripPlanView;
 private View mContentWebView;
 private View mContentSaveOffline;
 private View mContentJourney;
 private DownloadView mSaveOfflineIcon;
 private TextView mSaveOfflineText;
 private MenuSearchForView mMenuSearchForView;

 private WebView webView;
 private TextView tvTitle;
 private TextView tvWeatherText;
 private ImageView mWeatherIcon;
 private GoogleMap mGoogleMap;
 private PlaceDataDto mPlaceDataDto;
 private RecyclerView mRecentTripPlansRV;
 private LinearLayout mSuggestionTripPlanSeeAllBtn;
 private RecyclerView mSuggestionTripPlanRV;
 private PlanSuggestionAdapter mPlanSuggestionAdapter;
 /**
  * Set only when a tap collapses the text, so that once the shorter page has been measured the
  * list scrolls back to this row; the resize callback clears it after posting one event.
  */
 private boolean shouldScrollToPosition;
 /**
  * Supplied by setPlaceOffline; read by initData for the downloaded check and handed to the
  * download job on tap.
  */
 private PlaceOfflineModel mPlaceOffline;
 /**
  * Last valid weather given to initWeather; it survives rebinds and is passed to the weather
  * screen on tap.
  */
 private Channel mWeather;
 /**
  * Raw article HTML, kept so that each collapse or expand can rebuild the page from it.
  */
 private String mDataHtmlContent;
 /**
  * Set only by initTripPlanCollection with a non-empty collection; the see-all and item clicks do
  * nothing until it is set.
  */
 private CollectionItemModel mRecentTripPlansCollection;

 private PlaceThumbnailsAdapter mPlaceThumbnailsAdapter;

 public ContentViewHolder(View itemView, DetailsCollectionAdapter mAdapter) {
  super(itemView);
  this.mAdapter = mAdapter;

  mMenuSearchForView = itemView.findViewById(R.id.mMenuSearchForView);
  mContentWebView = itemView.findViewById(R.id.mContentWebView);
  mContentSaveOffline = itemView.findViewById(R.id.mContentSaveOffline);
  mContentJourney = itemView.findViewById(R.id.mContentJourney);

  webView = itemView.findViewById(R.id.mItemContentWebView);
  tvTitle = itemView.findViewById(R.id.mItemContentTitle);
  tvWeatherText = itemView.findViewById(R.id.ItemContentWeatherText);
  mWeatherIcon = itemView.findViewById(R.id.ItemContentWeatherIcon);
  mSaveOfflineIcon = itemView.findViewById(R.id.mContentSaveOfflineIcon);
  mSaveOfflineText = itemView.findViewById(R.id.mContentSaveOfflineText);
  mSuggestionTripPlanView = itemView.findViewById(R.id.mSuggestionTripPlanView);
  mSuggestionTripPlanTV = itemView.findViewById(R.id.mSuggestionTripPlanTitle);
  mSuggestionTripPlanSeeAllBtn = itemView.findViewById(R.id.mSuggestionTripPlanSeeAllBtn);
  mSuggestionTripPlanRV = itemView.findViewById(R.id.mSuggestionTripPlanRV);
  mRecentTripPlanView = itemView.findViewById(R.id.mRecentTripPlanView);
  mRecentTripPlansRV = itemView.findViewById(R.id.mRecentTripPlansRV);
  // Spacing values in pixels, read from dimension resources so they scale with screen density.
  int itemMarginH = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.home_margin);
  int itemMarginShadow = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.home_margin_shadow);
  int firstItemMore = itemView.getContext().getResources().getDimensionPixelSize(
    R.dimen.cell_padding_horizontal);
  SpacingItemDecoration clearItemMarginDecoration = new SpacingItemDecoration(true, 0, itemMarginH,
    firstItemMore, 0);

  mRecentTripPlansCollectionTitle = itemView.findViewById(R.id.mRecentTripPlansTitle);
  LinearLayout tvSeeAllRecentTripPlans = itemView.findViewById(R.id.mRecentTripPlansSeeAllBtn);
  tvSeeAllRecentTripPlans.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (null != mRecentTripPlansCollection) {
     NavigateActivity.pushTripPlanList(itemView.getContext(), mPlaceDataDto, itemView.getContext().getString(R.string.tab_trip));
     String seeAllEvent = "PlaceDetail_{name}SeeAllPress";
     // Spaces are stripped from the collection name, e.g. a name of "Top Plans" gives the event
     // "PlaceDetail_TopPlansSeeAllPress".
     seeAllEvent = seeAllEvent.replace("{name}", mRecentTripPlansCollection.getName().replace(" ", ""));
     TrackingManager.INSTANCE.trackEvent("PlaceDetail", seeAllEvent);
    }
   }
  });

  mRecentTripPlansRV.setLayoutManager(new THLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
  mRecentTripPlansRV.addItemDecoration(new SpacingItemDecoration(true, 0, itemMarginShadow, 0, 0));

  ItemClickSupport.addTo(mRecentTripPlansRV).setOnItemClickListener(
    new ItemClickSupport.OnItemClickListener() {
     @Override
     public void onItemClicked(RecyclerView recyclerView, int position, View v) {
      if (null != mRecentTripPlansCollection) {
       // Positions beyond the plan list open nothing, but the tracking event below is still sent.
       if (position < mRecentTripPlansCollection.getPlans().size()) {
        TripModel plan = mRecentTripPlansCollection.getPlans().get(position);
        TripPlanOverviewActivity.open(itemView.getContext(), plan);
       }
      }
      TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_PlanPopularItinerariesItemPress");
     }
    });

  mSuggestionTripPlanRV.setLayoutManager(new THLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

  ItemClickSupport.addTo(mSuggestionTripPlanRV).setOnItemClickListener(
    new ItemClickSupport.OnItemClickListener() {
     @Override
     public void onItemClicked(RecyclerView recyclerView, int position, View v) {
      // The suggestion list holds a PlanSuggestionAdapter or a TripAdapter depending on the
      // collection type chosen in initSuggestionTripPlanCollection, so the click resolves the
      // adapter when it happens; with any other adapter nothing opens.
      RecyclerView.Adapter adapter = recyclerView.getAdapter();
      TripModel item = null;
      if (adapter instanceof PlanSuggestionAdapter) {
       PlanSuggestionModel pl = ((PlanSuggestionAdapter) adapter).getItem(position);
       // The TripModel built from a suggestion carries only its id, name and a first route holding
       // the day number and destination.
       item = new TripModel(pl.getId(), true);
       item.setName(pl.getName());
       PlanRouteModel firstPlanRouteModel = new PlanRouteModel();
       firstPlanRouteModel.setDayNumber(pl.getDayNumber());
       firstPlanRouteModel.setDestination(pl.getPlace());
       item.setFirstPlanRoute(firstPlanRouteModel);
      } else if (adapter instanceof TripAdapter) {
       item = ((TripAdapter) adapter).getItem(position);
      }
      if (null != item) {
       TripPlanOverviewActivity.open(itemView.getContext(), item);
       TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_PlanPopularItinerariesItemPress");
      }
     }
    }
  );

  mSuggestionTripPlanSeeAllBtn.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    SeeAllPlanSuggestionActivity.open(itemView.getContext(), mPlaceDataDto);
    TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_ItinerariesByTravelersSeeAllPress");
   }
  });

  RecyclerView mListPhotosRV = itemView.findViewById(R.id.ItemContent_ListPhotosRV);
  mListPhotosRV.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
  mPlaceThumbnailsAdapter = new PlaceThumbnailsAdapter(itemView.getContext());
  mListPhotosRV.setAdapter(mPlaceThumbnailsAdapter);
  ItemClickSupport.addTo(mListPhotosRV).setOnItemClickListener(
    new ItemClickSupport.OnItemClickListener() {
     @Override
     public void onItemClicked(RecyclerView recyclerView, int position, View v) {
      List<String> listPhotoURLs = new ArrayList<>();
      // The preview gets the photo URLs in original order, filtered as the thumbnails are, and the
      // tapped position is its start index.
      for (PlaceDataPhotoDto photo : mPlaceDataDto.getPhotos()) {
       // With three or more photos, null entries and entries with an empty URL are skipped, the
       // same rule initData uses to pick the thumbnails; with fewer, every entry is added.
       if (mPlaceDataDto.getPhotos().size() >= 3 && (photo == null || TextUtils.isEmpty(photo.image_url)))
        continue;
       listPhotoURLs.add(photo.getImage_url());
      }
      // The item view's context is cast to FragmentActivity, so the holder must be inflated from
      // one or the cast throws ClassCastException.
      PreviewPhotoActivity.startPreviewPhoto((FragmentActivity) itemView.getContext(),
        listPhotoURLs, position, mPlaceDataDto.name);
     }
    });

  // Web View
  webView.getSettings().setJavaScriptEnabled(true);
  // After every load, including each collapse or expand, the page is asked for its body height,
  // which comes back through the WebViewNative bridge registered below.
  webView.setWebViewClient(new WebViewClient() {
   @Override
   public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // Ask the page for its height so the WebView can be resized to fit
    webView.loadUrl("javascript:WebViewNative.resize(document.body.getBoundingClientRect().height)");
   }
  });
  // The name must match the object called by the script in onPageFinished, or the resize never
  // arrives and the WebView keeps its old height.
  webView.addJavascriptInterface(new JavaScriptReceiver(), "WebViewNative");
  // Any tap on the text toggles between collapsed and expanded; collapsing also asks for a scroll
  // back to this row, since the content above it shrinks.
  webView.setOnTouchListener(new IWebViewClickListener(webView.getContext()) {
   @Override
   public void onWebClick() {
    isCollapse = !isCollapse;
    shouldScrollToPosition = isCollapse;
    setExpandCollapse();
   }
  });

  // weather
  ((View) mWeatherIcon.getParent()).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    WeatherActivity.open(itemView.getContext(), mWeather);
    TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_WeatherPress");
   }
  });

  // Search for
  mMenuSearchForView.setOnListener(mAdapter.getMenuItemClicked());

  // init Map
  CardView mMapViewCV = itemView.findViewById(R.id.mItemContent_MapViewCV);
  MapView mMapView = itemView.findViewById(R.id.mItemContent_MapView);
  // The map card spans the screen width minus both margins, with a height of 7/16 of that width;
  // the division comes first and truncates, e.g. a width of 1080 with a margin of 40 gives 1000,
  // then 1000 / 16 = 62, times 7 = 434.
  int displayWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
  int marginHorizontal = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.home_margin) * 2;
  mMapViewCV.getLayoutParams().width = displayWidth - marginHorizontal;
  mMapViewCV.getLayoutParams().height = mMapViewCV.getLayoutParams().width / 16 * 7;
  mMapViewCV.invalidate();

  // The MapView lifecycle is driven here: it is created with no saved state, resumed at once, and
  // then asked for the map, which calls onMapReady.
  if (mMapView != null) {
   mMapView.onCreate(null);
   mMapView.onResume();
   mMapView.getMapAsync(this);
  }
  itemView.findViewById(R.id.mContentCreateTripPlan).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {

    // The same FragmentActivity cast as the photo preview applies to trip creation.
    CreationTripActivity.createWithDestination((FragmentActivity) itemView.getContext(), mPlaceDataDto);
   }
  });

 }

 /**
  * loadMap here draws the marker only if the map is already ready; otherwise the failure is caught
  * inside loadMap and onMapReady draws it later.
  */
 public void initData(final DetailObjectArticleDto data, PlaceDataDto placeDataDto) throws NumberFormatException {
  this.mPlaceDataDto = placeDataDto;
  loadMap();

  // weather
  ((View) mWeatherIcon.getParent()).setVisibility(View.GONE);

  // A journey article replaces the WebView and save-offline blocks with a card that opens
  // DetailPrepareActivity.
  if (data.article_type == ArticleType.ArticleTypeJourney.getType()) {
   mContentJourney.setVisibility(View.VISIBLE);
   mContentWebView.setVisibility(View.GONE);
   mContentSaveOffline.setVisibility(View.GONE);

   mContentJourney.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
     TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_PlanAndCostPress");
     Intent intent = new Intent(itemView.getContext(), DetailPrepareActivity.class);
     // The whole DTO is passed only when it has content; the article type and id are always
     // passed.
     if (data.content != null)
      intent.putExtra("KEY_OBJECT_DTO", data);
     intent.putExtra("KEY_ARTICLE_TYPE", data.article_type);
     intent.putExtra("KEY_ID_INTENT", data.id);
     view.getContext().startActivity(intent);
    }
   });
  } else {
   mContentJourney.setVisibility(View.GONE);
   mContentWebView.setVisibility(View.VISIBLE);

   // The title comes from a string resource formatted with the place name.
   String textTitle = String.format(itemView.getContext().getString(R.string.gioi_thieu_ve), placeDataDto.name);
   tvTitle.setText(textTitle);
   setContent(data.content);

   // save offline
   mContentSaveOffline.setVisibility(View.VISIBLE);
   mContentSaveOffline.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     // The selected state marks an already downloaded place (set by downloadedPlace), so a tap
     // then does nothing; otherwise the UI switches to downloading and a background job is queued
     // for mPlaceOffline.
     if (!mContentSaveOffline.isSelected()) {
      mSaveOfflineText.setText(R.string.downloading);
      mSaveOfflineIcon.startDownload();
      ProjectApplication.getInstance().getJobManager()
        .addJobInBackground(new PlaceDownloadOfflineJob(mPlaceOffline));
      TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_SaveOfflinePress");
     }
    }
   });
   // The downloaded state comes from a GlobalInfo lookup by place id; if setPlaceOffline has not
   // been called yet, the button keeps whatever state it had.
   if (mPlaceOffline != null) {
    if (GlobalInfo.INSTANCE.getPlaceOffline(mPlaceOffline.getPlace().id) != null) {
     downloadedPlace(true);
    } else {
     downloadedPlace(false);
    }
   }
   // Re-applies the weather stored by an earlier initWeather; if none is stored, the chip stays
   // hidden.
   initWeather(mWeather);
  }

  if ((placeDataDto != null) && (placeDataDto.getPhotos() != null)) {
   mPlaceThumbnailsAdapter.setPhotoListSize(placeDataDto.getPhotos().size());
   // With three or more photos, the grid shows the first three entries that have a non-empty URL,
   // e.g. five photos whose second has an empty URL show the first, third and fourth; with fewer
   // photos, all entries are shown. The list size passed above is the total count, including
   // skipped entries.
   if (placeDataDto.getPhotos().size() >= 3) {
    int i = 0;
    List<PlaceDataPhotoDto> list = new ArrayList<>();
    for (PlaceDataPhotoDto photo : placeDataDto.getPhotos()) {
     if (photo != null && !TextUtils.isEmpty(photo.image_url)) {
      list.add(photo);
      i++;
      if (i == 3)
       break;
     }
    }
    mPlaceThumbnailsAdapter.setItems(list);
   } else {
    mPlaceThumbnailsAdapter.setItems(placeDataDto.getPhotos());
   }
   mPlaceThumbnailsAdapter.notifyDataSetChanged();
  }
 }

 public void initTripPlanCollection(CollectionItemModel collection) {
  // A null or empty collection hides the whole recent-plans block.
  if (collection != null && collection.getPlans() != null && collection.getPlans().size() > 0) {
   this.mRecentTripPlansCollection = collection;
   mRecentTripPlansCollectionTitle.setText(R.string.trip_plan_traveller);

   TripAdapter adapter = new TripAdapter(itemView.getContext());
   adapter.setShownAtHomeCollection(true);
   adapter.setItems(collection.getPlans());
   mRecentTripPlansRV.setAdapter(adapter);
   mRecentTripPlansRV.setVisibility(View.VISIBLE);
   mRecentTripPlanView.setVisibility(View.VISIBLE);
  } else {
   mRecentTripPlansRV.setVisibility(View.GONE);
   mRecentTripPlanView.setVisibility(View.GONE);
  }
 }

 public void initSuggestionTripPlanCollection(CollectionItemModel collection) {
  if (collection != null && collection.isDataValid()) {
   mSuggestionTripPlanTV.setText(R.string.popular_trip_plan);
   // Existing decorations are removed before one is added, so repeated binds do not stack spacing.
   for (int index = 0; index < mSuggestionTripPlanRV.getItemDecorationCount(); index++) {
    mSuggestionTripPlanRV.removeItemDecoration(mSuggestionTripPlanRV.getItemDecorationAt(index));
   }
   // PLAN_SUGGEST collections use the suggestion adapter with wider spacing and an extra
   // first-item offset; other types show the collection's plans in a TripAdapter without header or
   // footer.
   if (collection.getCollectionType() == ECollectionType.PLAN_SUGGEST) {
    PlanSuggestionAdapter adapter = new PlanSuggestionAdapter(itemView.getContext(), collection.getPlanSuggestions());
    mSuggestionTripPlanRV.setAdapter(adapter);
    int columnSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.home_margin);
    int firstItemMore = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cell_padding_horizontal);
    mSuggestionTripPlanRV.addItemDecoration(new SpacingItemDecoration(true, 0, columnSpace, firstItemMore, 0));

   } else {
    TripAdapter adapter = new TripAdapter(itemView.getContext());
    adapter.setHasFooter(false);
    adapter.setHasHeader(false);
    adapter.setShownAtHomeCollection(true);
    adapter.setItems(collection.getPlans());
    mSuggestionTripPlanRV.setAdapter(adapter);
    int columnSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.home_margin_shadow);
    mSuggestionTripPlanRV.addItemDecoration(new SpacingItemDecoration(true, 0, columnSpace, 0, 0));
   }
   mSuggestionTripPlanView.setVisibility(View.VISIBLE);
   mSuggestionTripPlanRV.setVisibility(View.VISIBLE);
  } else {
   mSuggestionTripPlanRV.setVisibility(View.GONE);
   mSuggestionTripPlanView.setVisibility(View.GONE);
  }
 }

 /**
  * The selected state doubles as the downloaded flag that the save-offline click checks.
  */
 private void downloadedPlace(boolean isDownloaded) {
  mContentSaveOffline.setSelected(isDownloaded);
  mSaveOfflineIcon.setDownloaded(isDownloaded);
  if (isDownloaded) {
   mSaveOfflineText.setText(R.string.place_downloaded);
  } else {
   mSaveOfflineText.setText(R.string.place_save_offline);
  }
 }

 /**
  * Only valid weather is stored; invalid input hides the chip but keeps the previous mWeather. The
  * text is temperature, degree sign and unit, e.g. a temp of 28 with unit "C" gives "28°C".
  */
 public void initWeather(Channel weather) {
  if (weather != null && weather.getItem() != null) {
   this.mWeather = weather;
   mWeatherIcon.setImageResource(mWeather.getItem().getCondition().getIcon());
   String arrTxt = "" + mWeather.getItem().getCondition().getTemp() + "\u00b0" +
     mWeather.getUnits().getTemperature();
   tvWeatherText.setText(arrTxt);
   ((View) mWeatherIcon.getParent()).setVisibility(View.VISIBLE);
  } else {
   ((View) mWeatherIcon.getParent()).setVisibility(View.GONE);
  }
 }

 public void setPlaceOffline(PlaceOfflineModel placeOffline) {
  mPlaceOffline = placeOffline;
 }

 /**
  * Bridge object exposed to page scripts as WebViewNative; its methods are not called on the UI
  * thread, hence the hop before touching views.
  */
 private class JavaScriptReceiver {
  @JavascriptInterface
  public void resize(final float height) {
   // The reported height is in CSS pixels; 20 is added and the sum is scaled by screen density,
   // e.g. 300 at density 2.0 gives (300 + 20) * 2 = 640 device pixels.
   final int webHeight = (int) ((height + 20) * webView.getContext().getResources().getDisplayMetrics().density);
   Utils.runOnUiThread(new Runnable() {
    @Override
    public void run() {
     webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webHeight));
     // The scroll event carries this row's adapter position and is posted at most once per
     // collapsing tap.
     if (isCollapse && shouldScrollToPosition) {
      shouldScrollToPosition = false;
      THEvent.OnScrollToPosition onScrollToPosition = new THEvent.OnScrollToPosition();
      onScrollToPosition.setResult(ContentViewHolder.this.getAdapterPosition());
      THEvents.getEventBus().post(onScrollToPosition);
     }
    }
   });
  }

  @JavascriptInterface
  public void paymentSuccess(String result) {
   if (result != null)
    Log.d("payment", result);
  }
 }

 /**
  * Stores the HTML and renders it in the current collapse state.
  */
 public void setContent(String htmlContent) {
  this.mDataHtmlContent = htmlContent;
  setExpandCollapse();
 }

 /**
  * When collapsed, the content is cut by Utils.getDataCollapse with a limit of 200, then an
  * ellipsis span and a blue read-more span closing with a paragraph tag are appended; when
  * expanded, the full HTML is used. Either way it is wrapped in HTML and loaded with no base URL.
  */
 public void setExpandCollapse() {
  String content = mDataHtmlContent;
  if (isCollapse) {
   content = Utils.getDataCollapse(mDataHtmlContent, 200);
   //set ...
   String sb = content + String.format("<span>...</span>");
   //set read more
   sb += String.format("<span style=\"color:#3897F1\">%s</span></p>",
     itemView.getContext().getString(R.string.read_more));
   content = sb;
  }
  String pageDetail = String.format(HTML, content);
  webView.loadDataWithBaseURL(null, pageDetail, "text/html", "UTF-8", "");
 }

 /**
  * Needs both mGoogleMap and mPlaceDataDto; if either is missing or lat or lng does not parse, the
  * exception is caught and nothing is drawn. The camera zooms to level 10 on the place, and the
  * marker icon is chosen from the article type.
  */
 private void loadMap() {
  try {
   mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
     new LatLng(Double.parseDouble(mPlaceDataDto.lat), Double.parseDouble(mPlaceDataDto.lng)), 10));
   // Add the place marker
   mGoogleMap.addMarker(new MarkerOptions()
     .position(new LatLng(Double.parseDouble(mPlaceDataDto.lat), Double.parseDouble(mPlaceDataDto.lng)))
     .title(mPlaceDataDto.name)
     .icon(BitmapDescriptorFactory.fromResource(Common.getMarkerIcon(mPlaceDataDto.getArticleType().getType()))));
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

 /**
  * Runs once the async map is available: it keeps the map, makes a tap open MapPlaceActivity with
  * the adapter's place details, then tries to draw the marker in case initData has already run.
  */
 @Override
 public void onMapReady(GoogleMap googleMap) {
  MapsInitializer.initialize(FacebookSdk.getApplicationContext());
  mGoogleMap = googleMap;
  if (mGoogleMap != null)
   mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
    @Override
    public void onMapClick(LatLng latLng) {
     TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_MapPress");
     Intent intent = new Intent(itemView.getContext(), MapPlaceActivity.class);
     intent.putExtra("KEY_PLACE_DTO", mAdapter.getPlaceDetails());
     itemView.getContext().startActivity(intent);
    }
   });
  loadMap();
 }


}
