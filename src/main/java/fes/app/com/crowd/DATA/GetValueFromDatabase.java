/*
 * Reads rows from the app's private SQLite databases (Mapping, villageMIS and dynamic_question)
 * and turns them into strings, lists or JSON, alongside a device-name helper and a routine that
 * writes text to external storage. Each query method opens its database by name, runs a raw query,
 * walks every row from the first, and builds its result; several close the cursor and database in
 * finally. Photo rows come from photo_description keyed by form id: getimages re-reads each file
 * into a Base64 JPEG, while getimages_table returns only question id and uri pairs.
 */
package fes.app.com.crowd.DATA;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import fes.app.com.crowd.Map.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetValueFromDatabase {
	 /**
	  * Cursor of the most recent query; every query method except getEnglishID stores its cursor
	  * here rather than in a local, so each call overwrites it.
	  */
	 Cursor c;
	 Context mcon;

	
/**
 * Result is the cursor's row count for polypoints; it stays 0 when the table is empty or the query
 * throws.
 */
public int get_Polygonpointsnumber(Context mcon)
   {
	int polycount=0;
	SQLiteDatabase db=mcon.openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
	try{		
		c=db.rawQuery("SELECT * FROM polypoints", null);
		
		if(c.getCount()!=0)
		{
			  c.moveToFirst();
			do
			{
		
			polycount=c.getCount();
			}while(c.moveToNext());
		}
		
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if(c!=null) c.close();
		db.close();
	}
	return polycount;
	   
   }
	/**
	 * Returns the id of the lang_master row named English; with several such rows the last one
	 * read wins, and null comes back when none exists or the query fails.
	 */
	public String getEnglishID(Context mcon)
	   {
		String s=null;
		SQLiteDatabase db=mcon.openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
		try{		
			Cursor c=db.rawQuery("SELECT * FROM lang_master  WHERE name='English'", null);
			
			if(c.getCount()!=0)
			{
				  c.moveToFirst();
				do
				{
			
				String id=c.getString(c.getColumnIndex("id"));
				String name=c.getString(c.getColumnIndex("name"));
				s=id;
				}while(c.moveToNext());
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return s;
		   
	   }


		/**
		 * Concatenates the point column of every polypoints row in cursor order with no separator,
		 * so rows "a" and "b" give "ab"; the result is an empty string when there are no rows or
		 * the query fails.
		 */
		public String getPolygonString(Context mcon)
		   {
			SQLiteDatabase db=mcon.openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
			String key="";
			try{
				
				c=db.rawQuery("SELECT * FROM polypoints",null);
				
				if(c.getCount()!=0)
				{
					  c.moveToFirst();
					String p="";
					do
					{
					  p=p+c.getString(c.getColumnIndex("point"));
					  
				  }while(c.moveToNext());
				  key=p;
				}
				
			}
			catch(Exception e)
			{
				System.out.println("points"+"");
				e.printStackTrace();
			}
			System.out.println("points"+key);
			return key;
			   
		   }


		/**
		 * Each lang_master row becomes one entry of id, the text "delimit" and name, e.g. id 2 and
		 * name Hindi give "2delimitHindi"; the list is empty when there are no rows or the query
		 * fails.
		 */
		public ArrayList getLangInfo(Context mcon)
		   {
			ArrayList arr = new ArrayList();
			SQLiteDatabase db=mcon.openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
			
			try{		
				c=db.rawQuery("SELECT * FROM lang_master", null);
				
				if(c.getCount()!=0)
				{
					  c.moveToFirst();
					do
					{
				
					String id=c.getString(c.getColumnIndex("id"));
					String name=c.getString(c.getColumnIndex("name"));
					arr.add(id+"delimit"+name);
					
					}while(c.moveToNext());
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return arr;
			   
		   }
		
		/**
		 * Both values are bound as ? arguments; if several rows match, the translation of the last
		 * one read is returned, null when none match, and an empty string when the query throws.
		 */
		public String getStringdata(Context mcon,String string, String langid)
		   {
			SQLiteDatabase db=mcon.openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
			String key = null;
			try{
				
				c=db.rawQuery("SELECT * FROM trans_master WHERE label_uid=? AND l_id=?",
						new String[]{String.valueOf(string), String.valueOf(langid)});
				
				if(c.getCount()!=0)
				{
					  c.moveToFirst();
				  do
				  {
				    String p=c.getString(c.getColumnIndex("translation"));
				   key=p;
				  }while(c.moveToNext());
				  
				}
				
			}
			catch(Exception e)
			{
				key="";
				System.out.println("points"+"");
				e.printStackTrace();
			}
			finally
			{
				if(c!=null) c.close();
				db.close();
			}
			System.out.println("points"+key);
			return key;
			   
		   }
		/**
		 * Returns the point stored for the polypoints row with this id: the last match if several,
		 * null when none match, and an empty string on an exception.
		 */
		public String getPointsfromTable(Context mcon,String id)
		   {
			String point=null;
			SQLiteDatabase db=mcon.openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
			String key = null;
			try{
				
				c=db.rawQuery("SELECT * FROM polypoints WHERE id=?", new String[]{String.valueOf(id)});
				
				if(c.getCount()!=0)
				{
					  c.moveToFirst();
				  do
				  {
				    point=c.getString(c.getColumnIndex("point"));
				  }while(c.moveToNext());
				  key=point;
				}
				
			}
			catch(Exception e)
			{
				key="";
				System.out.println("points"+"");
				e.printStackTrace();
			}
			System.out.println("points"+key);
			return key;
			   
		   }



		/**
		 * Only the images array goes into the returned object: photo_description rows whose formid
		 * equals formname, passed to getimages and so read from the dynamic_question database. If
		 * that call throws, the object comes back empty.
		 */
		public org.json.JSONObject getValues(Context mcon, String formname)
		{
			JSONObject main = new JSONObject();
			JSONObject jo = new JSONObject();
			// sqlEscapeString wraps the value in single quotes and doubles any quote inside, so
			// O'Brien becomes 'O''Brien' in the query text.
			String selectQuery="SELECT * FROM form_ans2 WHERE formname="+DatabaseUtils.sqlEscapeString(String.valueOf(formname));
			String selectquery="SELECT * FROM photo_description WHERE formid="+DatabaseUtils.sqlEscapeString(String.valueOf(formname));
			PackageInfo pInfo = null;
			SQLiteDatabase db=mcon.openOrCreateDatabase("villageMIS",Context.MODE_PRIVATE, null);
			String UniqueID = Settings.Secure.getString(mcon.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			try {
				pInfo = mcon.getPackageManager().getPackageInfo(mcon.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		
			String phoneVersionNO = String.valueOf(pInfo.versionCode);
			
			SharedPreferences pp=mcon.getSharedPreferences("app_data", Context.MODE_PRIVATE);
			String sessionID = pp.getString("user_id", "");
			
			try {
				jo.put("images", getimages(mcon, selectquery));
			} catch (Exception e) {
			}
			
			return jo;
		}
		
		/**
		 * Returns the model in upper case when it already starts with the manufacturer name (a
		 * case-sensitive check), otherwise the manufacturer in lower case, a space and the model
		 * as given.
		 */
		public static String getDeviceName() {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			if (model.startsWith(manufacturer)) {
			return model.toUpperCase();
			} else {
			return manufacturer.toUpperCase().toLowerCase()+" " + model;
			}
			}
		/**
		 * The query always runs against dynamic_question, whatever database the caller uses. Each
		 * row becomes {question_id, content}, where content is a Base64 JPEG. args are bound to the
		 * query's ? placeholders.
		 */
		public org.json.JSONArray getimages(Context mcon,String query,String... args)
		{
			SQLiteDatabase db=mcon.openOrCreateDatabase("dynamic_question",Context.MODE_PRIVATE, null);
			org.json.JSONObject jp = null;
			org.json.JSONArray mJsonArray =new org.json.JSONArray();
			try
			{		
				c=db.rawQuery(query, args);
				
				if(c.getCount()!=0)
				{
					  c.moveToFirst();
					do
					{
						jp = new org.json.JSONObject();
						String uris=c.getString(c.getColumnIndex("uri"));
						String times=c.getString(c.getColumnIndex("time"));
						List times_List=new ArrayList();
					    times_List.addAll(Arrays.asList(times.split("%%")));
					    // The time column must hold at least two %%-separated parts, the second
					    // being the question id; fewer parts throw, the outer catch ends the loop,
					    // and the photos gathered so far are returned.
					    String question_id=(String) times_List.get(1);
						Uri myUri=Uri.parse(uris);
						File imgFile = new  File(myUri.getPath());
						String path=imgFile.getAbsolutePath();
						Bitmap imagef=null;
						BitmapFactory.Options bitOptf = new BitmapFactory.Options();
					// Decoding at a quarter of the width and height, e.g. 4000x3000 to 1000x750,
					// uses about a sixteenth of the memory before the picture is re-encoded as a
					// quality-100 JPEG.
					bitOptf.inSampleSize = 4;
						try{
						imagef = BitmapFactory.decodeFile(path, bitOptf);
					
			             
						}catch(Exception e){
							
						}
						// A missing or undecodable photo is passed over, and the rows after it are
						// still read.
						if(imagef==null)
							continue;
					    ByteArrayOutputStream stream = new ByteArrayOutputStream();
					    imagef.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					    byte[] bitmapByte = stream.toByteArray();
					    String value = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
					    jp.put("question_id",question_id);
					    jp.put("content",value);
						mJsonArray.put(jp);
					}while(c.moveToNext());
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(c!=null) c.close();
				db.close();
			}
			return mJsonArray;
		}
		
		/**
		 * Copies every column of every row into one JSON object keyed by column name, all as
		 * strings; a later row overwrites earlier values, so rows {a:1} then {a:2} leave a as "2".
		 * The object is empty when the query returns no rows or fails, and the query takes no
		 * bound arguments, so any values must already be in its text.
		 */
		public JSONObject getSubtable(Context mcon,String query)
		{
			org.json.JSONObject jp = new org.json.JSONObject();
			
			
			SQLiteDatabase db=mcon.openOrCreateDatabase("Mapping",Context.MODE_PRIVATE, null);
			org.json.JSONArray mJsonArray =new org.json.JSONArray();
			try
			{		
				c=db.rawQuery(query, null);
				if(c.getCount()!=0)
				{
					  c.moveToFirst();
					do
					{
						for(int i=0 ;i<c.getColumnCount();i++)
						{
							try {
								jp.put(c.getColumnName(i), c.getString(i));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
												
					}while(c.moveToNext());
					
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(c!=null) c.close();
				db.close();
			}
			
			
			return jp;
		}
		
		/**
		 * Writes sBody to sFileName in the Crop_water_budgting folder under external storage,
		 * creating the folder when absent and replacing any existing file of that name.
		 */
		public void generateNoteOnSD(Context context, String sFileName, String sBody) {
		    try
		    {
		    File root = new File(Environment.getExternalStorageDirectory(), "Crop_water_budgting");
		    if (!root.exists()) {
		        root.mkdirs();
		    }
		    File gpxfile = new File(root, sFileName);
		    FileWriter writer = new FileWriter(gpxfile);
		    try {
		        writer.append(sBody);
		        writer.flush();
		    } finally {
		        writer.close();
		    }
		    // Reached only when the write and close succeed, because an IOException jumps past
		    // this toast to the catch.
		    Toast.makeText(context, Config.getLabel(context.getApplicationContext(), "L0000709"), Toast.LENGTH_SHORT).show();
		    }
		    catch(IOException e)
		    {
		         e.printStackTrace();
		    }
		}
		
		/**
		 * Does the same row-to-object copy as getSubtable on the Mapping database, then adds
		 * photo_array built by getimages_table from the photo_description rows whose formid equals
		 * old_qnid.
		 */
		public JSONObject getSubtable_for_view(Context mcon,String query,String old_qnid)
		{
			org.json.JSONObject jp = new org.json.JSONObject();
			
			
			SQLiteDatabase db=mcon.openOrCreateDatabase("Mapping",Context.MODE_PRIVATE, null);
			org.json.JSONArray mJsonArray =new org.json.JSONArray();
			try
			{		
				c=db.rawQuery(query, null);
				if(c.getCount()!=0)
				{
					  c.moveToFirst();
					do
					{
						for(int i=0 ;i<c.getColumnCount();i++)
						{
							try {
								jp.put(c.getColumnName(i), c.getString(i));
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
												
					}while(c.moveToNext());
					
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(c!=null) c.close();
				db.close();
			}
			
			
			String selectquery="SELECT * FROM photo_description WHERE formid="+DatabaseUtils.sqlEscapeString(String.valueOf(old_qnid));
			
			try {
				
				jp.put("photo_array", getimages_table(mcon, selectquery));
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return jp;
		}
		
		
		/**
		 * Lists photos without opening the files: each row becomes an object whose question_id is
		 * the question id, the text "delimit" and the uri, read from the dynamic_question
		 * database.
		 */
		public org.json.JSONArray getimages_table(Context mcon,String query)
		{
			SQLiteDatabase db=mcon.openOrCreateDatabase("dynamic_question",Context.MODE_PRIVATE, null);
			org.json.JSONObject jp = null;
			org.json.JSONArray mJsonArray =new org.json.JSONArray();
			try
			{		
				c=db.rawQuery(query, null);
				System.out.println("image cursor=="+c.getCount());
				if(c.getCount()!=0)
				{
					  c.moveToFirst();
					do
					{
						jp = new org.json.JSONObject();
						String question_id=c.getString(c.getColumnIndex("question_id"));
						String uris=c.getString(c.getColumnIndex("uri"));
					
						String times=c.getString(c.getColumnIndex("time"));
						List times_List=new ArrayList();
					    // As in getimages, a time value without a second %%-separated part throws
					    // here, which stops the loop and returns the entries built so far.
					    times_List.addAll(Arrays.asList(times.split("%%")));
					    String time_stmp=(String) times_List.get(1);
						
					    jp.put("question_id",question_id+"delimit"+uris);
					    
						mJsonArray.put(jp);
					}while(c.moveToNext());
				}
				
			}
			catch(Exception e)
			{
				System.out.println("getimages");
				e.printStackTrace();
			}
			finally
			{
				if(c!=null) c.close();
				db.close();
			}
			return mJsonArray;
		}
		
		

		public static void main(String[] args) {
		
		}

}
