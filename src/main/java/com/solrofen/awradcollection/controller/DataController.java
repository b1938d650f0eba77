/*
 * Static helpers for the UI and storage: a one-button alert dialog, a network check, email
 * validation, reading and writing a private app file, and formatting of playback times and
 * progress. The dialog and the output and input streams last created are kept in static fields
 * shared by every caller. The timer and progress methods are instance methods and depend only on
 * their arguments.
 */
package com.solrofen.awradcollection.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataController 
{
	public static AlertDialog myAlertDialog;
	public static void showDialogwithTitle(Context ctx,String strMessage){
		
			// Builds a fixed-title dialog that the back key cannot dismiss, so only its OK button
			// closes it, and shows it at once; the newest dialog replaces any earlier one in
			// myAlertDialog.
			AlertDialog.Builder myalertBuilder = new AlertDialog.Builder(ctx);
			myalertBuilder.setTitle("Pray");
			myalertBuilder.setMessage(strMessage);
			myalertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
				}
			});
			myalertBuilder.setCancelable(false);
			myAlertDialog = myalertBuilder.create();
			myAlertDialog.show();			
	}
	
	/**
	 * Only the Wi-Fi and mobile network types are checked. A type the device lacks counts as not
	 * connected.
	 */
	public static boolean CheckInternetConnection(Context ctx){
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isValidEmailAddress(String email) {
	     String emailRegex = "^[\\w\\-]([\\.\\w])*[\\w]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
	     Pattern pattern = Pattern.compile(emailRegex,Pattern.CASE_INSENSITIVE);
	     Matcher matcher = pattern.matcher(email);
	     return matcher.matches();
	}
	
	static FileOutputStream fos;
	static FileInputStream fis;
	
	public static void WriteFile(Context ctx, String Name, String Response){
        try {
            // Overwrites the whole named file in app-private storage with the response bytes in
            // the platform default charset; on failure the stack trace is printed and the caller
            // is not told.
            fos = ctx.openFileOutput(Name, Context.MODE_PRIVATE);
            fos.write(Response.getBytes());
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	public static String ReadFile(Context ctx, String FileName){
        String Result = "";
        try {
            // Returns only the first line of the file, so text written with line breaks comes back
            // cut at the first one; a missing or empty file yields an empty string.
            fis = ctx.openFileInput(FileName);
            DataInputStream in = new DataInputStream(fis);
            String strResponse = in.readLine();            
            in.close();
            if(strResponse != null)
                Result = strResponse;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }        
        return Result;
    }
	
	 public static String  countTime(int time)  
     {  
		 String secondsString = "";  
         
          // Splits milliseconds into whole minutes and zero-padded seconds with no hours field:
          // 125000 gives "2:05" and 3725000 gives "62:05".
          int minutes = time / 60000;  
          int seconds = time % 60000 / 1000;  
         
         if (seconds >= 10)  
            secondsString = "" + seconds;  
                else  
                 secondsString = "0" + seconds;   
         
        // return timer string  

          return minutes + ":" + secondsString;  

      }  
	 
	 

	    /**
	     * Hours appear only when nonzero, and minutes are zero-padded only after hours. For
	     * example, 3725000 ms gives "1:02:05" and 65000 ms gives "1:05".
	     */
	    public String milliSecondsToTimer(long milliseconds){
	        String finalTimerString = "";
	        String secondsString = "";
	 
	        // Convert total duration into time
	           int hours = (int)( milliseconds / (1000*60*60));
	           // Minutes and seconds come from the remainder after whole hours: 7384000 ms gives 2
	           // hours, then 184000 ms left is 3 minutes and 4 seconds, so "2:03:04".
	           int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
	           int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
	           // Add hours if there
	           if(hours > 0){
	               finalTimerString = hours + (minutes < 10 ? ":0" : ":");
	           }
	 
	           // Prepending 0 to seconds if it is one digit
	           if(seconds < 10){ 
	               secondsString = "0" + seconds;
	           }else{
	               secondsString = "" + seconds;
	           }
	 
	           finalTimerString = finalTimerString + minutes + ":" + secondsString;
	 
	        // return timer string
	        return finalTimerString;
	    }
	 
	    /**
	     * Function to get Progress percentage
	     * @param currentDuration
	     * @param totalDuration
	     * */
	    public int getProgressPercentage(long currentDuration, long totalDuration){
	        Double percentage = (double) 0;
	 
	        // Both durations are cut to whole seconds before dividing: 30500 of 120000 ms gives
	        // 30/120, so 25. A total under 1000 ms makes the divisor zero, giving 0 when the
	        // current value is also under a second and Integer.MAX_VALUE otherwise.
	        long currentSeconds = (int) (currentDuration / 1000);
	        long totalSeconds = (int) (totalDuration / 1000);
	 
	        // calculating percentage
	        percentage =(((double)currentSeconds)/totalSeconds)*100;
	 
	        // return percentage
	        return percentage.intValue();
	    }
	 
	    /**
	     * Function to change progress to timer
	     * @param progress
	     * @param totalDuration
	     * returns current duration in milliseconds
	     * */
	    public int progressToTimer(int progress, int totalDuration) {
	        int currentDuration = 0;
	        // The total is cut to whole seconds first, so the result is always a multiple of 1000:
	        // progress 25 of 200500 ms gives 50 s, returned as 50000.
	        totalDuration = totalDuration / 1000;
	        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
	 
	        // return current duration in milliseconds
	        return currentDuration * 1000;
	    }
}
