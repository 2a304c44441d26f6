/*
 * Holds a data index, a bound flag, a file name and a group name behind getters and setters. The
 * constructor also stores a context, a key string and a self reference typed as Activity, then
 * calls createCompoundComponents, which returns immediately.
 */
package com.pelrolin.noteitquick.databound;

import android.app.Activity;
import android.content.Context;

public class MapViewDB extends Activity {

	private static final String LOG_TAG      = "AudioRecordTest";

	private int 	 		    _DataIndex;
	private boolean 		    _IsDataBound;
	private String 			    _FileName;
	private String 			    _GroupName;
	private Activity	        thisControl  = null;
	private Context  		    m_Context;
	private String              m_apiKey;

	/**
	 * Takes the context and key from the caller, since nothing here reads them from an intent.
	 */
	public MapViewDB(Context context, String apiKey) {
		
		m_Context       = context;
		m_apiKey        = apiKey;
		thisControl     = this;
		
        createCompoundComponents();
	}
	
	private void createCompoundComponents() {
		
		return;
	}
	public int 		getDataIndex()   { return  _DataIndex;		}
	public boolean 	getIsDataBound() { return  _IsDataBound;	}
	public String 	getFileName()    { return  _FileName;	    }
	public String   getGroupName()   { return  _GroupName;		}
	
	public void		setDataIndex(int     tnDataIndex)  { _DataIndex   = tnDataIndex;  }
	public void     setIsDataBound(boolean tlIsDataBound) { _IsDataBound = tlIsDataBound;}
	public void     setFileName(String tFileName)         { _FileName    = tFileName;	 }
	public void     setGroupName(String tcGroupName)      { _GroupName   = tcGroupName;   }

	

	
}
