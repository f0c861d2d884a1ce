/*
 * SQLiteOpenHelper for the version 1 database named Gazetecisin, which holds one table of the same
 * name with an autoincrement _id plus numara, resim, ad and mobil columns.
 */
package com.obvotix.mehmet.worldpress;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Veritabani extends SQLiteOpenHelper {

	private static final String Veritabani_Adi = "Gazetecisin";

	private static final int Veritabani_Version = 1;
	public Veritabani(Context context) {
		super(context, Veritabani_Adi, null, Veritabani_Version);
	}
	public void onCreate(SQLiteDatabase veritabani) {

        veritabani. execSQL("CREATE TABLE Gazetecisin(_id INTEGER primary key AUTOINCREMENT, numara String ,resim int,ad String,mobil String);");

	}
	public void onUpgrade(SQLiteDatabase veritabani, int eskiVersiyon, int yeniVersiyon) {
		
        // An upgrade drops the table and recreates it empty, so stored rows are lost.
        veritabani.execSQL("DROP TABLE IF EXISTS Gazetecisin");
		onCreate(veritabani);

	}
}
