package com.pelrofen.zdao.home.supercontact.entity;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class GetTagFilterPhoneList {
}
