/*
 * A compound Android widget that records microphone audio into one file and plays that same file
 * back. It shows a position counter, record and play buttons, rewind and fast-forward buttons, a
 * seek bar and a length line. The constructor stores the file path and builds the rows, which also
 * prepares a MediaPlayer on the file. The record button toggles startRecording/stopRecording and
 * the play button toggles startPlaying/stopPlaying; each start posts the UpdateCurrentPosition
 * runnable, which moves the counter and seek bar every 100 ms. The player and recorder are shared
 * state: startRecording releases the player and sets it to null, stopRecording builds a new player
 * on the fresh file, and destroy() stops the tick and frees both.
 */
package com.pelrolin.noteitquick.databound;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrolin.noteitquick.R;
import com.pelrolin.noteitquick.base.APP;
import com.pelrolin.noteitquick.base.Util_Date;
import com.pelrolin.noteitquick.base.Util_Graphic;
import com.pelrolin.noteitquick.viewer.Viewer_Audio;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The MediaPlayerControl methods further down are mostly fixed stubs; only getDuration reads the
 * file, and pause() releases the recorder and the player.
 */
public class AudioViewDB extends LinearLayout implements MediaPlayer.OnPreparedListener,  MediaController.MediaPlayerControl
{

	public boolean isEditAllowed() {
		return _isEditAllowed;
	}
	/**
	 * Only the record button's image changes here, and the button stays clickable. Its click
	 * handler checks _isEditAllowed and shows a message instead of recording when it is false.
	 * This needs the buttons to exist, which the constructor ensures.
	 */
	public boolean setEditAllowed(boolean tlEditAllowed) {
		this._isEditAllowed = tlEditAllowed;
		
		if (this._isEditAllowed) {
			this.showRecordButton_Normal();
		}
		else {
			this.showRecordButton_Disabled();
		}
		
		return this._isEditAllowed;
	}

	
	
	//    ----   VARIABLES ---------------------
	
	
	private Context     m_Context      = null;
	/**
	 * Row index handed to setEdited_NoteItem when a recording starts, so the owning note item is
	 * marked as edited.
	 */
	private     int 	_DataIndex;
    /**
     * Position in milliseconds. During recording it is the elapsed clock time; otherwise it is the
     * player's position as read by the tick.
     */
    private     int     m_CurrentPosition = 0;
    /**
     * Cached length in ms, set after each successful prepare(). isEOF compares the player position
     * against it.
     */
    private     int     m_Duration        = 0;

	    /**
	     * A single path serves as both the MediaRecorder output and the MediaPlayer data source.
	     * When it is null, getDuration returns 0.
	     */
	    private 	String  _FileName;
	private 	String  _GroupName;
	
	private boolean  _IsDataBound;
	private boolean _isEditAllowed;
	
	
	
	
	private TextView     m_CurrentPositionText = null;
	private TextView     m_MessageText         = null;
	private TextView     m_LengthText          = null;
	private TextView     m_LengthValue         = null;
	
	private RecordButton m_RecordButton        = null;
	private MediaRecorder m_Recorder           = null;

	private PlayButton   m_PlayButton          = null;
	private MediaPlayer  m_Player              = null;
	
	private RewindButton      m_RewindButton      = null;
	private FastForwardButton m_FastForwardButton = null;
	
    private Viewer_Audio m_Viewer_Audio = null;
    
	/**
	 * Chooses the source of the tick's position: the wall clock while true, the player while
	 * false.
	 */
	private boolean m_isRecording = false;
	/**
	 * Wall-clock times from Util_Date.Date_Now_Millis(). Their difference is the recording length
	 * that stopRecording uses for the seek bar maximum.
	 */
	private long    m_RecordingStarted_Milli = 0;
	private long    m_RecordingStopped_Milli = 0;
	
	
	private static final String LOG_TAG         = "AudioRecordTest";
	
    
	/**
	 * Its max and progress are both in milliseconds, so a progress value can be passed straight to
	 * seekTo.
	 */
	private SeekBar   seekBar;
	
	// Refreshes the current position every 100 ms while recording or playing
               private Handler myHandler = new Handler();
               
