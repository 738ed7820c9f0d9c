package com.pelrofen.zdao.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelrofen.zdao.account.entity.SuggestCompanyEntity;

/**
 * The company row of a form. It can carry the companies suggested for the user, which the
 * company picker then offers first.
 */
public class CompanyInputLayout extends InputTextLayout {
    private SuggestCompanyEntity recommendCompanyEntity;
    private RecommendCompanyListener recommendCompanyListener;

    public CompanyInputLayout(Context context) {
        super(context);
    }

    public CompanyInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The suggestions; null while there are none.
     */
    public SuggestCompanyEntity getRecommendCompanyEntity() {
        return recommendCompanyEntity;
    }

    public void setRecommendCompanyListener(RecommendCompanyListener listener) {
        recommendCompanyListener = listener;
    }

    /**
     * Told when suggestions arrive.
     */
    public interface RecommendCompanyListener {
    }
}
