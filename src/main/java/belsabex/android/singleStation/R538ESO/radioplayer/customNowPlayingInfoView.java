package belsabex.android.singleStation.R538ESO.radioplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Layout container that inflates the nowplayinginfo layout into itself.
 */
public class customNowPlayingInfoView extends LinearLayout	//Zorgt voor het inladen van de layout van de nowPlayingInfo partial die
{															// in zijn geheel wordt gekoppeld aan de nowPlayingLayout
	public customNowPlayingInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService
        	      (Context.LAYOUT_INFLATER_SERVICE);
        	    layoutInflater.inflate(R.layout.nowplayinginfo, this);
	}
}