               /**
                * Each run re-posts itself, so the tick continues until stopPlaying, stopRecording
                * or destroy removes it. Posting it twice without a removal between would run two
                * chains.
                */
               private Runnable UpdateCurrentPosition = new Runnable() {
                   public void run() {
                   	if (m_isRecording) {
                   		long lnCurrentTime_Milli = Util_Date.Date_Now_Millis();
                   		// Elapsed ms since recording began. The int cast holds about 24 days of
                   		// recording before it overflows.
                   		int  lnRecordingDuration = (int)(lnCurrentTime_Milli - m_RecordingStarted_Milli);
                   		
                   		m_CurrentPosition = lnRecordingDuration;
                   		// Doubling keeps the thumb short of the end while recording. With a max of
                   		// 3000, at 3000 ms the max becomes 6000, then 12000 at 6000 ms.
                   		if (m_CurrentPosition >= seekBar.getMax()) { 
                   			seekBar.setMax(m_CurrentPosition * 2);
                   		}
                   		
                   		// The length row is hidden during recording because the file length is not
                   		// final yet.
                   		hideLengthValue();
                   	}
                   	else if (m_Player!=null) {
                           m_CurrentPosition = m_Player.getCurrentPosition();
                           
                           // This refreshes the length text on every playback tick, and each
                           // refresh opens the file again through getDuration.
                           showLengthValue();
                   	}
                   	
                       seekBar.setProgress(m_CurrentPosition);
                       myHandler.postDelayed(this, 100);

                       showCurrentPosition();
                   }
               };	
	
	// Showing the current position of the Media Player
	private void showCurrentPosition() {
		// Minutes and seconds are split from m_CurrentPosition, so this shows whatever the tick or
		// a seek last stored.
		long min = getDuration_MinutesPart(m_CurrentPosition); 
		long sec = getDuration_SecondsPart(m_CurrentPosition);
		
		// Seconds padded to two digits. 125400 ms shows as "2:05".
		m_CurrentPositionText.setText( String.format("%d:%02d", min, sec) );
	}


	// ------------------------------------------------------------------------	
	public void destroy() {
		
		// m_Player may be null after startRecording() or pause(). An active recorder is released too.
		myHandler.removeCallbacks(UpdateCurrentPosition);

		// The recorder is released first so that an interrupted recording is finalised before the
		// player is torn down.
		if (m_Recorder != null) {
			releaseRecorder();
		}

		if (m_Player != null) {
			// Stop, reset, release, then null, so that later null checks in stopPlaying and the
			// tick skip the player.
			m_Player.stop();
			m_Player.reset();
			m_Player.release();
			m_Player = null;
		}
        
	}
	
	// ------------------------------------------------------------------------	
	private void createCompoundComponents() {
		
//		------------------------------------------
//		  Use vertical orientation
//		------------------------------------------
		this.setOrientation(LinearLayout.VERTICAL);		

//		------------------------------------------
//		  Row #1  --> Current position / Record / Play
//		------------------------------------------
		LinearLayout layoutRow1 = new LinearLayout(m_Context);
				
		layoutRow1.setOrientation(LinearLayout.HORIZONTAL);
				
		layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(
				          LinearLayout.LayoutParams.WRAP_CONTENT,
				          LinearLayout.LayoutParams.WRAP_CONTENT));
				
		// Rows are added in order, so they stack top to bottom as row 1 through row 4.
		this.addView(layoutRow1);

//		------------------------------------------
//		  Row #2  --> Message / Rewind / Fast Forward
//		------------------------------------------
		LinearLayout layoutRow2 = new LinearLayout(m_Context);
				
		layoutRow2.setOrientation(LinearLayout.HORIZONTAL);
				
		layoutRow2.setLayoutParams(new LinearLayout.LayoutParams(
				          LinearLayout.LayoutParams.WRAP_CONTENT,
				          LinearLayout.LayoutParams.WRAP_CONTENT));
				
		this.addView(layoutRow2);

//		------------------------------------------
//		  Row #3  --> Seek
//		------------------------------------------
		LinearLayout layoutRow3 = new LinearLayout(m_Context);
				
		layoutRow3.setOrientation(LinearLayout.HORIZONTAL);
				
		layoutRow3.setLayoutParams(new LinearLayout.LayoutParams(
				          LinearLayout.LayoutParams.WRAP_CONTENT,
				          LinearLayout.LayoutParams.WRAP_CONTENT));
				
		this.addView(layoutRow3);
		
//		------------------------------------------
//		  Row #4  --> Length
//		------------------------------------------
		LinearLayout layoutRow4 = new LinearLayout(m_Context);
				
		layoutRow4.setOrientation(LinearLayout.HORIZONTAL);
			
		layoutRow4.setLayoutParams(new LinearLayout.LayoutParams(
				          LinearLayout.LayoutParams.WRAP_CONTENT,
				          LinearLayout.LayoutParams.WRAP_CONTENT));
				
		this.addView(layoutRow4);
			
//		------------------------------------------
//		  Create elements for all the rows
//		------------------------------------------
        m_CurrentPositionText = new TextView(m_Context);
        m_MessageText         = new TextView(m_Context);
        m_LengthText          = new TextView(m_Context);
        m_LengthValue         = new TextView(m_Context);
        
