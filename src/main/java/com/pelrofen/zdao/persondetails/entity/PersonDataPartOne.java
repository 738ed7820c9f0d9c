package com.pelrofen.zdao.persondetails.entity;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class PersonDataPartOne {
    public static class Data {
    }

    public static class Relation {
    }
}
