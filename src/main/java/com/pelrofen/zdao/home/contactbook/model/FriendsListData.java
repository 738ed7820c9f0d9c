package com.pelrofen.zdao.home.contactbook.model;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class FriendsListData {
}
