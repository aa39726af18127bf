/*
 * Carries the data for one track: an ID, text fields, two links, a WithPreroll integer and an
 * optional album image. Every member is a plain getter or setter, so nothing is validated or
 * derived. trackID and WithPreroll default to 0 and the other fields to null. A caller fills the
 * links from server data and may later attach the loaded image through setAlbumImage.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import android.graphics.drawable.Drawable;

public class serverTrackInfo {
	
	private int trackID;
	private String TType;
	private String TTime;
	private String ArtistName;
	private String TitleName;
	private String TitleDescription;
	private String AlbumPhotolink;
	private String Mp3link;
	private int WithPreroll;
	/**
	 * Holds a reference to the Drawable that was passed in, not a copy, so the same Drawable
	 * object is shared with whoever supplied it; it is null until setAlbumImage is called.
	 */
	private Drawable albumImage;	
	    
	public void setTrackID(int passedInt){
		trackID = passedInt;
	}		
	public int getTrackID(){
		return trackID;
	}
	public void setTType(String passedString){
		TType = passedString;
	}		
	public String getTType(){
		return TType;
	}
	public void setTTime(String passedString){
		TTime = passedString;
	}		
	public String getTTime(){
		return TTime;
	}
	public void setArtistName(String passedString){
		ArtistName = passedString;
	}		
	public String getArtistName(){
		return ArtistName;
	}
	public void setTitleName(String passedString){
		TitleName = passedString;
	}		
	public String getTitleName(){
		return TitleName;
	}
	public void setTitleDescription(String passedString){
		TitleDescription = passedString;
	}		
	public String getTitleDescription(){
		return TitleDescription;
	}
	public void setAlbumPhotolink(String passedString){
		AlbumPhotolink = passedString;
	}		
	public String getAlbumPhotolink(){
		return AlbumPhotolink;
	}
	public void setMp3link(String passedString){
		Mp3link = passedString;
	}		
	public String getMp3link(){
		return Mp3link;
	}
	public void setWithPreroll(int passedInt){
		WithPreroll = passedInt;
	}		
	public int getWithPreroll(){
		return WithPreroll;
	}
	public void setAlbumImage(Drawable passedDr){
		albumImage = passedDr;
	}		
	public Drawable getAlbumImage(){
		return albumImage;
	}		
}
