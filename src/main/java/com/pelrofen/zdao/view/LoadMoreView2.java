package com.pelrofen.zdao.view;

/**
 * The app's load-more footer under the name some lists use; the same as LoadMoreView.
 */
public class LoadMoreView2 extends LoadMoreView {
}
