// Stand-in for FlowLayout (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout of checkable tags from a TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private int maxSelect = -1;
    /**
     * The selection is not saved with the view's instance state here, whereas the library's
     * TagFlowLayout restores it after recreation.
     */
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) maxSelect = attrs.getAttributeIntValue(i, -1);
            }
        }
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::rebuild);
        rebuild();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView holder = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            if (tag.getLayoutParams() != null) holder.setLayoutParams(generateLayoutParams(tag.getLayoutParams()));
            holder.addView(tag, new FrameLayout.LayoutParams(-1, -1));
            holder.setChecked(selected.contains(i));
            final int position = i;
            holder.setOnClickListener(v -> onTagClicked(holder, position));
            addView(holder);
        }
    }

    private void onTagClicked(TagView holder, int position) {
        if (selected.contains(position)) {
            selected.remove(position);
            holder.setChecked(false);
        } else if (maxSelect == 1 && selected.size() == 1) {
            ((TagView) getChildAt(selected.iterator().next())).setChecked(false);
            selected.clear();
            selected.add(position);
            holder.setChecked(true);
        } else if (maxSelect <= 0 || selected.size() < maxSelect) {
            selected.add(position);
            holder.setChecked(true);
        }
        // Listeners hear of every click here, even one refused because max_select is reached; the
        // library's TagFlowLayout returns before notifying in that case.
        if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(selected));
        if (onTagClickListener != null) onTagClickListener.onTagClick(holder.getChildAt(0), position, this);
    }

    /** Holds one tag view and carries the checked state to it (the tag duplicates its parent's state). */
    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED);
            return state;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
