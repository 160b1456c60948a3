/*
 * Builds the about screen entirely from a static AboutUsEnt. onCreateView inflates its layout,
 * fills the text and its colour, and shows or hides the logo, registration and rate views from
 * their flags. The logos open their links through showLink, and the rate view goes to the store
 * through rateUs.
 */
package com.brabelor.musiclib.v2.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.musiclib.v2.entity.AboutUsEnt;

/** The about text, the brand and client logos opening their links, and "Rate us". */
public class AboutUsFragment extends Fragment {

	/**
	 * Shared by every instance and set only through initAboutUsFragment; if it is still null when
	 * the view is created, onCreateView throws a NullPointerException.
	 */
	static AboutUsEnt mAboutUsEnt;

	public static void initAboutUsFragment(AboutUsEnt aboutUsEnt) {
		mAboutUsEnt = aboutUsEnt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(mAboutUsEnt.res_layout_aboutus_screen, container, false);
		TextView txtvwAboutText = (TextView) view.findViewById(mAboutUsEnt.res_id_txtvwAboutText);
		txtvwAboutText.setText(mAboutUsEnt.strAboutusText);
		txtvwAboutText.setTextColor(mAboutUsEnt.res_color_aboutContentTextColor);
		showLink(view.findViewById(mAboutUsEnt.res_id_imgvwBrandLogo), mAboutUsEnt.Brand_Logo_Required,
				mAboutUsEnt.strBrandLink);
		showLink(view.findViewById(mAboutUsEnt.res_id_imgvwClientLogo), mAboutUsEnt.Client_Logo_Required,
				mAboutUsEnt.strClientLink);
		view.findViewById(mAboutUsEnt.res_id_imgvwUserRegistration)
				.setVisibility(mAboutUsEnt.User_Registration_Required ? View.VISIBLE : View.GONE);
		// The listener is set even when the view is hidden, but a GONE view takes no clicks, so it
		// only matters when the flag is true.
		View txtvwRateUs = view.findViewById(mAboutUsEnt.txtvwRateUsID);
		txtvwRateUs.setVisibility(mAboutUsEnt.bRateusRequired ? View.VISIBLE : View.GONE);
		txtvwRateUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateUs();
			}
		});
		return view;
	}

	void showLink(View view, boolean bRequired, final String strLink) {
		view.setVisibility(bRequired ? View.VISIBLE : View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strLink)));
			}
		});
	}

	void rateUs() {
		String strPackage = getActivity().getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + strPackage)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + strPackage)));
		}
	}
}