        m_RecordButton        = new RecordButton(m_Context);
        m_PlayButton          = new PlayButton(m_Context);
        
        m_RewindButton        = new RewindButton(m_Context);
        m_FastForwardButton   = new FastForwardButton(m_Context);
        
        // setTextSize takes scaled pixels (sp), while setHeight takes raw pixels.
        m_CurrentPositionText.setTextSize(48);
        m_CurrentPositionText.setHeight(110);
        m_CurrentPositionText.setTextColor(Color.rgb(154, 154, 154));

        m_MessageText.setTextSize(16);
        m_MessageText.setHeight(40);
        
        m_LengthText.setTextSize(15);
        m_LengthText.setHeight(32);
        m_LengthText.setTextColor(Color.rgb(175, 200, 200));
        
        m_LengthValue.setTextSize(18);
        m_LengthValue.setHeight(40);
        m_LengthValue.setTextColor(Color.rgb(125, 150, 150));
        
        // This must come after the text views are created, because setupPlayer calls
        // updateLengthValue, which writes into m_LengthValue.
        setupPlayer();

        m_CurrentPositionText.setText("0:00");
        m_CurrentPositionText.setText(".0");

        m_LengthText.setText("LENGTH  ");
        // getDuration opens the file again with a temporary player; it shows "0m 0s" when the file
        // is missing or unreadable.
        m_LengthValue.setText(getDuration_FormatHMS(getDuration() ) );
        
//      ------------------------------------------
//		Create Seek Bar that contains Player's display
//		------------------------------------------
        seekBar = new SeekBar(m_Context);
        // The max is the file length in ms, so progress maps one to one to a playback position.
        seekBar.setMax(getDuration());
        seekBar.setProgress(0);
        
        // This replaces the placeholder text set above with m_CurrentPosition, which is 0 at this
        // point, giving "0:00".
        showCurrentPosition();
        
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A seek is applied only when the finger lifts and only outside recording, since
				// the player is null while recording.
				if (!m_isRecording) {
	        			setCurrentPosition(seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Do nothing
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
//      ------------------------------------------
//		Place the elements in their correct spots
//		------------------------------------------
        layoutRow1.setPadding(30,    0,  0,  0);

        // Widths and heights here are raw pixels, not density-independent units.
        layoutRow1.addView(m_CurrentPositionText, new LinearLayout.LayoutParams(310, 166) );
        layoutRow1.addView(m_RecordButton,        new LinearLayout.LayoutParams(166, 166) );
        layoutRow1.addView(m_PlayButton,          new LinearLayout.LayoutParams(166, 166) );
         
        layoutRow2.addView(m_MessageText,         new LinearLayout.LayoutParams(340, 120) );
        layoutRow2.addView(m_RewindButton,        new LinearLayout.LayoutParams(166, 95)  );
        layoutRow2.addView(m_FastForwardButton,   new LinearLayout.LayoutParams(166, 95)  );
         
		// The seek bar spans the screen width minus 60 pixels.
		layoutRow3.addView(seekBar,               new LinearLayout
				                                      .LayoutParams(Util_Graphic.getMaxScreenWidth() - 60  , 60));
	  
		LinearLayout.LayoutParams lParams = new LinearLayout
				                                    .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				                                    		      LinearLayout.LayoutParams.WRAP_CONTENT);
		 
		layoutRow4.setPadding(30,    0,  0,  0);
		layoutRow4.addView(m_LengthText,          lParams);
		layoutRow4.addView(m_LengthValue,         lParams);

//    ----------------------------------------------------
//         Make the correct images appear on the screen
//    ----------------------------------------------------
        showRecordButton_Normal();
        
        // Play starts disabled; setPlayMode or the end of a recording turns it back on.
        showPlayButton_Disable();
        
        showRewindButton_Normal();
        showFastForwardButton_Normal();
		
			    		    		
	}	
	
	/**
	 * This moves the player and the display together. It re-reads the file length for the max in
	 * case the file changed since the last read.
	 */
	public void setCurrentPosition(int newPos) {
		m_CurrentPosition = newPos;
		
		// This needs m_Player to exist; the seek bar listener avoids it during recording, when the
		// player is null.
		m_Player.seekTo(newPos);
		
		showCurrentPosition();
		
		seekBar.setMax(getDuration() );
		seekBar.setProgress(newPos);
	}
	
	/**
	 * The tick calls this on each playback pass, so the length line reappears after a recording
	 * has hidden it.
	 */
	public void showLengthValue() {
		String lc = getDuration_FormatHMS(getDuration());
		
		m_LengthValue.setText(lc);
		
		m_LengthText.setVisibility(View.VISIBLE);
	    m_LengthValue.setVisibility(View.VISIBLE);
	}
	
