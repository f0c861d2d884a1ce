/*
 * Start-up activity that refills the Gazetecisin table. onCreate deletes all rows, then a worker
 * thread waits about 100 ms and inserts one row per banka entry with numara, ad, the mobil path
 * and the drawable id of "nes". After the inserts it closes the database and moves on to manset.
 * The db field is reassigned by resetTables and by each insert, so the final close applies to the
 * last handle obtained.
 */
package com.obvotix.mehmet.worldpress;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class Database extends Activity {
	Thread zaman;

	/**
	 * Each row holds a number, a display name and an image path; the array is filled only inside
	 * the worker thread.
	 */
	String[][] banka;
	int ilk = 1;

	SharedPreferences ayarlar;
	SharedPreferences.Editor editci;
	SQLiteDatabase db;


	/**
	 * operatorler must be created before resetTables, since both database methods use it; errors
	 * from reading ilk or clearing the table are ignored and start-up continues.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acilis);
		operatorler = new Veritabani(this);
		ayarlar = this.getSharedPreferences("saklaXML", Context.MODE_PRIVATE);// saklaXML
		editci = ayarlar.edit();

		try {
			ilk = ayarlar.getInt("ilk", 2);
			resetTables();
		} catch (Exception e) {}

		zaman = new Thread() {
			public void run() {
				try {
					// The work sits in finally, so it runs whether or not the sleep is
					// interrupted.
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					{
						
						banka = new String[][] { { "1", "THE TIMES", "/uk/the_times.750.jpg" },
								{ "2", "GUARDIAN", "/uk/guardian.750.jpg" },
								{ "3", "FINANCIAL TIMES", "/uk/ft_uk.750.jpg" },
								{ "4", "NATIONAL POST", "/ca/ca_national_post.750.jpg" },
								{ "5", "NEWYORK TIMES", "/us/newyork_times.750.jpg" },
								{ "6", "WASHINGTON POST", "/us/washington_post.750.jpg" },
								{ "7", "USA TODAY", "/us/usa_today.750.jpg" },
								{ "8", "BOSTON GLOBE", "/us/boston_globe.750.jpg" },
								{ "9", "INTERNATIONAL NY TIMES", "/eur/int_newyork_times.750.jpg" },
								{ "10", "WALL STREET JOURNAL", "/us/wsj.750.jpg" },
								{ "11", "IL MESSAGGERO", "/it/ilmessaggero.750.jpg" },
								{ "12", "INDEPENDENT", "/uk/the_independent.750.jpg" },
								{ "13", "DIE WELT", "/de/die_welt.750.jpg" },
								{ "14", "LA CROIX", "/fr/lacroix.750.jpg" },
								{ "15", "LE FIGARO", "/fr/lefigaro.750.jpg" },
								{ "16", "TAGES ANZEIGER", "/ch/tages_anzeiger.750.jpg" },
	                            { "17", "DE TELEGRAAF", "/nl/telegraaf.750.jpg" }, 
	                            { "18", "EL PAIS", "/es/elpais.750.jpg" },
	                            { "19", "THE HERALD", "/uk/herald.750.jpg" }, 
	                            { "21", "CHINA MORNING POST", "/cn/scmp.750.jpg" },
							    { "22", "JAPAN TIMES", "/jp/japan_times.750.jpg" }, 
							    { "23", "JERUSALEM POST", "/il/jerusalem_post.750.jpg" },
							    { "24", "THE AUSTRALIAN", "/au/au_australian.750.jpg" }, 
	                        	{ "25", "TURKEY HURRIYET", "/tr/hurriyet.750.jpg" }, 
	                        	{ "26", "BEELD", "/za/beeld.750.jpg" },
							    { "27", "BRASIL OGLOBO", "/br/br_oglobo.750.jpg" }, 
							    { "28", "TEHRAN TIMES", "/ir/tehran_times.750.jpg" },
							    { "29", "GREECE KATHIMERINI", "/gr/kathimerini.750.jpg" }, 
							    { "30", "LA NACION", "/ar/nacion.750.jpg" },
							    { "30", "EL UNIVERSAL", "/mx/mx_universal.750.jpg" }, 
							    { "31", "DE MORGEN", "/be/morgen.750.jpg" },
							    { "32", "MOSKOVSKAYA PRAVDA", "/ru/moskovskaya_pravda.750.jpg"} };

						for (int i = 0; i < banka.length; i++) {
							// getIdentifier returns 0 when no drawable named nes exists, and the
							// same id is stored for every row.
							int nesp = getResources().getIdentifier("nes", "drawable", getPackageName());
							kayıtEkleme(banka[i][0], nesp, banka[i][1], banka[i][2]);
						}
						db.close();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), manset.class);
						startActivity(intent);
						// finish removes this activity, so going back from manset does not return
						// here.
						finish();
					}
				}
			}
		};
		zaman.start();

		
	}

	
	/**
	 * Helper shared by both database methods; it is assigned in onCreate before either of them is
	 * called.
	 */
	Veritabani operatorler;

	private void kayıtEkleme(String numara,int resim, String ad, String mobil) {
		db = operatorler.getWritableDatabase();
		ContentValues degerler = new ContentValues();
		degerler.put("numara", numara);
		degerler.put("ad", ad);
		degerler.put("mobil", mobil);
		degerler.put("resim", resim);
		// insertOrThrow throws on a failed insert, which ends the loop and skips both the close
		// and the move to manset.
		db.insertOrThrow("Gazetecisin", null, degerler);
	}

	public void resetTables() 
	{    
		 db = operatorler.getWritableDatabase();
    // A null where-clause deletes every row, and the handle is closed right after.
    db. delete("Gazetecisin", null, null);
    db.close();
	}
}
