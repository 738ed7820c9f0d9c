package com.pelrofen.zdao.contact.people.select;

import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;

import java.util.List;

/**
 * A screen that shows contacts and is told when they change.
 */
public interface ContactListView {
    void refreshAdapter(String phoneNumber, List<ContactPeopleEntity> peopleEntities);

    void onContactUpdated(String phoneNumber, ContactPeopleEntity entity);
}
