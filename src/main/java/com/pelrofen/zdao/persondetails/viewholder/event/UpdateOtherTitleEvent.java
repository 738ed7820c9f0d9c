package com.pelrofen.zdao.persondetails.viewholder.event;

/**
 * Posted when the user's own title or profile details changed.
 */
public class UpdateOtherTitleEvent {
}
