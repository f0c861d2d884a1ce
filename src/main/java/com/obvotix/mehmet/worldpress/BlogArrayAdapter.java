/*
 * Supplies list rows for feed entries: each row is inflated from activity_rss_list and shows the
 * entry's Title in baslik and its Date in txttarih, while a background thread opens and then
 * closes a connection to the entry's URL.
 */
package com.obvotix.mehmet.worldpress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class BlogArrayAdapter extends ArrayAdapter<ListPOCO> {
    private List<ListPOCO> values;
    private final Context context;

    public BlogArrayAdapter(Context context, List<ListPOCO> tvalues) {
        super(context, R.layout.activity_rss_list, tvalues);
        this.context = context;
        this.values = tvalues;
    }

    /**
     * A new row is inflated on every call, and convertView is not reused.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.activity_rss_list, parent, false);
        TextView textView = rowView.findViewById(R.id.baslik);
        TextView datetxt = rowView.findViewById(R.id.txttarih);


        // The request runs off the calling thread and nothing from it is read into the row; any
        // exception, including one from a null or malformed URL, is dropped.
        new Thread(new Runnable() {
            public void run() {
                try {

                    URL url = new URL(values.get(position).URL);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    connection.setDoInput(true);
                    connection.connect();

                    connection.getInputStream().close();
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
        }).start();

        // position must be valid for values, which is the same list handed to the superclass.
        ListPOCO rssEntry = values.get(position);
        textView.setText(rssEntry.Title);
        datetxt.setText(rssEntry.Date);

        return rowView;
    }
}
