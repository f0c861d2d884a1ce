package com.obvotix.mehmet.worldpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Full-screen viewer for one paper's front-page image. It can step through papers, and on HTTP
 * errors it retries with earlier dates.
 */
public class webs extends Activity {
    String syf,webim;
    WebView tarayici;
    Veritabani operatorler;
    SQLiteDatabase db;
    Intent m;
    String[] gazete,fav;
    String favo;
    SharedPreferences ayarlar;
    SharedPreferences.Editor editci;
    ProgressBar progressBar;
    /**
     * ana is the index into gazete. The value -1 marks a paper opened from the RSS list, which
     * hides the navigation buttons and sends back navigation to RssList.
     */
    int ana,kp=0;
    /**
     * Counts consecutive HTTP errors of the current paper. Stepping to another paper resets it to 0.
     */
    int dun=0; //internet hatası varsa gune gore 3 gune kadar önceki tarih verilir
    int air=0;
    int ac=0;//açılış sayacı
    int fm;
    Boolean fv;
    Animation kay;
    List<String> array;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.webs);
        final Bundle bunu = getIntent().getExtras();
        syf = bunu.getString("webim");
        ana = bunu.getInt("web");
        fv = bunu.getBoolean("fav");
        ayarlar=  getSharedPreferences("saklaXML", Context.MODE_PRIVATE);
        editci=ayarlar.edit();
        tarayici = findViewById(R.id.tarayicim);
        tarayici.getSettings().setBuiltInZoomControls(true); //webwievin zoom kontrolleri açıldı
        favo = ayarlar.getString("favori","Posta");//favoriler alındı
        fav = favo.split(",");//virgüllere göre ayrıldı
        operatorler = new Veritabani(this);
        db=operatorler.getReadableDatabase();//veritabanı açıldı
        fm = fav.length;
        try { //açılış sayacı
            ac=ayarlar.getInt("ac",0);
        }catch (Exception e){ac=0;}
        // The counter stops at 2 and is never incremented past it.
        if (ac<2){
            ac++;
            editci.putInt("ac",ac);
            editci.commit();
        }
        kayitad();
        // This list is filtered on mobil<>'' while manset filters on ad<>''. The same index can
        // therefore name a different paper when some rows lack a mobil value.
        gazete = array.toArray(new String[array.size()]);//diziye sites dizisi olarak alındı
        progressBar = findViewById(R.id.progressBar1);
        tarayici.setWebViewClient(new myWebClient());//sayfa olayları için özel WebViewClient
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//GPU ileyi düzeyde bir route gerçekleşiyor.
            tarayici.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        tarayici.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//yükleme işlevlerinde yüksek verim elde etmek için
        tarayici.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//önbellek kapatıldı
        tarayici.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:15.0) Gecko/20120716 Firefox/15.0a2");//Kimlik vererek masaüstü olduğu algutlanıyor
        tarayici.getSettings().setLoadWithOverviewMode(true); //sayfaya sığdırma amacıyla
        tarayici.getSettings().setUseWideViewPort(true);
        tarayici.getSettings().setDisplayZoomControls(false);
        tarayici.loadUrl(syf);//açılacak url

        FloatingActionButton uyu = findViewById(R.id.uyu);
        uyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //sonraki gazeteye geçiliyor
                // Steps forward and wraps from 31 back to 1, not to 0. Index 0 is reached only by
                // stepping backward.
                if(ana<31){
                    ana++;
                }else {
                    ana=1;
                }
                dun=0;
                // gazete[ana] throws an exception when fewer than 32 names were loaded.
                tarayici.loadUrl(kayitsec("mobil",gazete[ana],0));//gazete isminden web sitesi açılıyor bunu verilen veritabanından alıyoruz
                progressBar.setVisibility(View.VISIBLE);
                tarayici.clearCache(true);
                tarayici.clearHistory();
                tarayici.clearView();
                System.gc();
            }
        });
        FloatingActionButton uyum = findViewById(R.id.uyum);
        uyum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //önceki gazeteye geçiliyor
                // Steps backward and wraps from 0 around to 31.
                if(ana > 0){
                    ana--;
                }else {
                    ana=31;
                }
                dun=0;
                tarayici.loadUrl(kayitsec("mobil",gazete[ana],0));
                progressBar.setVisibility(View.VISIBLE);
                tarayici.clearCache(true);
                tarayici.clearHistory();
                tarayici.clearView();
                System.gc();
            }
        });
        if(ana==-1){uyum.hide();uyu.hide();}//rss listesinden açılan gazete
    }
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            // Returning true after loading the URL manually keeps every link inside this WebView.
            return true;
        }
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only an HTTP error of the page itself counts; a failed sub-resource leaves the page
            // as it is. While the counter is below 4 on Lollipop and above, a paper's page is
            // reloaded dated dun days earlier. For example, three failures try the dates 1, 2
            // and 3 days back.
            if (!request.isForMainFrame()) return;
            dun++;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && dun<4 && ana!=-1) {//gunu geriye cevirerek bakıyor
                tarayici.loadUrl(kayitsec("mobil", gazete[ana], dun));//gazete isminden web sitesi açılıyor bunu verilen veritabanından alıyoruz
                Toast.makeText(view.getContext(), "Todays page not ready!", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(view.getContext(), "Todays page not ready!", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    private String kayitsec(String s,String w,int g) {
        db=operatorler.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT "+ s +" FROM Gazetecisin WHERE ad=?",new String[]{w});//gazete adını alıyoruz
        cursor.moveToFirst();

        if(cursor.moveToFirst()){
            webim=cursor.getString(cursor.getColumnIndex(s));//gazete sıratsına alammak istediğimiz sütün ismi
        }
        cursor.close();
        /* Tarih verme kıruntusu -------*/
        TimeZone TZone = TimeZone.getTimeZone("GMT+1");
        Calendar bugun = Calendar.getInstance();
        // g is the number of days to step back. 0 means today.
        bugun.add(Calendar.DATE,-g);//kaç gun basna cıkmamış ondan öncesi
        DateFormat simdi = new SimpleDateFormat("yyyy/MM/dd");
        simdi.setTimeZone(TZone);
        return "http://img.kiosko.net/"+simdi.format(bugun.getTime())+webim;
    }
    private void kayitad() { //site adları alınıyor
        db=operatorler.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT ad FROM Gazetecisin WHERE mobil<>?",new String[]{""});
        int i=0;
        array = new ArrayList<String>();//veritabanında ki adları alıyoruz
        while (cursor.moveToNext()){
            String kayitad = cursor.getString(cursor.getColumnIndex("ad"));
            array.add(kayitad);//görmesi gereken adları tutuyoruz
            i++;
            if(i>32){break;}//en fazla 33 kayıt
        }
        cursor.close();
        // Closes the shared database right after loading the names. kayitsec later calls
        // getReadableDatabase again to reopen it.
        db.close();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no history does it leave to
        // RssList or manset, depending on ana.
        if (keyCode == KeyEvent.KEYCODE_BACK && tarayici.canGoBack()){
            tarayici.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            if(ana==-1){//rss listesine dönülüyor
                m = new Intent(getApplicationContext(), RssList.class);
            }
            else {
                m = new Intent(getApplicationContext(), manset.class);
            }
            tarayici.clearCache(true);
            tarayici.clearHistory();
            tarayici.removeAllViews();
            tarayici.clearView();
            db.close();
            System.gc();
            // Marks the target activity as launched from this viewer with the extra "ad" set to 1.
            m.putExtra("ad",1);
            startActivity(m);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("tag","config changed");

        super.onConfigurationChanged(newConfig);
        //this code will fire up whenever there is a change in the Orientation
        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // m is prepared but never started here. super.onBackPressed and finish close this activity
        // and return to whatever is below it.
        if(ana==-1){//rss listesine dönülüyor
            m = new Intent(getApplicationContext(), RssList.class);
        }
        else {
            m = new Intent(getApplicationContext(), manset.class);
        }
        super.onBackPressed();
        finish();
    }
}
