/*
 * Holds feature settings for analytics, ads and pontiflex. Each has a setter that ignores null,
 * and for the ids also the literal text "null", so earlier values survive. The is_ checks treat an
 * empty id as switched off.
 */
package com.bellefen.joke.all;

public class ServerLibrary{
	public String google_analytics_id = "";
	public String google_ads_id = "";
	
	private Boolean google_ads_autoRotate = false;
	
	private Boolean pontiflex_show = false;
	public int pontiflex_rate = 0;
	private int pontiflex_precent = 0;
	
	public void set_google_analytics_id(String google_analytics_id){
		if (google_analytics_id!=null && !"null".equals(google_analytics_id)){
			this.google_analytics_id = google_analytics_id;
		}
	}
	
	public void set_google_ads_id(String google_ads_id){
		if (google_ads_id!=null && !"null".equals(google_ads_id)){
			this.google_ads_id = google_ads_id;
		}
	}	
	
	public void set_google_ads_autoRotate(Boolean flag){
		if (flag!=null){
			this.google_ads_autoRotate = flag;
		}		
	}
	
	public void set_pontiflex(Boolean flag, int rate, int precent){
		if (flag!=null){
			this.pontiflex_show = flag;
			// rate and precent are stored only when flag is non-null.
			this.pontiflex_rate = rate;
			this.pontiflex_precent = precent;
		}		
	}
	
	public Boolean is_pontiflex(){
		return this.pontiflex_show;
	}
	
	public Boolean is_pontiflex_randshow(){
		boolean flag = false;
		if (!is_pontiflex()){
			flag = false;
		} else {
			// thisNum runs from 0 to 99 and the test is <=. So precent 30 passes on 31 of 100
			// values, and precent 0 still passes on one.
			int thisNum = (int) (Math.random()*100);
			flag = thisNum<=pontiflex_precent?true:false;
		}
		return flag;
	}
	
	public Boolean is_google_analytics(){
		return (google_analytics_id!=null && google_analytics_id.length()!=0)?true:false;
	}

	public Boolean is_google_ads(){
		return (google_ads_id!=null && google_ads_id.length()!=0)?true:false;
	}
	
	public Boolean is_google_ads_autoRotate(){
		return google_ads_autoRotate;
	}
}
