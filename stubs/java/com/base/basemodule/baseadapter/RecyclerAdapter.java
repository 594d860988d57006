// Replacement for the maker's base module list adapter: rows inflated from the given layout, filled by convert().
package com.base.basemodule.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapterHelper> {

    protected final Context context;
    protected final List<T> data;
    private final int[] layoutIds;

    public RecyclerAdapter(Context context, int[] layoutIds) {
        this(context, new ArrayList<T>(), layoutIds);
    }

    /** Keeps the caller's list itself, so changes to it show after notifyDataSetChanged. */
    public RecyclerAdapter(Context context, List<T> data, int[] layoutIds) {
        this.context = context;
        this.data = data;
        this.layoutIds = layoutIds;
    }

    protected abstract void convert(RecyclerAdapterHelper helper, T item);

    public void replaceAll(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerAdapterHelper(LayoutInflater.from(context)
                .inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterHelper holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
