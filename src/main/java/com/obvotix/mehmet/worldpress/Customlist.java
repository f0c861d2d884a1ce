/*
 * Array adapter that builds each row from list_single, putting adlar[position] in the txt view and
 * the drawable id imageId[position] in the img view; the row count comes from adlar.
 */
package com.obvotix.mehmet.worldpress;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class Customlist extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] adlar;
    private final Integer[] imageId;

    public Customlist(Activity context,
                      String[] adlar, Integer[] imageId) {
        super(context, R.layout.list_single, adlar);
        this.context = context;
        this.adlar = adlar;
        this.imageId = imageId;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_single, null, true);
        TextView txtTitle = rowView.findViewById(R.id.txt);
        ImageView imageView = rowView.findViewById(R.id.img);

        // imageId must be at least as long as adlar, or a later row throws
        // ArrayIndexOutOfBoundsException; each call inflates a fresh row without reusing view.
        txtTitle.setText(adlar[position]);
        imageView.setImageResource(imageId[position]);

        return rowView;
    }
}
