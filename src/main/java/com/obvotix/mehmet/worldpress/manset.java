/*
 * Builds the home list of newspapers from the Gazetecisin table in the local database, pairing
 * each name with an image resource id, and sends a tap either to the page viewer with a dated
 * image URL or, through the man button, to the RSS list. A launch counter kept in shared
 * preferences decides whether an interstitial ad is loaded on this launch. The field i is shared
 * between the click listeners and the ad callbacks: each tap overwrites it before showing the ad,
 * so the callback starts whatever was tapped last. kayitresim and kayitad must run before the
 * adapter is built, because they fill imageId and the two name lists.
 */
package com.obvotix.mehmet.worldpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Home list of newspapers. Each tap either shows a pending interstitial ad or opens the target
 * activity directly. When an ad is shown, the intent stored in i is started only after the ad is
 * dismissed, or once it fails to show.
 */
public class manset  extends Activity {
    Intent i;
    Veritabani operatorler;
    SQLiteDatabase db;
    String webim;
    Button man;
    /**
     * Persisted under the key "air"; an even stored value makes this launch load an ad.
     */
    int air = 0;//reklam sayacı
    SharedPreferences ayarlar;
    SharedPreferences.Editor editci;
    String y;
    /**
     * Sampled once in onCreate and never refreshed, so the click handlers see the connection state
     * from the moment the screen opened.
     */
    boolean net;
    Button fav;
    String []adlar, gazete;
    Integer[] imageId;

    /**
     * Non-null only between a successful load and the moment the ad shows or fails, because both
     * of those callbacks set it back to null.
     */
    private InterstitialAd mInterstitialAd;

