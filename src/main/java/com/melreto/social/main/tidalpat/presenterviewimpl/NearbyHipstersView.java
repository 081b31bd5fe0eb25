/*
 * View callbacks for a list screen. They also receive a GeoIpInfo location result and the outcomes
 * of concern and cancel-concern requests. Success passes a message, and failure passes a code and
 * a message.
 */
package com.melreto.social.main.tidalpat.presenterviewimpl;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.lbs.event.GeoIpInfo;

public interface NearbyHipstersView extends IBaseListView{
	public void getGpsSuccess(GeoIpInfo geoIpInfo);
	public void getGpsFailed(int code, String errorMsg);
	public void ConcernSuccess(String Msg);
	public void ConcernFailed(int code,String errorMsg);
	public void CancelConcernSuccess(String Msg);
	public void CancleCOncernFailed(int code,String errorMsg);

}
