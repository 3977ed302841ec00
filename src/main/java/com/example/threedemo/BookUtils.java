/*
 * Finds a contact's mobile number. Given a contacts cursor positioned on one row, it checks
 * whether the contact has phones, queries that contact's phone rows by ID and keeps a mobile-typed
 * number; otherwise it returns an empty string.
 */
package com.example.threedemo;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class BookUtils {

    //获取联系人电话号
    public static String getPhoneNumber(Cursor cursor, Context context){

        // The cursor must already sit on a row that has the HAS_PHONE_NUMBER and _ID columns;
        // MainActivity moves it to the first row before calling.
        int phoneCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
        String strPhoneNumber="";

        if (phoneCount > 0) {
            //获取联系人ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 获取联系人的电话号码的cursor;
            // 以联系人ID为条件取电话号码
            Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

            if (phones.moveToFirst()) {
                //遍历所有电话号码
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    // Non-mobile types are skipped and each mobile row overwrites the one before.
                    // With home 111 and mobile 222 the result is 222, and with two mobile numbers
                    // the later row wins.
                    switch (phone_type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            strPhoneNumber=phoneNumber;
                            break;
                    }
                }
            }
            if (!phones.isClosed()) {
                phones.close();
            }
        }

        return strPhoneNumber;
    }
}
