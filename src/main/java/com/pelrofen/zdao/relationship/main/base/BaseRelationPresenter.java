package com.pelrofen.zdao.relationship.main.base;

/**
 * A relation screen's presenter: holds its screen from attach to detach.
 */
public class BaseRelationPresenter<V> {
    protected V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }
}
