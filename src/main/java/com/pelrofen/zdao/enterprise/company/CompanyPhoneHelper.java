/*
 * Asks the server to unlock a masked contact, then posts the unlocked phone on the EventBus and
 * opens the dialer with it. cpId travels only into the event, so subscribers can tell which
 * contact the phone belongs to.
 */
package com.pelrofen.zdao.enterprise.company;

import android.content.Context;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ContactDecodeData;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.eventbus.CipherPhoneEvent;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Calls an employee whose phone is only known as a cipher: the server unlocks it, the rows
 * showing that person hear the phone through CipherPhoneEvent, and the dialer opens.
 */
public class CompanyPhoneHelper {

    public static void callCipherPhone(final Context context, String companyId, String cipherText, String name, final String cpId) {
        ApiClient.getInstance().getContactUnlocked(companyId, cipherText, name, new ApiCallback<ContactDecodeData>() {
            @Override
            public void onSuccess(BaseEntity<ContactDecodeData> entity) {
                ContactDecodeData data = entity.getData();
                // A missing or empty phone stops here: no event is posted and the dialer does not
                // open.
                if (data == null || CommonUtil.isEmpty(data.getMastStr())) {
                    return;
                }
                // This is posted before dialing, so listening rows can show the number while the
                // dialer comes up; the feedback status goes along with it.
                EventBus.getDefault().post(new CipherPhoneEvent(cpId, data.getMastStr(), data.getFeedBackStatus()));
                CommonUtil.dialPhone(context, data.getMastStr());
            }

            @Override
            public void onFailure(int errCode, ErrorData<ContactDecodeData> errorData) {
                // A failure only shows the server's message; no event is posted and nothing is
                // dialed.
                if (errorData != null) {
                    CommonUtil.showMessage(errorData.getMessage());
                }
            }
        });
    }
}
