/*
 * Callbacks a relation screen implements to load its data or report a failed load.
 */
package com.pelrofen.zdao.relationship.main.base;

public interface RelationView {
    public void loadData();

    public void showLoadError();
}
