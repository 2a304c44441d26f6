/*
 * A TextView that carries a data index, a bound flag and a group name for binding. Every
 * constructor stores the given context and activity and then calls init, which has an empty body.
 */
package com.pelrolin.noteitquick.databound;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewDB extends TextView {

	private int 	 		_DataIndex;
	private boolean 		_IsDataBound;
	private String 			_GroupName;
	private Context   m_context  	= null;
	private Activity  m_activity 	= null;
	

	public TextViewDB(Context context, Activity activity) {
		super(context);
		
		m_context  = context;
		m_activity = activity;
		
		init();
	}
	/**
	 * Because the activity comes second, layout inflation, which calls the (Context, AttributeSet)
	 * signature, cannot use this constructor.
	 */
	public TextViewDB(Context context, Activity activity, AttributeSet attrs) {
		super(context, attrs);
		
		m_context  = context;
		m_activity = activity;
		
		init();
	}

	public TextViewDB(Context context, Activity activity, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		m_context  = context;
		m_activity = activity;
		
		init();
	}

	public void init(){
	}
	
	public int 		getDataIndex()   { return  _DataIndex;		}
	public boolean 	getIsDataBound() { return  _IsDataBound;	}
	public String   getGroupName()   { return  _GroupName;		}
	
	public void		setDataIndex(int     tnDataIndex)  { _DataIndex   = tnDataIndex;  }
	public void     setIsDataBound(boolean tlIsDataBound) { _IsDataBound = tlIsDataBound;}
	public void     setGroupName(String tcGroupName)      { _GroupName   = tcGroupName;   }
}
