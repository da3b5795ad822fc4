/*
 * Builds one ListItem per category from three parallel string-array resources and hands the list,
 * with this activity, to ListAdapter inside a vertical RecyclerView.
 */
package com.example.openads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.openads.adapter.ListAdapter;
import com.example.openads.model.ListItem;

import java.util.ArrayList;

/**
 * The launcher: lists the categories that res/values holds, one row each.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String[] names = getResources().getStringArray(R.array.category_names);
        String[] folders = getResources().getStringArray(R.array.category_folders);
        String[] icons = getResources().getStringArray(R.array.category_icons);
        ArrayList<ListItem> listItems = new ArrayList<>();
        // The arrays pair up by index and names sets the count, so a shorter folders or icons
        // array throws ArrayIndexOutOfBoundsException and extra entries are ignored.
        for (int i = 0; i < names.length; i++) {
            ListItem listItem = new ListItem();
            listItem.setName(names[i]);
            listItem.setFolderName(folders[i]);
            listItem.setIconFile(icons[i]);
            listItems.add(listItem);
        }

        RecyclerView recyclerView = findViewById(R.id.recycleView);
        // LinearLayoutManager defaults to a vertical list, one row under another.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ListAdapter(this, listItems));
    }
}
