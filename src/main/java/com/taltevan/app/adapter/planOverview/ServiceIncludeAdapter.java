/*
 * Lists the services included in a trip package as one row per section, in the order hotels, tour
 * activities and flight. When there are no sections, it shows a single "no data" row instead.
 * Flight sections of travel-expert trips get a checkbox row; every other section gets a summary
 * row with an icon, a name and count text. Both holders read the shared mPackageModel at bind
 * time. Toggling the checkbox writes into the package's flight model, rebinds that row and then
 * asks the activity to show the package.
 */
package com.taltevan.app.adapter.planOverview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THCheckBox;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class ServiceIncludeAdapter extends BaseAdapter<SectionModel, RecyclerView.ViewHolder> {
    /**
     * Read again on every bind, so counts and flight state come from the current model rather than
     * from a copy taken when the sections were built.
     */
    private PackageModel mPackageModel;
    private TripPlanOverviewActivity mActivity;
    /**
     * View types are ADD_FLIGHT for the flight checkbox row, 0 for a summary row and -2 for the
     * empty placeholder.
     */
    private static final int ADD_FLIGHT = 1;

    public ServiceIncludeAdapter(TripPlanOverviewActivity activity, PackageModel packageModel) {
        super(activity);
        mActivity = activity;
        setPackageModel(packageModel);
    }

    /**
     * A null model is ignored, and the previous sections stay in place. Otherwise the list is
     * cleared and rebuilt, with each section added only if its data exists.
     */
    public void setPackageModel(PackageModel packageModel) {
        if (packageModel == null) return;
        mPackageModel = packageModel;
        getItems().clear();
        SectionModel section;
        if (CollectionUtils.isNotEmpty(packageModel.getHotels())) {
            section = new SectionModel(getContext().getString(R.string.hotels), packageModel.getHotels(), SectionModel.SectionTag.HOTEL);
            getItems().add(section);
        }
        // The tour section is added whenever the tour object exists, even if its ads list is
        // empty.
        if (mPackageModel.getTourActivity() != null) {
            section = new SectionModel(getContext().getString(R.string.tour_activities), packageModel.getTourActivity().getPackagesAds(), SectionModel.SectionTag.TOUR_ACTIVITY);
            getItems().add(section);
        }

        // A flight section is only built for a flight that exists and was not added manually,
        // wrapped as a one-element list.
        if (mPackageModel.getFlight() != null && mPackageModel.getFlight().hasFlight() && !mPackageModel.getFlight().isAddManualPackage()) {
            section = new SectionModel(getContext().getString(R.string.flight),
                    new ArrayList<>(Arrays.asList(packageModel.getFlight())), SectionModel.SectionTag.FLIGHT);
            getItems().add(section);
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row when there are no sections, so that the placeholder row is shown.
        return getItems().size() > 0 ? getItems().size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check runs first, so get(position) is never called on an empty list.
        if (CollectionUtils.isEmpty(getItems()) || getItems().get(position) == null) return -2;
        SectionModel section = getItems().get(position);
        if (mPackageModel.getTripModel().isTravelExpertType() && section.getTag() == SectionModel.SectionTag.FLIGHT)
            return ADD_FLIGHT;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup vg, int viewType) {
        LayoutInflater li = LayoutInflater.from(getContext());
        // RecyclerView.ViewHolder is abstract, so the placeholder uses an empty anonymous subclass
        // around the inflated text view.
        if (viewType == -2) {
            THTextView tv = (THTextView) li.inflate(R.layout.item_no_data_view, vg, false);
            tv.setText(getContext().getString(R.string.service_include_trip_plan_no_data));
            return new RecyclerView.ViewHolder(tv) {
            };
        } else if (viewType == ADD_FLIGHT) {
            View v = li.inflate(R.layout.item_add_flight_in_package, vg, false);
            return new AddFlightViewHolder(v);
        } else {
            View v = li.inflate(R.layout.item_service_include_view, vg, false);
            return new ServiceIncludeViewHolder(v);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder boundHolder, int position) {
        SectionModel section;
        // Only summary rows need data binding here; the placeholder's text was already set when it
        // was created.
        if (boundHolder instanceof ServiceIncludeViewHolder) {
            section = getItem(position);
            ServiceIncludeViewHolder holder = (ServiceIncludeViewHolder) boundHolder;
            switch (section.getTag()) {
                case HOTEL:
                    holder.mIcon.setImageResource(R.drawable.ic_main_hotel);
                    holder.mName.setText(R.string.hotel);

                    // Two hotels give "2" followed by the plural hotels string, and one hotel uses
                    // the singular string.
                    int countHotel = mPackageModel.getHotels().size();
                    String text = String.format(Locale.getDefault(), "%d %s", countHotel, getContext().getString(countHotel > 1 ? R.string.hotels : R.string.hotel));
                    if (mPackageModel.getTripModel() != null) {
                        TripModel tripModel = mPackageModel.getTripModel();
                        // The day count is the night count plus one. For example, 3 nights yields
                        // a day quantity of 4, and the metadata reads "<hotels text>, <4 days> <3
                        // nights>" as formatted by the plural resources.
                        int countNight = Utils.getNightNumber(tripModel.getDateStart(), tripModel.getDateReturn());

                        String dayQuantity = getContext().getResources().getQuantityString(R.plurals.days, (countNight + 1), (countNight + 1));
                        String nightQuantity = getContext().getResources().getQuantityString(R.plurals.number_of_nights, countNight, countNight);
                        holder.mMetadata.setText(String.format("%s, %s %s", text, dayQuantity, nightQuantity));
                    } else {
                        holder.mMetadata.setText("");
                    }
                    holder.showLoading(false);
                    break;
                case TOUR_ACTIVITY:
                    holder.mIcon.setImageResource(R.drawable.tour_activity_service);
                    holder.mName.setText(R.string.tour_activities);
                    // The activity count is the size of the section's own list, and it selects the
                    // plural form as well as filling it in.
                    holder.mMetadata.setText(getContext().getResources().getQuantityString(R.plurals.activities, section.getItems().size(), section.getItems().size()));
                    holder.showLoading(false);
                    break;
                case FLIGHT:
                    holder.mIcon.setImageResource(R.drawable.ic_main_flight);
                    holder.mName.setText(R.string.flight);
                    PackageFlightModel flight = mPackageModel.getFlight();
                    // The ticket text uses the round-trip or one-way plural, picked by the search
                    // metadata, with the number of people as both the quantity and the format
                    // argument.
                    if (flight.hasFlight()) {
                        holder.mMetadata.setText(getContext().getResources().getQuantityString(
                                flight.getMetadataSearch().isRoundTrip() ? R.plurals.round_trip_tickets : R.plurals.one_way_tickets,
                                flight.getMetadataSearch().getPeople(),
                                flight.getMetadataSearch().getPeople()));
                    }
                    // The spinner follows the flight model's request flag on each bind.
                    holder.showLoading(flight.isRequesting());
                    break;
            }
            // The last row hides its divider. For example, with three sections only position 2 has
            // it set to GONE.
            holder.mDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        if (boundHolder instanceof AddFlightViewHolder) {
            ((AddFlightViewHolder) boundHolder).render();
        }
    }

    /**
     * Summary row holder. Its fields are package-visible so that the Butter Knife injector can
     * assign them.
     */
    class ServiceIncludeViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.mItemServiceIncludeIcon)
        ImageView mIcon;
        @InjectView(R.id.mItemServiceIncludeName)
        THTextView mName;
        @InjectView(R.id.mItemServiceIncludeMetadata)
        THTextView mMetadata;
        @InjectView(R.id.mItemServiceIncludeDivider)
        View mDivider;
        @InjectView(R.id.mItemServiceLoading)
        View mLoadingView;

        public ServiceIncludeViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden spinner takes no layout space.
         */
        public void showLoading(boolean show) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    class AddFlightViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        @InjectView(R.id.mServiceFlightAddIntoPackage)
        THTextView mDescription;
        @InjectView(R.id.mServiceFlightAddIntoPackageHint)
        THTextView mHintText;
        @InjectView(R.id.mServiceFlightAddIntoCheckBox)
        THCheckBox mCheckBox;
        @InjectView(R.id.mItemServiceLoading)
        View mLoadingView;

        public AddFlightViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        public void render() {
            // The listener is removed before setChecked. Otherwise, restoring the saved state
            // would fire onCheckedChanged, write back to the model, rebind and call the activity.
            mCheckBox.setOnCheckedChangeListener(null);
            PackageFlightModel flightModel = mPackageModel.getFlight();
            boolean hasFlight = flightModel.hasFlight();
            if (hasFlight) {
                MetadataFlightSearch metadata = flightModel.getMetadataSearch();
                mDescription.setText(getContext().getResources().getQuantityString(
                        metadata.isRoundTrip() ? R.plurals.round_trip_tickets : R.plurals.one_way_tickets,
                        metadata.getPeople(),
                        metadata.getPeople()));
                // The checkbox state and description are only refreshed when a flight exists.
                mCheckBox.setChecked(flightModel.isChecked());
            }
            mCheckBox.setOnCheckedChangeListener(this);
            mCheckBox.setVisibility(View.VISIBLE);
            // The hint is hidden only when the flight is checked and there is no error. Otherwise,
            // it shows the error in red or, with no error, the tap-to-include prompt in the
            // highlight colour.
            mHintText.setVisibility(flightModel.isChecked() && TextUtils.isEmpty(flightModel.getErrorMessage()) ? View.GONE : View.VISIBLE);
            mHintText.setText(TextUtils.isEmpty(flightModel.getErrorMessage()) ? getContext().getString(R.string.desc_tap_check_flight_in_package) : flightModel.getErrorMessage());
            mHintText.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(flightModel.getErrorMessage()) ? R.color.highlight : R.color.red_error));
            // The spinner only shows while a request is running for a checked flight.
            showLoading(flightModel.isRequesting() && flightModel.isChecked());
        }

        public void showLoading(boolean show) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PackageFlightModel flightModel = mPackageModel.getFlight();
            // The new check state is stored on the shared flight model, which render and the
            // summary rows read.
            flightModel.setChecked(isChecked);

            if (!isChecked) {
                // Unchecking clears the request flag, so the rebind that follows hides the
                // spinner.
                flightModel.setRequesting(false);
            }
            // Rebinding this row runs render again, which updates the hint and spinner from the
            // new state before the activity refreshes the package.
            notifyItemChanged(getAdapterPosition());
            mActivity.showPackage();
        }
    }
}
