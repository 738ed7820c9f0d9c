package com.pelrofen.zdao.api.retrofit.entity.main.care;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class CareFieldCompanyData {
}
