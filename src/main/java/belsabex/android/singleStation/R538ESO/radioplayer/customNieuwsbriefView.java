/*
 * Inflates the nieuwsbriefknoplayout resource into itself when it is built from XML, so that
 * layout can be placed as one view.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class customNieuwsbriefView extends LinearLayout	//Zorgt voor de radiobuttons die gebruikt kunnen worden in
{																//de notificaties layout

	private RadioButton myRadioButton;
	
	public customNieuwsbriefView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService
        	      (Context.LAYOUT_INFLATER_SERVICE);
        	    // Passing this as the root attaches the inflated views as children of this
        	    // LinearLayout.
        	    layoutInflater.inflate(R.layout.nieuwsbriefknoplayout, this);
	}
}
