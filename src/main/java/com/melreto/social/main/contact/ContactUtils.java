/*
 * Reads phone numbers from the device's contact provider and from the SIM card, merges them, drops
 * repeated entries and sorts the result. The private readers each return a fresh list of
 * ContactInfo, and the public getFormat methods pass that list through getFormatContacts. A single
 * shared instance holds the CharacterParser used for the sort key.
 */
package com.melreto.social.main.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.melreto.social.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ContactUtils {
	
	/**
	 * The index constants below are column positions in this projection and must change together
	 * with it.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	private static final int PHONES_NUMBER_INDEX = 1;

	private static final int PHONES_PHOTO_ID_INDEX = 2;

	private static final int PHONES_CONTACT_ID_INDEX = 3;
	
	/**
	 * volatile together with the double null check in getInstance means only one instance is
	 * created and other threads see it fully constructed.
	 */
	private static volatile ContactUtils mInstance = null;
	
	private CharacterParser characterParser;
	
	/**
	 * 私有构造函数
	 */
	private ContactUtils(){
		this.characterParser = new CharacterParser();
	}
	
	public static ContactUtils getInstance(){
		if(mInstance == null){
			synchronized (ContactUtils.class) {
				if(mInstance == null){
					mInstance = new ContactUtils();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * 得到手机通信录联系人信息
	 * **/
	private List<ContactInfo> getPhoneContacts(Context mContext) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		ContentResolver resolver = mContext.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber)){
					continue;
				}
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				// 得到联系人ID
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				// 得到联系人头像ID
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

				ContactInfo phoneContact = new ContactInfo();
				phoneContact.setName(contactName);
				phoneContact.setContactId(contactid);
				phoneContact.setMobile(phoneNumber);
				phoneContact.setPhotoId(photoid);

				list.add(phoneContact);
			}
			phoneCursor.close();
		}
		return list;
	}

	/**
	 * 得到手机SIM卡联系人人信息
	 * **/
	private List<ContactInfo> getSIMContacts(Context mContext) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		ContentResolver resolver = mContext.getContentResolver();
		// Queries SIM card contacts with the phone projection. Only the name and number columns
		// are read, and the contact and photo ids are fixed at 0.
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber)){
					continue;
				}
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				ContactInfo simContact = new ContactInfo();
				simContact.setName(contactName);
				simContact.setContactId(0l);
				simContact.setMobile(phoneNumber);
				simContact.setPhotoId(0l);
				list.add(simContact);
			}

			phoneCursor.close();
		}
		return list;
	}
	
	
	/**
	 * 格式化联系人数据
	 * **/
	private List<ContactInfo> getFormatContacts(List<ContactInfo> list) {
		HashMap<String, ContactInfo> map = new HashMap<String, ContactInfo>();
		ArrayList<ContactInfo> newlist = new ArrayList<ContactInfo>();
		if (list == null || list.isEmpty()){
			return newlist;
		}
		for (ContactInfo contact : list) {
			// Two entries count as duplicates when number and name concatenate to the same string.
			// The first one seen is kept, so in getFormatAllContacts a phone entry wins over an
			// identical SIM entry. Null or empty input returns an empty list without sorting.
			String key = contact.getMobile() + contact.getName();
			if (!map.containsKey(key)) {
				map.put(key, contact);
				newlist.add(contact);
			}
		}
		sortList(newlist);
		return newlist;
	}
	
	
	public List<ContactInfo> getFormatPhoneContacts(Context mContext){
		List<ContactInfo> list = getPhoneContacts(mContext);
		return getFormatContacts(list);
	}
	
	public List<ContactInfo> getFormatSIMContacts(Context mContext){
		List<ContactInfo> list = getSIMContacts(mContext);
		return getFormatContacts(list);
	}
	
	public List<ContactInfo> getFormatAllContacts(Context mContext){
		// Both sources are read in full before merging. Either may be empty, and an empty merge
		// returns an empty list.
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		List<ContactInfo> phoneList = getPhoneContacts(mContext);
		List<ContactInfo> simList = getSIMContacts(mContext);
		list.addAll(phoneList);
		list.addAll(simList);
		return getFormatContacts(list);
	}
	
	/**
	 * 排序列表
	 * @param list
	 */
	private void sortList(List<ContactInfo> list){
		Comparator<ContactInfo> comparator = new Comparator<ContactInfo>() {

			@Override
			public int compare(ContactInfo lhs, ContactInfo rhs) {
				// Names are compared by the strings getSelling returns for them, in natural String
				// order. Collections.sort is stable, so entries with equal keys keep the order in
				// which they were first seen.
				String str1 = characterParser.getSelling(lhs.getName());
				String str2 = characterParser.getSelling(rhs.getName());
				return str1.compareTo(str2);
			}
		};
		Collections.sort(list, comparator);
	}
}
