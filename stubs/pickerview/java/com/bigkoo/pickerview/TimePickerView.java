// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView): year..second wheels in a bottom dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** The ids a custom layout (setLayoutRes) gives its wheels, looked up by name. */
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};

    private final Builder b;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6];
    private final int[] mins = new int[6];

    TimePickerView(Builder builder) {
        super(builder);
        this.b = builder;
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (date.before(builder.start)) date = (Calendar) builder.start.clone();
        if (date.after(builder.end)) date = (Calendar) builder.end.clone();
        for (int i = 0; i < 6; i++) values[i] = date.get(FIELDS[i]);
    }

    @Override
    protected View createContent() {
        View root;
        if (b.layoutRes != 0) {
            root = LayoutInflater.from(context).inflate(b.layoutRes, null);
            View container = find(root, "timepicker");
            for (int i = 0; i < 6; i++) {
                View found = find(root, IDS[i]);
                if (found instanceof WheelView) {
                    wheels[i] = (WheelView) found;
                    styleWheel(wheels[i]);
                } else if (container instanceof ViewGroup) {
                    wheels[i] = newWheel();
                    ((ViewGroup) container).addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            if (b.customListener != null) b.customListener.customLayout(root);
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(0xFFFFFFFF);
            box.addView(createTopBar());
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 6; i++) {
                wheels[i] = newWheel();
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            box.addView(row);
            root = box;
        }
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            final int field = i;
            wheels[i].setCyclic(false);
            wheels[i].setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> {
                values[field] = mins[field] + index;
                refresh(field + 1);
            });
        }
        refresh(0);
        return root;
    }

    private View find(View root, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    /** Recomputes the range of every field from {@code from} on, keeping the picked values inside start..end. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            boolean atStart = true, atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= values[j] == b.start.get(FIELDS[j]);
                atEnd &= values[j] == b.end.get(FIELDS[j]);
            }
            int min, max;
            switch (FIELDS[i]) {
                case Calendar.YEAR: min = b.start.get(Calendar.YEAR); max = b.end.get(Calendar.YEAR); break;
                case Calendar.MONTH: min = 0; max = 11; break;
                case Calendar.DAY_OF_MONTH:
                    Calendar month = Calendar.getInstance();
                    month.clear();
                    month.set(values[0], values[1], 1);
                    min = 1;
                    max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case Calendar.HOUR_OF_DAY: min = 0; max = 23; break;
                default: min = 0; max = 59;
            }
            if (atStart) min = Math.max(min, b.start.get(FIELDS[i]));
            if (atEnd) max = Math.min(max, b.end.get(FIELDS[i]));
            values[i] = Math.max(min, Math.min(values[i], max));
            mins[i] = min;
            if (wheels[i] != null) {
                List<String> labels = new ArrayList<>();
                for (int v = min; v <= max; v++) {
                    int shown = FIELDS[i] == Calendar.MONTH ? v + 1 : v;
                    labels.add((shown < 10 && i > 0 ? "0" : "") + shown + b.labels[i]);
                }
                wheels[i].setAdapter(listAdapter(labels));
                wheels[i].setCurrentItem(values[i] - min);
            }
        }
    }

    /** Hands the picked date to the listener (the custom layout's own OK button calls this). */
    public void returnData() {
        if (b.listener == null) return;
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        b.listener.onTimeSelect(picked.getTime(), clickView);
    }

    @Override
    protected void onSubmit() {
        returnData();
    }

    public static class Builder extends BasePickerView.BaseBuilder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;
        private Calendar start = at(1900, 0, 1, 0, 0, 0);
        private Calendar end = at(2100, 11, 31, 23, 59, 59);
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        private static Calendar at(int y, int mo, int d, int h, int mi, int s) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(y, mo, d, h, mi, s);
            return c;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            for (int i = 0; i < 6; i++) if (labels[i] == null) labels[i] = "";
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            if (startDate != null) this.start = startDate;
            if (endDate != null) this.end = endDate;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
