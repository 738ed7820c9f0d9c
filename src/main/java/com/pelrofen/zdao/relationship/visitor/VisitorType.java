package com.pelrofen.zdao.relationship.visitor;

/**
 * Whose visitors a visitor list shows; the value is what VisitorActivity reads from
 * EXTRA_VISITOR_TYPE.
 */
public enum VisitorType {
    PERSON(1),
    COMPANY(2);

    private final int value;

    VisitorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