	public void hideLengthValue() {
		// GONE, unlike INVISIBLE, removes the row's height from the layout while it is hidden.
		m_LengthText.setVisibility(View.GONE);
	    m_LengthValue.setVisibility(View.GONE);
	}

	
    
// ----------------------------------------------------------------------------------
//                Play Button
// ----------------------------------------------------------------------------------
	class PlayButton extends ImageButton {
        
        /**
         * When true, the next click starts playback; when false, it pauses. The click handler
         * flips it after each call.
         */
        boolean mReadyForPlaying = true;
    	
    	View.OnClickListener clicker = new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	  APP.vibrateOnTouch(m_Context);
        	  
              onPlay(mReadyForPlaying);
              
              mReadyForPlaying = !mReadyForPlaying;
              
              // The listener is set again on each click. When the file ends it pauses through
              // stopPlaying and resets the flag, so the next click starts playback again.
              m_Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopPlaying();
						mReadyForPlaying = true;
					}
              });
           }
        };
        
        public PlayButton(Context ctx) 
        {
           super(ctx);
           
           setBackgroundResource(R.drawable.b_audio_play);
           setOnClickListener(clicker);
        }
     }
	
// ----------------------------------------------------------------------------------
//                Rewind Button
// ----------------------------------------------------------------------------------
	class RewindButton extends ImageButton {
        
        boolean mReadyForRewind = true;
    	
    	View.OnClickListener clicker = new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	  APP.vibrateOnTouch(m_Context);
        	  
        	  if (m_Player!=null) {
        		  // A zero length means the file could not be read, so rewinding is skipped.
        		  if ( getDuration() > 0 ) {
        			  int nDelta = 3000; //3 seconds
        			  int newPos;
        			  
        			  // The rewind clamps at 0. From 2000 ms it goes to 0; from 7500 ms it goes to
        			  // 4500.
        			  if (m_Player.getCurrentPosition() < nDelta) {
        				   newPos = 0;
        				  m_Player.seekTo(newPos);
        			  }
        			  else {
        				  newPos = m_Player.getCurrentPosition() - nDelta;
        				  m_Player.seekTo(newPos);
        			  }

        			  // After stepping back, fast forward is possible again, so its image returns
        			  // to normal.
        			  showFastForwardButton_Normal();

        			  // The counter and seek bar are set directly because the tick may not be
        			  // running while paused.
        			  showCurrentPositionCounter(newPos);
        		  }
        	  }  
           }
        };
        
        public RewindButton(Context ctx) 
        {
           super(ctx);
           
           showPlayButton_Normal();
           setOnClickListener(clicker);
        }
     }
	
	
// ----------------------------------------------------------------------------------
//                Fast Forward Button
// ----------------------------------------------------------------------------------
	class FastForwardButton extends ImageButton {
        
        boolean mReadyForRewind = true;
    	
    	View.OnClickListener clicker = new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	  APP.vibrateOnTouch(m_Context);
        	  
        	  if (m_Player!=null) {
   			  int nDelta = 3000; //3 seconds
   			  
   			  int newPos;
   			  
   			  // Clamps at the file's end. With a length of 10000 ms, a position of 8000 goes to
   			  // 10000, and the Fast Forward button shows its disabled image.
   			  if ((m_Player.getCurrentPosition() + nDelta ) > getDuration()) {
   				  newPos = getDuration();
   				  m_Player.seekTo(newPos);
   				  
   				  showFastForwardButton_Disabled();
   			  }
   			  else {
   				  // For example, a position of 4000 in a 10000 ms file goes to 7000.
   				  newPos = m_Player.getCurrentPosition() + nDelta;
   				  m_Player.seekTo(newPos);
   				  
   				  showFastForwardButton_Normal();
   			  }
   			  
   			  showCurrentPositionCounter(newPos);
           }
                
           }
        };
        
        public FastForwardButton(Context ctx) 
        {
           super(ctx);
           
           showPlayButton_Normal();
           setOnClickListener(clicker);
        }
     }	
	
