/*
 * Pairs an address-book entry with its server match. Setters fill the name, mobile and the two
 * phone ids. getLocalBitmapData reads the contact's photo through the contacts provider using
 * those ids. toJson gives the name and mobile for the request.
 */
package com.melreto.social.main.contact;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * One address-book entry. name, mobile, contactId and photoId come from the phone; uid, nickname,
 * avatar and isAuth come from /app3/home/check_linkman for a registered user. status: 0
 * unregistered, 1 registered and not followed, 2 followed.
 */
public class ContactInfo implements Serializable {

    private String name;
    private String mobile;
    /**
     * Boxed so that null can mean no id; getLocalBitmapData needs both ids set and above 0.
     */
    private Long contactId;
    private Long photoId;
    /**
     * No method of this class writes uid, nickname, avatar or isAuth, so they only have getters.
     */
    private int uid;
    private String nickname;
    private String avatar;
    private boolean isAuth;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The contact's own photo from the phone, or null when it has none.
     */
    public byte[] getLocalBitmapData(Context context) {
        if (contactId == null || contactId <= 0 || photoId == null || photoId <= 0) {
            return null;
        }
        // The photo is opened by the contact's URI; photoId only decides whether a read is tried.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until read returns -1: a 10000-byte photo comes in as
            // 4096, 4096 and 1808 bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path once it has been opened; an error on close is
            // ignored.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The entry as sent to /app3/home/check_linkman: {"name":..,"mobile":..}.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            // With org.json, a null name or mobile removes that key, so the object may lack it.
            o.put("name", name);
            o.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
