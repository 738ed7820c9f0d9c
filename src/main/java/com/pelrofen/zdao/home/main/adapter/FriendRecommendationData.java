package com.pelrofen.zdao.home.main.adapter;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class FriendRecommendationData {
}