// ----------------------------------------------------------------------------------
//                Record Button
//      Note: the start and stop recording events deal with  
//            both Recorder and Player / seek bar
//
// ----------------------------------------------------------------------------------
	class RecordButton extends ImageButton {
        
        /**
         * When true, the next permitted click starts recording. It flips only when editing is
         * allowed, so a refused click leaves the state unchanged.
         */
        boolean mStartRecording = true;
    	
    	View.OnClickListener clicker = new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	  APP.vibrateOnTouch(m_Context);
        	  
        	  if (_isEditAllowed)
        	  {
        		  // The action runs before the image swap, so a failed start still shows the
        		  // pressed image.
        		  onRecord(mStartRecording);
        	  
        		  if (mStartRecording) {
        			  showRecordButton_Pressed();
        		  } else {
        		      setBackgroundResource(R.drawable.b_audio_record);
        		      showRecordButton_Normal();
        		  }
              
            	  mStartRecording = !mStartRecording;
        		  }
        	  else {
        		  APP.showMessage_EditNotAllowedInPreviewMode(m_Context);
        	  }
           }
        };
        
        public RecordButton(Context ctx) 
        {
           super(ctx);
           
           setBackgroundResource(R.drawable.b_audio_record);
           setOnClickListener(clicker);
        }
     }
	
	
// ----------------------------------------------------------------------------------
//                Toolbar: Play Button
// ----------------------------------------------------------------------------------
	
		private void showPlayButton_Normal() {
			
			// Unlike the record, rewind and fast-forward helpers, the play helpers also set the
			// enabled state, so a disabled play button ignores clicks.
			this.m_PlayButton.setBackgroundResource(R.drawable.b_audio_play);
			this.m_PlayButton.setEnabled(true);
		}
		
		private void showPlayButton_Pressed() {

			this.m_PlayButton.setBackgroundResource(R.drawable.b_audio_stop);
			this.m_PlayButton.setEnabled(true);
		}
		
		private void showPlayButton_Stopped() {
			
			this.m_PlayButton.setBackgroundResource(R.drawable.b_audio_play);
			this.m_PlayButton.setEnabled(true);
		}
		
		private void showPlayButton_Disable() {

			this.m_PlayButton.setBackgroundResource(R.drawable.b_audio_play_disabled);
			this.m_PlayButton.setEnabled(false);
		}
		
// ----------------------------------------------------------------------------------
//                Toolbar: Record Button
// ----------------------------------------------------------------------------------
		private void showRecordButton_Normal() {
			// This only swaps the image; it does not enable or disable the button.
			this.m_RecordButton.setBackgroundResource(R.drawable.b_audio_record);
		}
		
		private void showRecordButton_Pressed() {
			this.m_RecordButton.setBackgroundResource(R.drawable.b_audio_record_pressed);
		}
		
		private void showRecordButton_Disabled() {
			this.m_RecordButton.setBackgroundResource(R.drawable.b_audio_record_disabled);
		}
		
// ----------------------------------------------------------------------------------
//                Toolbar: Rewind Button
// ----------------------------------------------------------------------------------
		private void showRewindButton_Normal() {
			
			m_RewindButton.setBackgroundResource(R.drawable.b_audio_rewind);
		}
		
		private void showRewindButton_Pressed() {
			
			m_RewindButton.setBackgroundResource(R.drawable.b_audio_rewind_pressed);
		}
		
		private void showRewindButton_Disabled() {
			
			m_RewindButton.setBackgroundResource(R.drawable.b_audio_rewind_disabled);
		}
		
		
// ----------------------------------------------------------------------------------
//                Toolbar: Fast Forward Button
// ----------------------------------------------------------------------------------
		private void showFastForwardButton_Normal() {
			
			m_FastForwardButton.setBackgroundResource(R.drawable.b_audio_fastforward);
		}
		
		private void showFastForwardButton_Pressed() {
			
			m_FastForwardButton.setBackgroundResource(R.drawable.b_audio_fastforward_pressed);
		}
		
		private void showFastForwardButton_Disabled() {
			
			m_FastForwardButton.setBackgroundResource(R.drawable.b_audio_fastforward_disabled);
		}
		
// ----------------------------------------------------------------------------------
//                Message
// ----------------------------------------------------------------------------------
		private void showMessage_Recording() {
			
			// Pure red in bold. startRecording later replaces the text with a failure message if
			// the recorder cannot start.
			m_MessageText.setTextColor(Color.rgb(227, 0, 0));
			m_MessageText.setTypeface(null, Typeface.BOLD);
			m_MessageText.setText("RECORDING");
			
			m_MessageText.setVisibility(View.VISIBLE);
		}
		
		private void showMessage_Hide() {
			// INVISIBLE keeps the message's space, so the rewind and fast-forward buttons beside
			// it do not shift.
			m_MessageText.setVisibility(View.INVISIBLE);
		}

