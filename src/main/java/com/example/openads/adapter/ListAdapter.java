/*
 * Shows one row per ListItem with its name and an icon loaded by Glide from the CATIMAGE asset
 * folder. Tapping a row's icon starts GridViewActivity with the item's folder name as the "Folder"
 * extra and its name as "Name". Only the icon gets a click listener, so taps elsewhere in the row
 * do nothing.
 */
package com.example.openads.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.openads.GridViewActivity;
import com.example.openads.R;
import com.example.openads.model.ListItem;
import com.example.openads.util.Methods;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ListItem> objects;
    private Context context;
    private Methods methods;

    public ListAdapter(Context context, ArrayList<ListItem> objects) {
        this.objects = objects;
        this.context = context;
        methods = new Methods(context);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.tv_title.setText(objects.get(position).getName());


            Glide.with(context).load(Uri.parse("file:///android_asset/CATIMAGE/" +
                    objects.get(position).getIconFile())).centerCrop().into(myHolder.iconFile);

            // The listener uses the position captured at bind time, so after objects changes the
            // adapter has to be notified and rebind before those positions match the list again.
            myHolder.iconFile.setOnClickListener(v -> {
                Intent i = new Intent(context, GridViewActivity.class);
                // Folder selects the asset subfolder the next screen works from; Name travels with
                // it.
                i.putExtra("Folder", objects.get(position).getFolderName());
                i.putExtra("Name", objects.get(position).getName());
                context.startActivity(i);
            });


        }
    }

    /**
     * Single view type, so onCreateViewHolder always yields MyViewHolder and the instanceof check
     * in onBindViewHolder always holds.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tv_title;
        AppCompatImageView iconFile;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iconFile = itemView.findViewById(R.id.iconFile);
        }

    }


}
