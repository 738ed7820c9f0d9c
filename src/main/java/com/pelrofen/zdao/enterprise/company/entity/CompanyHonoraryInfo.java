/*
 * Gson and Serializable model of the honours block inside CompanySummary.CompanyMainInfo; its list
 * feeds CompanyHonoraryViewHolder, which shows at most three rows, while total carries the full
 * count.
 */
package com.pelrofen.zdao.enterprise.company.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A company's honours and qualifications: the server total and the first few entries.
 */
public class CompanyHonoraryInfo implements Serializable {
    @SerializedName("total")
    private int total;
    @SerializedName("list")
    private List<CompanyHonoraryEntity> honoraryEntities;

    public int getTotal() {
        return total;
    }

    public List<CompanyHonoraryEntity> getHonoraryEntities() {
        return honoraryEntities;
    }

    /**
     * Also Serializable, because the outer class holds a list of these and Java serialization
     * needs every element to be serializable too.
     */
    public static class CompanyHonoraryEntity implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("date")
        private String date;

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }
    }
}