// ----------------------------------------------------------------------------------
//                Actions
// ----------------------------------------------------------------------------------
		
			private void showCurrentPositionCounter(int newPos) {
	    		  // Same "m:ss" format as showCurrentPosition, but for the given position, and it
	    		  // also moves the seek bar. m_CurrentPosition itself is left untouched.
	    		  long min = getDuration_MinutesPart(newPos); 
	    		  long sec = getDuration_SecondsPart(newPos);
	    		  
	    		  m_CurrentPositionText.setText( String.format("%d:%02d", min, sec) );
	    		  
	        	  seekBar.setProgress(newPos);
			} 
		
			private void updateLengthValue() {
	    		  // getDuration opens the file, so this reflects the file as it is on disk now.
	    		  int lnDurationMilli    = getDuration();
	    		  
	    		  // Only the text changes here; visibility is left to showLengthValue and
	    		  // hideLengthValue.
	    		  m_LengthValue.setText ( getDuration_FormatHMS(lnDurationMilli) );
				
			}

			
			/**
			 * true starts recording and false stops it, following the record button's toggle flag.
			 */
			private void onRecord(boolean start) {
			        if (start) {
			            startRecording();
			        } else {
			            stopRecording();
			        }
		    }

		/**
		 * true starts playback and false pauses it, following the play button's toggle flag.
		 */
		private void onPlay(boolean start) {
		        if (start) {
		            startPlaying();
		        } else {
		            stopPlaying();
		        }
	    }
		
		public void setupPlayer() {

			m_Player = new MediaPlayer();
			  
	        try {
	        	  m_Player.setDataSource(_FileName);
	              // prepare() is synchronous and blocks until the file is parsed. If it throws,
	              // the exception is printed, and the player stays unprepared with m_Duration
	              // unchanged.
	              m_Player.prepare();

			      m_Duration = getDuration(); // duration should be the length of the audio file
			      
				  updateLengthValue();// obtain the audio's length
	              
	        } catch (IllegalArgumentException e) {
	              e.printStackTrace();
	        } catch (SecurityException e) {
	              e.printStackTrace();
	        } catch (IllegalStateException e) {
	              e.printStackTrace();
	        } catch (IOException e) {
	              e.printStackTrace();
	        } 
		}

			public void startPlaying() {
		       
		            try {
		                  // This resumes from wherever the last pause or seek left the player.
		                  m_Player.start();
		                  
			              // The first tick comes 100 ms later and then repeats itself.
			              myHandler.postDelayed(UpdateCurrentPosition, 100);
			              
		                  showPlayButton_Pressed();
		                  
						  // The record button shows its disabled image during playback.
						  showRecordButton_Disabled();
		                  
		            } catch (IllegalStateException e) {
		                  e.printStackTrace();
		            }
		        
			}
		//--------------------------------------------------------------------------------    
		public void stopPlaying() {
			// The tick is removed first so it stops reading the player's position.
			myHandler.removeCallbacks(UpdateCurrentPosition);
	        
		    if (m_Player != null) {
		        // pause(), not stop(), keeps the player prepared, so startPlaying can resume
		        // without another prepare().
		        m_Player.pause();
		        
		        showPlayButton_Stopped();
		        
		        
		        // A pause at or past m_Duration counts as the end of the file and selects the
		        // pressed record image.
		        if ( isEOF() ) { //Reached end of the audio file
		        	showRecordButton_Pressed();
		        }
		        else {
		        	showRecordButton_Normal();
		        }
		    }
		}
		//--------------------------------------------------------------------------------    
		public void rewindToStart() {
			m_Player.seekTo(0);
		}
		
		//--------------------------------------------------------------------------------    
		public boolean isBOF() {
			boolean llRetVal = false;
			
			// This is true only when the position is exactly 0 ms.
			if (m_Player.getCurrentPosition() == 0) {
				llRetVal = true;
			}
			
			return llRetVal;
		}

		//--------------------------------------------------------------------------------    
		public boolean isEOF() {
			boolean llRetVal = false;
			
			// The test is >= rather than ==, so a position reported slightly beyond the cached
			// length still counts as the end.
			if (m_Player.getCurrentPosition() >= m_Duration) {
				llRetVal = true;
			}
			
			return llRetVal;
		}

	/**
	 * _FileName is both the recording target and the playback source, so recording replaces what
	 * the player was reading. When prepare()/start() fails, the message says so and no tick is
	 * posted, so the counter does not run.
	 */
	public void startRecording() {
		// The flag is set before the tick is posted, so the tick's first pass already reads the
		// clock.
		m_isRecording            = true;
		m_RecordingStarted_Milli = Util_Date.Date_Now_Millis();
		
		if (m_Player != null) {
			// The player is released because the recorder is about to write to the same file it
			// was reading.
			m_Player.reset();
			m_Player.release();
		}
		m_Player = null;
		
		// The note item at this widget's data index is marked as edited through the shared
		// activity's data object.
		APP.oAddNoteActivity.cData.setEdited_NoteItem( getDataIndex() );
		
		m_Recorder = new MediaRecorder();
		// MediaRecorder expects the source, then the format, then the output file and encoder, all
		// before prepare(). Reordering these calls makes it throw.
		m_Recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		m_Recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		m_Recorder.setOutputFile(_FileName);
		m_Recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		showPlayButton_Disable();
		
		showMessage_Recording();
		
		// A short or empty file would give a tiny max. The floor keeps the bar at 3000 ms or more,
		// for example 1200 becomes 3000.
		if (seekBar.getMax() < 3000) { 
			seekBar.setMax(3000);//Seek bar covers at least 3 seconds
		}
		
		try {
	        m_Recorder.prepare();
	        
	        m_Recorder.start();
	        
	    } catch (IOException | RuntimeException e) {
	        Log.e(LOG_TAG, "prepare() failed");
	        m_MessageText.setText("RECORDING FAILED");
	        return;
	    }
		
		  // The tick is posted only after the recorder has started, so a failed start leaves the
		  // counter still.
		  myHandler.postDelayed(UpdateCurrentPosition, 100);
		
		
	}
		
	/**
	 * Stops the recorder, so the file is finished, and releases it. A stop() that fails, as when
	 * nothing was recorded yet, is only logged.
	 */
	private void releaseRecorder() {
	    try {
	        m_Recorder.stop();
	    } catch (RuntimeException e) {
	        Log.e(LOG_TAG, "stop() failed");
	    }
	    m_Recorder.reset();
	    m_Recorder.release();
	    m_Recorder = null;
	}

	public void stopRecording() {
		// The tick is removed before the recorder goes away and before m_isRecording changes, so
		// no pass reads half-updated state.
		myHandler.removeCallbacks(UpdateCurrentPosition);
		   
		    releaseRecorder();
		    
		    showPlayButton_Normal();
		    
		    showMessage_Hide();
		    
		    m_isRecording            = false;
		    m_RecordingStopped_Milli = Util_Date.Date_Now_Millis();
		    
			// Example: stopping 12400 ms after the start sets the max to 12400. This is a clock
			// estimate, not the file's measured length.
			int lnRecordingDuration = (int)(m_RecordingStopped_Milli - m_RecordingStarted_Milli);
			seekBar.setMax(lnRecordingDuration);
			
			//Set up the player based on the newly saved recording
			m_Player = new MediaPlayer();
			
		    try {
		        m_Player.setDataSource(_FileName);
		        m_Player.prepare();
	
			    // The cached length is updated here so isEOF measures against the new recording.
			    m_Duration = getDuration(); // duration should be the length of the audio file
			    
		    } catch (IllegalArgumentException e) {
		          e.printStackTrace();
		    } catch (SecurityException e) {
		          e.printStackTrace();
		    } catch (IllegalStateException e) {
		          e.printStackTrace();
		    } catch (IOException e) {
		          e.printStackTrace();
		    } 
		    
		    // This runs even if prepare() failed; getDuration then reports 0 and the length line
		    // shows "0m 0s".
		    updateLengthValue();
				
	}

	
	
	/**
	 * This enables play without touching the record image.
	 */
	public void setPlayMode() {
		
		showPlayButton_Normal();
		
	}

	public void setRecordMode() {
		
		showPlayButton_Disable();
		showRecordButton_Normal();
	}

