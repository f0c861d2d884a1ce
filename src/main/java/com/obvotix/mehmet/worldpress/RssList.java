/*
 * List screen that shows a feed: LoadEntries parses the feed URL on a worker thread, stores the
 * result in the static blogEntries and posts to a Handler, which sets a BlogArrayAdapter on the UI
 * thread. A menu dialog lets the user enter another feed URL. Tapping an entry opens webs with its
 * link, and back goes to manset; both paths finish this activity.
 */
package com.obvotix.mehmet.worldpress;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RssList extends ListActivity {
    private final Context context = this;
    /**
     * Static, so it is shared by every instance; LoadEntries first replaces it with an empty list,
     * then with the parsed entries.
     */
    public static List<ListPOCO> blogEntries;

    private String rssurl = "https://www.nytimes.com/svc/collections/v1/publish/https://www.nytimes.com/section/world/rss.xml";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one item is added, so onOptionsItemSelected treats any selection as this one.
        menu.add("Change RSS");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setText(rssurl);
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String inp =  input.getText().toString();

                if(!inp.startsWith("https"))
                {
                    inp = "https://"+inp.replaceFirst("^http://", "");
                }


                LoadEntries(inp);
                // rssurl is updated before the load finishes, so a failing URL still becomes the
                // dialog's default next time.
                rssurl = inp;
            }
        });
        alert.show();
        return super.onOptionsItemSelected(item);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	LoadEntries(rssurl);
	}

    private void LoadEntries(final String url)
    {
        blogEntries = new ArrayList<ListPOCO>();

        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread, and it reads blogEntries when the message arrives.
        final Handler uiHandler = new Handler() { //so the main activity can write to the UI after the worker thread finishes loading the RSS feed
            public void handleMessage(Message msg) {
                RssList.this.setListAdapter(new BlogArrayAdapter(context,blogEntries));
            }
        };

        new Thread(new Runnable() {
            public void run()
            {
                try
                {
                    URL feedUrl = new URL(url);

                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    XMLReader xmlreader = parser.getXMLReader();
                    EntryHandler theRssHandler = new EntryHandler();

                    xmlreader.setContentHandler(theRssHandler);
                    InputSource is = new InputSource(feedUrl.openStream());

                    xmlreader.parse(is);
                    is.getByteStream().close();

                    // The list is swapped only after parsing succeeds; on failure blogEntries
                    // stays empty, no adapter is set and only a toast is shown.
                    blogEntries = theRssHandler.getEntries();
                    uiHandler.sendEmptyMessage(0);
                }
                catch (Exception e)
                {
                    Log.e("xml reader error", "hata lan " + e.getMessage());
                    RssList.this.runOnUiThread(new Runnable() {
                        public void run()
                        {
                            Toast.makeText(context, "Rss Not Found", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
    
    
    
    
    
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
    	// The item comes from the current adapter, so position matches what is shown; its
    	// EntryLink goes to webs as "webim", with "web" set to -1.
    	ListPOCO entry = (ListPOCO) this.getListAdapter().getItem(position);
    	Log.w("link","Urim"+entry.EntryLink);
        Intent intent = new Intent(getApplicationContext(), webs.class);
        intent.putExtra("webim", Uri.parse(entry.EntryLink).toString());
        intent.putExtra("web", -1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent= new Intent(getApplicationContext(),manset.class);
        System.gc();
        startActivity(intent);
        finish();

    }
    
}
