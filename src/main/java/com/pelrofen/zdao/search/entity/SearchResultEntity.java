package com.pelrofen.zdao.search.entity;

/**
 * One row of a search result list: the result itself (data: CompanyInfo, WebResultItemEntity...)
 * with the search it came from. moduleType is the numeric page type used by the row's logs.
 */
public class SearchResultEntity {
    private String keyword;
    private SearchCategory category;
    private String id;
    private String partnerName;
    private String recoId;
    private int moduleType;
    private Object data;

    public SearchResultEntity(SearchCategory category, String keyword, Object data) {
        this.category = category;
        this.keyword = keyword;
        this.data = data;
    }

    public String getKeyword() {
        return keyword;
    }

    public SearchCategory getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getRecoId() {
        return recoId;
    }

    public void setRecoId(String recoId) {
        this.recoId = recoId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public Object getData() {
        return data;
    }
}
