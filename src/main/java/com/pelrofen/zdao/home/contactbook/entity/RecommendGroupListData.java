package com.pelrofen.zdao.home.contactbook.entity;

/**
 * The groups recommended to the user (exhibition_group/recommend_group_list).
 */
public class RecommendGroupListData extends com.pelrofen.zdao.im.group.entity.FirstLoginRecommendGroupEntity {
}
