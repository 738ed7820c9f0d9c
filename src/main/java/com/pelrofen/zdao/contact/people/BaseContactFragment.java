package com.pelrofen.zdao.contact.people;

import androidx.fragment.app.Fragment;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Base of the contact list screens; holds what they log in common.
 */
public abstract class BaseContactFragment extends Fragment {

    /**
     * Logs an invite sent from a list (page), of the type ("1" SMS), to the contact at position;
     * docId is the shared document, if any.
     */
    public static void logInvite(String page, String type, ContactPeopleEntity entity, String phone,
                                 String docId, int position) {
        LogAgent.action(page, "invite_click", CommonUtil.newLogParams()
                .add("type", type)
                .add("cpid", entity == null ? null : entity.getCpId())
                .add("utype", entity == null ? 0 : entity.getUserType())
                .add("phone", phone)
                .add("doc_id", docId)
                .add("position", position)
                .get());
    }
}
