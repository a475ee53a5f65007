/*
 * Formats the current moment from the default-timezone calendar as a date and a 24-hour
 * hour.minute.second time joined by an underscore.
 */
package fes.app.com.crowd.DATA;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetDateTime {
	
	public String datetime()
	{
	    Calendar cc = Calendar.getInstance();
		final Date now= cc.getTime();
		// The month is the abbreviated name in the default locale, so it changes with device
		// language; datetime_digit uses a two-digit month instead.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
	    final SimpleDateFormat sdfs = new SimpleDateFormat("HH.mm.ss");
	    final String currentDate = sdf.format(now);
	    final String currentTime = sdfs.format(now);
	    return currentDate+"_"+currentTime;
		
	}
	public String datetime_digit()
	{
	    Calendar cc = Calendar.getInstance();
		final Date now= cc.getTime();
		final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	    final SimpleDateFormat sdfs = new SimpleDateFormat("HH.mm.ss");
	    final String currentDate = sdf.format(now);
	    final String currentTime = sdfs.format(now);
	    return currentDate+"_"+currentTime;
		
	}

	public static void main(String[] args) {
	
	}

}
