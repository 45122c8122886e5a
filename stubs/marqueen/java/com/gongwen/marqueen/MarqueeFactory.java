// Stand-in for marqueen (com.gongwen.marqueen.MarqueeFactory): turns data items into the views a SimpleMarqueeView flips.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(ViewHolder<V, E> holder);
    }

    public static class ViewHolder<V extends View, E> {
        public final V mView;
        public final E data;
        public final int position;

        ViewHolder(V view, E data, int position) {
            this.mView = view;
            this.data = data;
            this.position = position;
        }
    }

    protected Context mContext;
    private final List<T> mViews = new ArrayList<>();
    private List<E> datas = new ArrayList<>();
    private OnItemClickListener<T, E> onItemClickListener;
    private SimpleMarqueeView<E> marqueeView;

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    protected abstract T generateMarqueeItemView(E data);

    public List<T> getMarqueeViews() {
        return mViews;
    }

    public void setData(List<E> datas) {
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        mViews.clear();
        for (int i = 0; i < this.datas.size(); i++) {
            final T view = generateMarqueeItemView(this.datas.get(i));
            final ViewHolder<T, E> holder = new ViewHolder<>(view, this.datas.get(i), i);
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClickListener(holder);
            });
            mViews.add(view);
        }
        if (marqueeView != null) marqueeView.refresh();
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    void attach(SimpleMarqueeView<E> marqueeView) {
        this.marqueeView = marqueeView;
    }
}