//-----------------------------------------------------------------------------------------------------------
//    DATA Binding Properties and Functions
//----------------------------------------------------------------------------------------------------------

	public int getDataIndex() {
		return this._DataIndex;
	}
	
	public boolean getIsDataBound() {
		return this._IsDataBound;
	}
	
	public String getFileName() {
		return this._FileName;
	}
	public String getGroupName() {
		return this._GroupName;
	}
	
	public void setDataIndex(int tnDataIndex) {
		this._DataIndex = tnDataIndex;
	}
	
	public void setIsDataBound(boolean tlIsDataBound) {
		this._IsDataBound = tlIsDataBound;
	}
	
	public void setFileName(String tcFileName) {
		this._FileName = tcFileName;
	}
	public void setGroupName(String tcGroupName) {
		this._GroupName = tcGroupName;
	}

//-----------------------------------------------------------------------------------------------------------
//   Constructor
//----------------------------------------------------------------------------------------------------------
	
	public AudioViewDB(Context context, String tcFileName, Viewer_Audio toViewer_Audio) {
		// The context and file name must be set before createCompoundComponents, because
		// setupPlayer and getDuration read both.
		super(context);
		
		m_Context           = context;
		this._FileName      = tcFileName;
		
		this.m_Viewer_Audio = toViewer_Audio;
		
		createCompoundComponents();
		
		
	}
