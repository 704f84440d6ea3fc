package com.nordetix.calendarselector.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nordetix.calendarselector.R;

import java.util.Calendar;

/**
 * 日期选择：从本月起按月列出，每月一个星期表头和日期网格。
 * 从今天起的 daysOfSelect 天可选（今天、明天、后天显示为文字），其余置灰；
 * 点击可选日期回调 onOrder("年#月#日")，月份为 1–12。
 */
public class CalendarListAdapter extends BaseAdapter {

    public interface OnCalendarOrderListener {
        void onOrder(String orderInfo);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final int daysOfSelect;
    /** 已约定的日期，格式同 onOrder 的参数，可为空 */
    private final String orderDay;
    private final Calendar today;
    private final int monthCount;
    private OnCalendarOrderListener listener;

    public CalendarListAdapter(Context context, int daysOfSelect, String orderDay) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.daysOfSelect = daysOfSelect;
        this.orderDay = orderDay;
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar last = (Calendar) today.clone();
        last.add(Calendar.DAY_OF_MONTH, Math.max(daysOfSelect, 1) - 1);
        monthCount = (last.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                + last.get(Calendar.MONTH) - today.get(Calendar.MONTH) + 1;
    }

    public void setOnCalendarOrderListener(OnCalendarOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return monthCount;
    }

    /** 该月的 1 日 */
    @Override
    public Calendar getItem(int position) {
        Calendar month = (Calendar) today.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, position);
        return month;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.calendar, parent, false);
        }
        final Calendar month = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_year_month)).setText(
                month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        GridView grid = (GridView) convertView.findViewById(R.id.gv_calendar_layout);
        final MonthAdapter monthAdapter = new MonthAdapter(month);
        grid.setAdapter(monthAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Calendar day = monthAdapter.getItem(pos);
                if (day != null && isSelectable(day) && listener != null) {
                    listener.onOrder(format(day));
                }
            }
        });
        return convertView;
    }

    /** 距今天的天数，今天为 0 */
    private int daysFromToday(Calendar day) {
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    private boolean isSelectable(Calendar day) {
        int d = daysFromToday(day);
        return d >= 0 && d < daysOfSelect;
    }

    private static String format(Calendar day) {
        return day.get(Calendar.YEAR) + "#" + (day.get(Calendar.MONTH) + 1) + "#"
                + day.get(Calendar.DAY_OF_MONTH);
    }

    /** 一个月的日期网格，星期一在前，1 日之前留空 */
    private class MonthAdapter extends BaseAdapter {
        private final Calendar first;
        private final int offset;
        private final int days;

        MonthAdapter(Calendar first) {
            this.first = first;
            offset = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public int getCount() {
            return offset + days;
        }

        /** 该格的日期，空格为 null */
        @Override
        public Calendar getItem(int position) {
            if (position < offset) {
                return null;
            }
            Calendar day = (Calendar) first.clone();
            day.set(Calendar.DAY_OF_MONTH, position - offset + 1);
            return day;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            Calendar day = getItem(position);
            return day != null && isSelectable(day);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.calendar_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_calendar_item);
            Calendar day = getItem(position);
            if (day == null) {
                tv.setText("");
                return convertView;
            }
            String text;
            switch (daysFromToday(day)) {
            case 0:
                text = context.getString(R.string.today);
                break;
            case 1:
                text = context.getString(R.string.tomorrow);
                break;
            case 2:
                text = context.getString(R.string.t_d_a_t);
                break;
            default:
                text = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            }
            if (format(day).equals(orderDay)) {
                text = text + "\n" + context.getString(R.string.order_day);
            }
            tv.setText(text);
            tv.setTextColor(context.getResources().getColor(isSelectable(day)
                    ? R.color.calendar_enable_color : R.color.calendar_disable_color));
            return convertView;
        }
    }
}
