package com.mobvista.sdk.ad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds fetched ads in order, with a cursor that next() cycles through.
 */
public final class AdQueue {

	private List  ads = new ArrayList(maxSize);
	/**
	 * Static, so setMaxSize changes the limit for every queue.
	 */
	public static int maxSize = 8;
	
	private int cursor;
	
	public final int size() {
		return ads.size();
	}
	
	public static void setMaxSize(int maxSize) {
		AdQueue.maxSize = maxSize;
	}
	
	/**
	 * 删除广告
	 */
	public final void removeAd(Object adInfo) {
		// Removes the first equal entry. Does nothing when the ad is absent.
		ads.remove(adInfo);
	}
	
	/**
	 * 添加广告到广告队列中
	 * @param adInfo 广告信息
	 * @return 是否添加成功
	 */
	public final boolean addAd(com.mobvista.sdk.model.AdInfo adInfo) {
		// Adds while size is below maxSize, so the list holds at most maxSize entries, which is 8
		// with the default.
		if (size() < maxSize) {
			return ads.add(adInfo);
		}
		return false;
	}

	/**
	 * 获取下一个广告位
	 * @return 广告位信息
	 */
	public final com.mobvista.sdk.model.AdInfo next() {
		// The cursor cycles through the stored ads. An empty queue gives null.
		if (ads.isEmpty()) {
			return null;
		}
		com.mobvista.sdk.model.AdInfo current = (com.mobvista.sdk.model.AdInfo) ads.get(cursor);
		if(cursor < (size() -1)){
			cursor++;
		} else{
			cursor = 0;
		}
		return current;
	}
	
	/**
	 * 获取已经请求到的广告列表
	 * @return 广告标识列表
	 */
	public final List toStringList() {
		// Ids in queue order. Returns an empty list when the queue is empty.
		List ids = new ArrayList();
        if(ads != null){
        	Iterator iterator = ads.iterator();
            String adId;
            
            for(;iterator.hasNext(); ids.add(adId))
                adId = ((com.mobvista.sdk.model.AdInfo)iterator.next()).getId();
            return ids;
        }else{
        	return ids;
        }
	}
	
}
