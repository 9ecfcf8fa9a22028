/*
 * Shows a list of strings as a single-choice list, inflating each row from the layout resource the
 * caller passes in. Tapping a row makes it the selected position, tells the listener its index and
 * rebinds the whole list. After the rebind only the selected row has blue text and, where the
 * layout has a check image, shows that image. The selected index is kept in the adapter and can be
 * read back through getSelectedPosition.
 */
package com.valletix.playlist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.playlist.R;
import com.valletix.playlist.listener.OnItemClickedListener;

import java.util.List;

public class ListAdapterAlerm extends RecyclerView.Adapter<ListAdapterAlerm.ListViewHolder> {

    List<String> data;

    OnItemClickedListener listener;

    /**
     * Index of the highlighted row. It starts at the constructor's pos; a value outside 0..size-1
     * highlights no row until one is tapped.
     */
    private int selectedPosition;

    private final int layoutRes;

    public ListAdapterAlerm(List<String> data, int pos,int res, OnItemClickedListener listener) {
        this.data = data;
        this.selectedPosition = pos;
        this.layoutRes = res;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        ListViewHolder holder = new ListViewHolder(view);
        holder.itemView.setOnClickListener(v -> {
            // Uses the index cached in the holder at bind time, then calls notifyDataSetChanged so
            // every row is rebound and the old selection loses its colour and check.
            selectedPosition = holder.position;
            listener.onItemClicked(selectedPosition);
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        String s = data.get(holder.getBindingAdapterPosition());
        holder.textView.setText(s);
        if (holder.getBindingAdapterPosition() == selectedPosition) {
            holder.textView.setTextColor(0xFF00B9FF);
        } else {
            holder.textView.setTextColor(0xFF333333);
        }
        // findViewById returns null when the given layout has no list_item_check view, so rows
        // from such layouts only change text colour.
        if(holder.textViewCheck != null){
            holder.textViewCheck.setImageResource(R.drawable.zky_alerm_checked);
            holder.textViewCheck.setVisibility(holder.getBindingAdapterPosition() == selectedPosition ? View.VISIBLE : View.GONE);
        }
        // Cached for the click handler, which is created once per holder and must know which row
        // the holder shows after recycling.
        holder.position = holder.getBindingAdapterPosition();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView textView;

        public ImageView textViewCheck;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.list_item);
            textViewCheck = itemView.findViewById(R.id.list_item_check);
        }
    }
}
