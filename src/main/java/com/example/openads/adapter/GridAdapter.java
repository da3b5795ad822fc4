/*
 * Binds a list of GridItem entries to image cells and reports cell taps to an optional listener as
 * adapter positions. Each picture is loaded with Glide from the asset folder passed to the
 * constructor. The listener is read when a view holder is created, so setOnItemClickListener must
 * run before the RecyclerView builds its holders; holders made earlier keep a null listener and
 * ignore taps.
 */
package com.example.openads.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.openads.R;
import com.example.openads.model.GridItem;
import com.example.openads.util.Methods;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<GridItem> data;
    private final String Foldername;
    Context context;
    private Methods methods;
    private OnItemClickListener mListener;



    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public GridAdapter(Context context, ArrayList<GridItem> data, String foldername) {
        this.context = context;
        this.data = data;
        Foldername = foldername;
        methods = new Methods(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_grid, parent, false);
        return new MyViewHolder(v, mListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder gridHolder = (MyViewHolder) holder;

            GridItem item = data.get(position);

            Glide.with(context).load(Uri.parse("file:///android_asset/" + Foldername + "/"
                    + item.getimg())).centerCrop().into(gridHolder.iconFile);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Returns the default type, so every holder is a MyViewHolder and the instanceof check in
     * onBindViewHolder always passes.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView iconFile;

        private MyViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            iconFile = itemView.findViewById(R.id.iconFile);


            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read at click time; NO_POSITION, which occurs while the item
                    // is being removed or before layout, is skipped so the listener never receives
                    // -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

    }



}
