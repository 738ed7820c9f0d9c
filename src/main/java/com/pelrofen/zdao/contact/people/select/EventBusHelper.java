/*
 * Keeps one process-wide selection list and a private event bus for contact picking screens.
 * Selection identity is by object or by cpId, through indexOf. Changing the list posts nothing: a
 * caller changes the selection, then calls notifySelectionChanged so that registered subscribers
 * hear of it.
 */
package com.pelrofen.zdao.contact.people.select;

import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact selection of a picking screen and its own event bus (apart from the default bus, so
 * a list can sit on both): selection changes and single picks are posted here.
 */
public class EventBusHelper {
    private static final EventBusHelper instance = new EventBusHelper();
    /**
     * This bus is built here, not taken from EventBus.getDefault(), so its events reach only
     * subscribers registered through register.
     */
    private final EventBus bus = EventBus.builder().build();
    private final List<ContactPeopleEntity> selected = new ArrayList<>();

    public static EventBusHelper getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // The guard is needed because greenrobot EventBus throws if the same subscriber registers
        // twice.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    /**
     * Same person = same cpId.
     */
    public boolean isSelected(ContactPeopleEntity entity) {
        return indexOf(entity) >= 0;
    }

    public void addItem(ContactPeopleEntity entity) {
        if (!isSelected(entity)) {
            selected.add(entity);
        }
    }

    public void removeItem(ContactPeopleEntity entity) {
        int index = indexOf(entity);
        if (index >= 0) {
            selected.remove(index);
        }
    }

    public List<ContactPeopleEntity> getSelectedList() {
        // Returns a copy, so callers can change it without altering the shared selection.
        return new ArrayList<>(selected);
    }

    public void notifySelectionChanged(Object source, List<ContactPeopleEntity> selectedList) {
        // The list is posted as passed, not copied. Passing getSelectedList() hands subscribers a
        // snapshot.
        bus.post(new SelectionChangedEvent(source, selectedList));
    }

    public void onContactSelected(Object source, ContactPeopleEntity entity) {
        bus.post(new ContactSelectedEvent(source, entity));
    }

    private int indexOf(ContactPeopleEntity entity) {
        if (entity == null) {
            return -1;
        }
        for (int i = 0; i < selected.size(); i++) {
            String cpId = selected.get(i).getCpId();
            // An entry matches if it is the same object or has an equal non-null cpId. For
            // example, with A(cpId "7") selected, a new object with cpId "7" gives index 0. Two
            // entities that both lack a cpId match only when they are the same object.
            if (selected.get(i) == entity || (cpId != null && cpId.equals(entity.getCpId()))) {
                return i;
            }
        }
        return -1;
    }

    public static class SelectionChangedEvent {
        public final Object source;
        public final List<ContactPeopleEntity> selected;

        SelectionChangedEvent(Object source, List<ContactPeopleEntity> selected) {
            this.source = source;
            this.selected = selected;
        }
    }

    public static class ContactSelectedEvent {
        public final Object source;
        public final ContactPeopleEntity contact;

        ContactSelectedEvent(Object source, ContactPeopleEntity contact) {
            this.source = source;
            this.contact = contact;
        }
    }
}
