/*
 * Builds one service section of a plan overview for a single booking type (hotels, flights or
 * tickets), mixing three row kinds: service rows, an add-or-search button and an empty-state
 * message. The view type of a position picks the row kind, and the booking type fixed at
 * construction picks each row's label and icon. Subclasses decide isAddable and handle detail and
 * add clicks through the two abstract callbacks.
 */
package com.taltevan.app.adapter.planOverview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.BaseAdapter;
import com.taltevan.app.adapter.viewholders.PlanOverviewServiceViewHolder;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.widget.ButtonIconView;
import com.taltevan.app.widget.THTextView;

public abstract class PlanServiceAdapter<T> extends BaseAdapter<T, RecyclerView.ViewHolder> {

    /**
     * Set in the constructor and read by every holder to pick its text and icon, and to choose the
     * type passed to onAddServiceClicked.
     */
    EBookingType mType;
    public PlanServiceAdapter(CommonActivity activity, EBookingType type){
        super(activity);
        this.mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // 2: "add service" button, -2: empty-state text
        switch (viewType){

            case 2:
                ButtonIconView buttonIconView = new ButtonIconView(getContext());
                return new AddServerViewHolder(buttonIconView);
            case -2:
                return new NoDataViewHolder(inflater.inflate(R.layout.item_no_data_view, parent, false));
            default:{
                // Any view type other than 2 and -2 produces a service row.
                View view = inflater.inflate(R.layout.item_plan_overview_service_layout, parent, false);
                return new ViewHolder(view);
            }

        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only the add button is bound here; its label depends on the booking type and, for hotels
        // and tickets, on isAddable, while flights always offer a search.
        if(holder instanceof PlanServiceAdapter.AddServerViewHolder){
            AddServerViewHolder h = (AddServerViewHolder) holder;
            switch (mType){
                case HOTEL_TYPE:
                    if(isAddable()){
                        h.mAddService.setup(R.drawable.ic_button_add,R.string.add_hotel);
                    }else {
                        h.mAddService.setup(R.drawable.ic_button_search, R.string.find_hotels);
                    }
                    break;
                case FLIGHT_TYPE:
                    h.mAddService.setup(R.drawable.ic_button_search, R.string.search_flights);
                    break;
                case TICKET_TYPE:
                    if(isAddable()){
                        h.mAddService.setup(R.drawable.ic_button_add,R.string.add_attractions_tours);
                    }else {
                        h.mAddService.setup(R.drawable.ic_button_search, R.string.search_attractions_tours);
                    }
                    break;
            }
        }
    }

    /**
     * Defaults to false, which turns the hotel and ticket buttons into search buttons.
     */
    protected boolean isAddable(){
        return false;
    }

    public abstract void onViewDetailClicked(int position);

    public abstract void onAddServiceClicked(EBookingType mType);

    public class ViewHolder extends PlanOverviewServiceViewHolder implements PlanOverviewServiceViewHolder.Callback{

        public ViewHolder(View itemView) {
            super(itemView);
            // Relies on getContext returning the CommonActivity given to the adapter's
            // constructor.
            setup(((CommonActivity)PlanServiceAdapter.this.getContext()),PlanServiceAdapter.this.mType,this);
        }

        @Override
        public void onViewDetailClicked() {
            // Forwards the row's adapter position, which RecyclerView reports as NO_POSITION (-1)
            // once the row has left the adapter.
            PlanServiceAdapter.this.onViewDetailClicked(getAdapterPosition());
        }

    }

    public class AddServerViewHolder extends RecyclerView.ViewHolder{

        ButtonIconView mAddService;

        public AddServerViewHolder(View view){
            super(view);
            // The holder's root view is the button itself, created in code rather than inflated.
            mAddService = (ButtonIconView) view;
            mAddService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddServiceClicked(mType);
                }
            });
        }
    }

    public class NoDataViewHolder extends RecyclerView.ViewHolder{
        public NoDataViewHolder(View itemView) {
            super(itemView);

            // The no-data layout's root must be a THTextView; the message is chosen once, when the
            // holder is created, from the adapter's booking type.
            THTextView textView = (THTextView)itemView;
            switch (mType){
                case HOTEL_TYPE:
                    textView.setText(getContext().getString(R.string.plan_overview_no_hotels));
                    break;
                case FLIGHT_TYPE:
                    textView.setText(getContext().getString(R.string.plan_overview_no_flights));
                    break;
                case TICKET_TYPE:
                    textView.setText(getContext().getString(R.string.plan_overview_no_tickets_activities));
                    break;
            }

        }
    }

}
