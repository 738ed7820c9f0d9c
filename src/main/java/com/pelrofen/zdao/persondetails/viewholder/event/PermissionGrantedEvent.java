package com.pelrofen.zdao.persondetails.viewholder.event;

/**
 * Posted by the person page after the permission it asked for was granted.
 */
public class PermissionGrantedEvent {
}