    List<String> array,arrayad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        operatorler = new Veritabani(this);
        db = operatorler.getReadableDatabase();
        ayarlar=  getSharedPreferences("saklaXML", Context.MODE_PRIVATE);
        editci=ayarlar.edit();
        net = isInternetAvailable(getApplicationContext());
        man = findViewById(R.id.man); // kaynak dosyadaki button ile bağı
        fav = findViewById(R.id.fav);
        // Both helpers use the same ad<>? filter and stop after 33 rows, so a list position
        // indexes gazete, adlar and imageId alike.
        kayitresim();
        kayitad();
        // Any exception from reading the counter or starting the ad SDK is only logged, so the
        // list is still built below.
        try {
            air=ayarlar.getInt("air",0);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Example: a stored 0 loads an ad and saves 1; on the next launch 1 skips the load and
            // saves 2.
            if (air%2==0){loadad();//her iki açılışta bir reklam yükleniyor
            }
            air++;
            editci.putInt("air",air);
            // commit writes synchronously, so the next launch reads the updated count.
            editci.commit();
        }catch (Exception e){
            Log.d("TAG", "Yok" +e);
        }
        // arrayad and array are filled with the same names, so sizing with array.size() fits both.
        adlar = arrayad.toArray(new String[array.size()]);//diziye gerekli veriler alındı
        gazete = array.toArray(new String[array.size()]);
        ListView liste = findViewById(R.id.iller);
        liste.setAdapter(new Customlist(manset.this,adlar,imageId));
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pozisyon, long l) {
                // Overwritten on every tap before the ad shows, so the dismiss or failure callback
                // starts this intent.
                i=new Intent(getApplicationContext(),webs.class);//Intent oluştruldu
                // "webim" carries the full dated URL from kayitsec; "web" passes the list position
                // as the paper's index.
                i.putExtra("webim",kayitsec("mobil",gazete[pozisyon]));
                i.putExtra("web",pozisyon);
                i.putExtra("fav",false);
                //Ad isminde ki dizinin kaçıncı kelimeye tıklandığı gönderiliyor
                if(mInterstitialAd != null){
                    // show returns at once; starting i and finishing happen later in the
                    // FullScreenContentCallback set in loadad, and the net flag is not checked on
                    // this path.
                    mInterstitialAd.show(manset.this);
                }else if(net){
                    startActivity(i);
                    // Finishing removes the list from the back stack, so returning here means a
                    // new instance of this activity.
                    finish();
                    Toast.makeText(getApplicationContext(),gazete[pozisyon]+" loading.", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getApplicationContext(),"Check network connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        man.setOnClickListener(new View.OnClickListener() { //buttona tıklama olayı gerçelşiyor
            @Override
            public void onClick(View v) {
                // Opened with no extras, through the same ad-or-direct choice as a list tap.
                i=new Intent(getApplicationContext(),RssList.class);

                if(mInterstitialAd != null){
                    mInterstitialAd.show(manset.this);
                }else if(net){
                    startActivity(i);
                    finish();
                    Toast.makeText(getApplicationContext(),"Loading..", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(),"Check network connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * s is concatenated in as the column name, while w is bound as a parameter. If no row matches,
     * webim keeps its previous value (null on the first call), and that value is appended. The
     * result is the fixed host, today's date formatted yyyy/MM/dd in the device's default time
     * zone, then the stored column value.
     */
    private String kayitsec(String s,String w) {
        db=operatorler.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT "+ s +" FROM Gazetecisin WHERE ad=?",new String[]{w});
        cursor.moveToFirst();

        if(cursor.moveToFirst()){
            webim=cursor.getString(cursor.getColumnIndex(s));
        }
        cursor.close();
        DateFormat simdi = new SimpleDateFormat("yyyy/MM/dd");
        Calendar bugun = Calendar.getInstance();//today
        return "http://img.kiosko.net/"+simdi.format(bugun.getTime())+webim;
    }
    /**
     * imageId is sized to the full row count, but the loop stops once i reaches 33, so at most
     * indices 0 to 32 are filled.
     */
    private void kayitresim() { //resimler alınıyor
        db=operatorler.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT resim FROM Gazetecisin WHERE ad<>?",new String[]{""});
        imageId = new Integer[cursor.getCount()];
        int i=0;
        while (cursor.moveToNext()){
            int resim = cursor.getInt(cursor.getColumnIndex("resim"));
            imageId[i] = resim;
            i++;
            if(i>32){break;}//en fazla 33 kayıt
        }
        cursor.close();
    }
    private void kayitad() { //site adları alınıyor
        db=operatorler.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT ad FROM Gazetecisin WHERE ad<>?",new String[]{""});
        int i=0;
        array = new ArrayList<String>();//veritabanında ki adları alıyoruz
        arrayad = new ArrayList<String>();
        while (cursor.moveToNext()){
            String kayitad = cursor.getString(cursor.getColumnIndex("ad"));
            array.add(kayitad);//görmesi gereken adları tutuyoruz
            arrayad.add(kayitad);
            i++;
            if(i>32){break;}//en fazla 33 kayıt
        }
        cursor.close();
    }
    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available; each failing check returns false early.
     */
    public boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) { // There are no active networks.
            return false;
        } else
        if (!info.isConnected()){ // Some network is present but we are not connected to a network
            return false;
        }else
        if (!info.isAvailable()){return false;} //Network is present and we are connected but the network is not available
        return true;
    }// Network is present and connected
    @Override
    public void onBackPressed() {
        // finish after super.onBackPressed ends the activity even if the default back handling
        // does not.
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onDestroy() {
        // Closes the helper that every database handle in this activity came from.
        operatorler.close();
        super.onDestroy();
    }

    /**
     * Loading is asynchronous, so taps made before onAdLoaded runs take the direct path.
     */
    public void loadad(){
        String  AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded hazitr");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                         @Override
                                                                         public void onAdDismissedFullScreenContent() {
                                                                             // By now onAdShowedFullScreenContent has already
                                                                             // cleared mInterstitialAd, so only navigation
                                                                             // remains.
                                                                             startActivity(i);
                                                                             finish();
                                                                         }
                                                                         @Override
                                                                         public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                                             Log.d("TAG", "The ad failed to show.");
                                                                             // Cleared before navigating so that no later tap
                                                                             // tries to show this ad again.
                                                                             mInterstitialAd = null;
                                                                             startActivity(i);
                                                                             finish();
                                                                         }

                                                                         @Override
                                                                         public void onAdShowedFullScreenContent() {
                                                                             // Cleared as soon as the ad appears, giving at most
                                                                             // one ad per load; later taps in this activity open
                                                                             // directly.
                                                                             mInterstitialAd = null;
                                                                         }
                                                                     });

                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        // No retry follows, so for the rest of this launch every tap uses the
                        // direct path.
                        mInterstitialAd = null;
                    }
                });
    }
}
