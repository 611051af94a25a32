/*
 * Shows a weather channel as a list made of a header with current conditions, one row per forecast
 * day, and a footer. The constructor hands the forecast list to BaseAdapter; getItemCount adds two
 * slots, and getItem shifts positions down by one so that position 1 reads forecast 0.
 * getItemViewType returns -1 for the header, 2 for the footer and 0 for day rows, and both the
 * create and bind steps dispatch on that type.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.models.weather.Channel;
import com.taltevan.app.models.weather.Condition;
import com.taltevan.app.models.weather.Forecast;

public class WeatherAdapter extends BaseAdapter<Forecast, RecyclerView.ViewHolder> {

    private static final String POWERE_BY_YAHOO = "https://poweredby.yahoo.com/purple_retina.png";

    /**
     * May be null; then no forecasts are set and the header stays unfilled.
     */
    private Channel mChannel;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mItemHeaderWeatherTemp)
        TextView mTemp;

        @InjectView(R.id.mItemHeaderWeatherTempUp)
        TextView mTempUp;

        @InjectView(R.id.mItemHeaderWeatherTempDown)
        TextView mTempDown;

        @InjectView(R.id.mItemHeaderWeatherIcon)
        ImageView mIcon;

        @InjectView(R.id.mItemHeaderWeatherText)
        TextView mText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.mItemContentWeatherIcon)
        ImageView mIcon;

        @InjectView(R.id.mItemContentWeatherText)
        TextView mText;

        @InjectView(R.id.mItemContentWeatherTempUp)
        TextView mTempUp;

        @InjectView(R.id.mItemContentWeatherTempDown)
        TextView mTempDown;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Footer row with no bound data.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public WeatherAdapter(Context context, Channel channel) {
        super(context);
        this.mChannel = channel;
        if (channel != null) {
            setItems(channel.getItem().getForecast());
        }
    }

    public Channel getWeather() {
        return mChannel;
    }

    /**
     * Position 1 maps to forecast index 0; with 5 forecasts, positions 1 to 5 are days.
     */
    @Override
    public Forecast getItem(int position) {
        return super.getItem(position - 1);
    }

    /**
     * With 5 forecasts the count is 7: position 0 is the header, position 6 the footer, and
     * positions 1 to 5 are day rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return -1;
        else if (position == getItemCount() - 1) return 2;

        return 0;
    }

    @Override
    public int getItemCount() {
        // One extra slot each for the header and the footer.
        return super.getItemCount() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_header_weather_layout, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_weather_layout, parent, false);
            return new FooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_weather_layout, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Example: a temperature of 20 with unit C shows "20°C"; high and low come from the
            // first forecast entry, so that list must not be empty.
            Condition condition = mChannel != null ? mChannel.getItem().getCondition() : null;
            if (condition != null) {
                String temp = condition.getTemp() + "";
                temp += "°" + mChannel.getUnits().getTemperature();
                viewHolder.mTemp.setText(temp);

                Forecast forecast = mChannel.getItem().getForecast().get(0);

                viewHolder.mTempUp.setText(String.valueOf(forecast.getHigh()));
                viewHolder.mTempDown.setText(String.valueOf(forecast.getLow()));

                viewHolder.mIcon.setImageResource(condition.getIcon());
                viewHolder.mText.setText(condition.getText(getContext()));
            }
        } else if (holder instanceof ViewHolder) {
            final Forecast item = getItem(i);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mIcon.setImageResource(item.getIcon());
            // The "TODAY" label is replaced with the localized today string; every other day label
            // is shown as is.
            if (TextUtils.equals(item.getDayDisplay(), "TODAY"))
                viewHolder.mText.setText(R.string.today);
            else
                viewHolder.mText.setText(item.getDayDisplay());
            viewHolder.mTempUp.setText(String.valueOf(item.getHigh()));
            viewHolder.mTempDown.setText(String.valueOf(item.getLow()));
        }
    }
}
