/*
 * The picker of the wq.photo stand-in: lists the image files of the external pictures folder; the
 * one tapped goes back as a one-path list under "data".
 */
package com.wq.photo.widget;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class PickActivity extends ListActivity {
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.getName().matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)")) {
                    paths.add(file.getPath());
                    names.add(file.getName());
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(paths.get(position));
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        finish();
    }
}
