/*
 * Launch router: compares the installed versionCode with the stored vers and the acil flag in
 * saklaXML, then either opens Database to rebuild the table or goes straight to manset.
 */
package com.obvotix.mehmet.worldpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class basla extends Activity {
	
	SharedPreferences ayarlar;
	SharedPreferences.Editor editci;
	
	int versionNumber =1;
	int vers =1;
	  boolean acil=false;

	protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
			setContentView(R.layout.acilis);

		  ayarlar = this.getSharedPreferences("saklaXML", Context.MODE_PRIVATE);// saklaXML
			editci = ayarlar.edit();

				
					 try 
					 {
						 versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;}
					catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// The value 2 is used when the package's own info cannot be found.
					versionNumber=2;
				}
		 acil = ayarlar.getBoolean("acil", true);
			
			try 
			{
				vers = ayarlar.getInt("vers", 1);
			} catch (Exception e) {
			 vers=1;
			}
			
			
			// A newer version forces the rebuild now and stores acil=false, ilk=1 and the new
			// vers, so the next launch goes to manset; for example, versionCode 3 with a stored
			// vers of 1 rebuilds once, and later launches skip it.
			if(vers<versionNumber)
			{
				acil=true;
				editci.putBoolean("acil", false);
					editci.putInt("ilk", 1);
			 		editci.putInt("vers", versionNumber);
			 		editci.commit();
			}
			

			if(acil)
 				{
			 		
					Intent intent= new Intent();
 					intent.setClass(getApplicationContext(),Database.class);
 					startActivity(intent);
 					finish();		
 				}
 			else
			 		{
 					Intent intent= new Intent();
 					intent.setClass(getApplicationContext(),manset.class);
	 				startActivity(intent);
	 				finish();
 				}
		  	Log.d("TAG", vers+"Yok"+versionNumber  +"huh"+acil);
 	}
 }
