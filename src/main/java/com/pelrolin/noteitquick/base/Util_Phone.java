/*
 * Reads device identity values from the telephony service. get_IMEI returns an empty string when
 * there is no context, and falls back to the system serial property when the device ID is null.
 * That fallback reads the hidden SystemProperties class by reflection and gives an empty string on
 * any failure.
 */
package com.pelrolin.noteitquick.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class Util_Phone {

  public static String get_IMEI(Context c) {
    TelephonyManager tm;
    String deviceId;
    
    
    deviceId="";
    if (c !=null)
    {
    	tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    	deviceId = tm.getDeviceId();
        
    	if (deviceId==null)
      {
      	deviceId = generateUniqueID_UsedForMissingIMEI();
      }
    }
	
	return deviceId;
  }

  public static String get_PhoneNumber(Context c) {
    TelephonyManager tm;
   String phoneNumber; 
   
  	// Unlike get_IMEI, this method does not check for a null context.
  	tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
  	
  	phoneNumber = tm.getLine1Number();
  	
  	return phoneNumber;
  }
  
  
  private static String generateUniqueID_UsedForMissingIMEI() { //used for some devices which have null device id
	    Class<?> c;
	    Method get;
	    String lcRetVal;
	    
	    lcRetVal="";
	    
	    try {
	    	c = Class.forName("android.os.SystemProperties");
	    	get = c.getMethod("get", String.class);
	    	
	    	lcRetVal = (String) (get.invoke(c, "ro.serialno"));
	    
	    } catch (Exception ignored) {
	    }
    
    return lcRetVal;
	  }  
}
