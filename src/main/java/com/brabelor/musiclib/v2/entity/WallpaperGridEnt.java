package com.brabelor.musiclib.v2.entity;

/**
 * The cells of WallpaperRVGridAdapter: layout and view ids.
 */
public class WallpaperGridEnt {
	public int res_layout_wallpaper_grid_item;
	public int res_id_imgvwWallpaperThumb;
	public int res_id_imgvwWallpaperDownload;
	public int res_id_progBarDownload;
}
