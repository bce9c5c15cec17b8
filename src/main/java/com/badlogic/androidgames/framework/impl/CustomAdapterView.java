/*
 * Builds one horizontal list row from an Item: a star image picked from the score, then a vertical
 * panel with the bold item name above the score text. The same getItemNo string drives both the
 * star choice and the displayed score.
 */
package com.badlogic.androidgames.framework.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.heroplay.R;

/** list row showing a star rating for the score, the item name and the score
 * */

public class CustomAdapterView extends LinearLayout {
	public CustomAdapterView(Context c, Item item) {
		super(c);

		this.setOrientation(LinearLayout.HORIZONTAL);
        // The 19 px bottom padding is the only spacing between consecutive rows.
        this.setPadding(0, 0, 0, 19);

		LayoutParams Params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Params.setMargins(10, 0, 10, 0);

		ImageView ivLogo = new ImageView(c);
		
		// getItemNo must hold a decimal integer; any other text makes parseInt throw
		// NumberFormatException out of the constructor.
		int score =  Integer.parseInt(item.getItemNo());		

		// Each band includes its upper bound: 100 or less, negatives included, gives no stars; 800
		// gives one star; 801 and 1500 give two; 1501 gives three.
		if(score <= 100)
		ivLogo.setImageDrawable(c.getResources().getDrawable(R.drawable.no_star));
		else
		if(score <= 800)	
		ivLogo.setImageDrawable(c.getResources().getDrawable(R.drawable.one_star));
		else
		if(score <= 1500)	
		ivLogo.setImageDrawable(c.getResources().getDrawable(R.drawable.two_stars));
		else
		if(score >=  1501)
		ivLogo.setImageDrawable(c.getResources().getDrawable(R.drawable.three_stars));		


		addView(ivLogo, Params);

		// The text panel takes the remaining row width beside the image.
		LayoutParams Params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// now add linearlayout and textviews to this layout
		LinearLayout PanelV = new LinearLayout(c);
		PanelV.setOrientation(LinearLayout.VERTICAL);
		// BOTTOM gravity keeps both text lines at the panel's bottom edge when the row is taller
		// than the text.
		PanelV.setGravity(Gravity.BOTTOM);

		// first textview
		TextView textName = new TextView(c);
		textName.setTextSize(24);
		textName.setTextColor(Color.parseColor("#f4f6b4"));
		textName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		textName.setText(item.getItemName());
		PanelV.addView(textName);

		// second textview
		TextView textNo = new TextView(c);
		textNo.setTextSize(22);
		textNo.setText(item.getItemNo());
		textNo.setTextColor(Color.WHITE);
		textNo.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		PanelV.addView(textNo);

		// add linearlayout to the base layout
		addView(PanelV, Params1);

	}
}
