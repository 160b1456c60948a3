package com.brabelor.musiclib.v2.entity;

/**
 * The about screen of AboutUsFragment: text, brand and client links, registration and rate us.
 */
public class AboutUsEnt {
	public int res_layout_aboutus_screen;
	public int res_id_txtvwAboutText;
	public String strAboutusText;
	public int res_color_aboutContentTextColor;

	public boolean Brand_Logo_Required;
	public int res_id_imgvwBrandLogo;
	public String strBrandLink;

	public boolean Client_Logo_Required;
	public int res_id_imgvwClientLogo;
	public String strClientLink;

	public boolean User_Registration_Required;
	public int res_id_imgvwUserRegistration;

	public boolean bRateusRequired;
	public int txtvwRateUsID;
}
