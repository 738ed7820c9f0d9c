/*
 * Copies fields from one contact shape into another and never changes the input: a list entity
 * becomes a table row, and search result items become list entities.
 */
package com.pelrofen.zdao.contact.people.convert;

import com.pelrofen.zdao.db.entity.SuperContact;
import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;
import com.pelrofen.zdao.home.supercontact.entity.SearchPeopleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the contact shapes of the lists, the people search and the local table.
 */
public class ContactPeopleConverter {

    /**
     * entity must not be null. Company and position are not carried over, since the row has no
     * columns for them.
     */
    public static SuperContact convert(ContactPeopleEntity entity) {
        return new SuperContact(entity.getCpId(), entity.getName(), entity.getPhone(), entity.getAvatar(),
                entity.getUserType(), entity.getRelationStatus());
    }

    /**
     * A growable list (the adapter adds later pages to it); null items are skipped.
     */
    public static List<ContactPeopleEntity> convert(List<SearchPeopleEntity.Item> items) {
        List<ContactPeopleEntity> result = new ArrayList<>();
        // A null list yields an empty, growable list, so callers need no null check before adding
        // pages.
        if (items == null) {
            return result;
        }
        for (SearchPeopleEntity.Item item : items) {
            if (item == null) {
                continue;
            }
            ContactPeopleEntity entity = new ContactPeopleEntity();
            entity.setCpId(item.cpId);
            entity.setName(item.name);
            entity.setAvatar(item.avatar);
            entity.setPhone(item.phone);
            entity.setCompany(item.company);
            entity.setPosition(item.position);
            entity.setUserType(item.userType);
            // The search item's isFollow value is stored unchanged as the relation status.
            entity.setRelationStatus(item.isFollow);
            result.add(entity);
        }
        return result;
    }
}