//-----------------------------------------------------------------------------------------------------------
//  Implements the MediaController.MediaPlayerControl interface
//----------------------------------------------------------------------------------------------------------
	@Override
		 public boolean canPause() { return false; }
	@Override
		 public boolean canSeekBackward() { return false; }
	@Override
		 public boolean canSeekForward() { return false; }

	@Override
		 public int getAudioSessionId() { return 0; }	

	@Override
		 public int getBufferPercentage() { return 0; }

	/**
	 * This returns 0 regardless of the player; the widget's own code reads
	 * m_Player.getCurrentPosition() directly.
	 */
	@Override
		 public int getCurrentPosition() { return 0; }

	@Override
		 public boolean isPlaying() { return false; }

	@Override
		 public void  pause() { 
			// Unlike destroy(), this releases the recorder without calling stop() and leaves the
			// tick posted.
			if (this.m_Recorder != null) {
			    m_Recorder.reset();
			    m_Recorder.release();
			    m_Recorder = null;
		    }

			if (this.m_Player!=null) {
				this.m_Player.reset();
				this.m_Player.release();
				this.m_Player = null;
		    }
		   
		 }

	 @Override
      public void onPrepared(MediaPlayer mp) { }

	 
	 @Override
		 public void seekTo(int pos) {
		    }
	
	 @Override
		 public void start() { }
	
	@Override
	public int getDuration() {
		 // Each call builds, prepares and releases a temporary MediaPlayer, so it costs a full
		 // file open. It returns 0 when the name is null or prepare() throws IOException; other
		 // runtime exceptions reach the caller.
		 int lnRetVal    = 0;
		 MediaPlayer loPlayer = new MediaPlayer();
		 
		 if (this._FileName != null) {
		     try {
		    	 loPlayer.setDataSource(this._FileName);
		         loPlayer.prepare();

		         lnRetVal = loPlayer.getDuration();
		         
		         
		     } catch (IOException e) {
		         Log.e(LOG_TAG, "prepare() failed");
		     }
		 }
		 loPlayer.reset();
		 loPlayer.release();
		 
		 return lnRetVal;
	}

	public int getDuration_TotalSeconds() {
		 // Integer division truncates, so 2999 ms gives 2.
		 int lnRetVal = getDuration() / 1000;
		 
		 return lnRetVal;
	}
	
	public long getDuration_MinutesPart(int tnDurationMilli) {
		// toMinutes truncates, so 125400 ms gives 2.
		long lnRetVal = TimeUnit.MILLISECONDS.toMinutes(tnDurationMilli);
		
		return lnRetVal;
	}

	public long getDuration_SecondsPart(int tnDurationMilli) {
		// Total seconds minus whole minutes in seconds. For 125400 ms that is 125 - 120 = 5.
		long lnRetVal = 
				TimeUnit.MILLISECONDS.toSeconds(tnDurationMilli) 
		          - TimeUnit.MINUTES.toSeconds(
		            TimeUnit.MILLISECONDS.toMinutes(tnDurationMilli));
		
		return lnRetVal;
	}

	public long getDuration_MilliSecondsPart(int tnDurationMilli) {
		// toMillis leaves the value unchanged, so this is the total count of tenths of a second:
		// 125400 gives 1254.
		long lnRetVal = TimeUnit.MILLISECONDS.toMillis(tnDurationMilli) / 100;
		
		return lnRetVal;
	}

	public String getDuration_FormatColon(int tnDurationMilli) {
		
		
		long min = getDuration_MinutesPart(tnDurationMilli); 
		long sec = getDuration_SecondsPart(tnDurationMilli);
		
		// "minutes:seconds" text, without padding. 65000 ms gives
		// "1:5".
		String lcRetVal = String.format("%d:%d", min, sec);
		
		return lcRetVal;
	}
	
	public String getDuration_FormatHMS(int tnDurationMilli) {
		
		long min = TimeUnit.MILLISECONDS.toMinutes(tnDurationMilli);
		
		long sec = 
				TimeUnit.MILLISECONDS.toSeconds(tnDurationMilli) 
		          - TimeUnit.MINUTES.toSeconds(
		            TimeUnit.MILLISECONDS.toMinutes(tnDurationMilli));
		
		long   mil   = TimeUnit.MILLISECONDS.toMillis(tnDurationMilli) / 100;
		String cMil  = new StringBuilder(String.valueOf(mil)).toString();
		String cLastNum = cMil.substring(cMil.length() - 1);
		
		Integer.parseInt(cLastNum);
		
		// Minutes and seconds with unit letters, so 125400 ms gives "2m 5s".
		String lcRetVal = String.format("%dm %ds", min, sec);
		
		return lcRetVal;
	}
}
